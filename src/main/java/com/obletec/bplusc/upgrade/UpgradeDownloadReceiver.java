/*
 * Broadcast receiver that turns upgrade-download status broadcasts into updates on an
 * UpgradeDialog. Each matching broadcast carries a serialized DownloadData, whose fields are
 * copied into the dialog. The downloaded and total byte counts become a percentage and megabyte
 * text. The status then picks the outcome: installing the APK, or dropping the task, swapping
 * dialog 1 for dialog 4 and sending an install ack. All state lives on the dialog, and broadcasts
 * arriving before its sizeTextView is set are ignored.
 */
package com.obletec.bplusc.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.obletec.bplusc.bookshelf.LocalMainActivity;
import com.obletec.bplusc.database.entity.DownloadData;
import com.obletec.bplusc.httpservice.download.DownloadTaskManager;
import com.obletec.bplusc.util.AppConstants;
import com.obletec.bplusc.util.ErrorCodes;
import com.obletec.bplusc.util.ErrorInfo;
import com.obletec.bplusc.util.ErrorReporter;
import com.obletec.bplusc.util.LogUtil;
import com.synovia.client.R;

/**
 * 接收升级包下载状态的广播，更新进度并处理下载结果
 */
class UpgradeDownloadReceiver extends BroadcastReceiver {

	final UpgradeDialog dialog;

	UpgradeDownloadReceiver(UpgradeDialog upgradeDialog) {
		this.dialog = upgradeDialog;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts are handled only for this action string and only once the dialog's size view
		// exists, since the text views below are written without further checks.
		if (intent.getAction().equals(
				"CLIENT_UPDATE_BROADCASTcom.synovia.client")
				&& this.dialog.sizeTextView != null) {
			DownloadData downloadData = (DownloadData) intent.getExtras()
					.getSerializable("downloadData");
			// Broadcasts with status 1 are ignored entirely, so nothing on the dialog changes for
			// them.
			if (downloadData.status != 1) {
				this.dialog.downloadFilePath = downloadData.filePath;
				this.dialog.startTime = Long.toString(downloadData.startTime);
				this.dialog.endTime = Long.toString(downloadData.endTime);
				this.dialog.downloadedSize = Integer.toString(downloadData.downloadedSize);
				this.dialog.extraInfo = downloadData.extraInfo;
				// totalSize arrives as a string; null or empty leaves the total at 0, which the
				// guard below turns into 0% progress.
				long totalBytes = 0L;
				if (downloadData.totalSize != null
						&& !"".equals(downloadData.totalSize))
					totalBytes = Long.parseLong(downloadData.totalSize);
				long downloadedBytes = downloadData.downloadedSize;
				// 2^20 bytes per megabyte, e.g. 5242880 downloaded bytes give 5.0 before
				// roundSize.
				double bytesPerMb = 1048576.0D;
				double downloadedMb = downloadedBytes / bytesPerMb;
				double totalMb = totalBytes / bytesPerMb;
				double downloadedRounded = this.dialog.roundSize(downloadedMb);
				double totalRounded = this.dialog.roundSize(totalMb);
				// A zero total would divide by zero, so either count being 0 yields 0%.
				if (downloadedBytes == 0L || totalBytes == 0L) {
					this.dialog.progress = 0;
				} else {
					// Multiplying by 100 before the long division keeps the fraction: 3000000 of
					// 10000000 bytes gives 300000000 / 10000000 = 30.
					this.dialog.progress = (int) (100L * downloadedBytes / totalBytes);
				}

				// With no progress bar to update, the task is dropped, dialog 1 is removed, the
				// download is finished and the upgrade notice is shown again.
				if (this.dialog.progress <= 100) {
					if (this.dialog.progressBar != null) {
						this.dialog.progressBar.setProgress(this.dialog.progress);
					} else {
						DownloadTaskManager.removeTask(this.dialog.downloadFilePath);
						this.dialog.removeDialog(1);
						this.dialog.finishDownload();
						this.dialog.showUpgradeNotice(UpgradeDialog.upgradeInfo);
					}
				}
				// Above 100% the downloaded count exceeds the total, so the task is dropped and
				// dialog 1 is replaced by dialog 4.
				if (this.dialog.progress > 100) {
					DownloadTaskManager.removeTask(this.dialog.downloadFilePath);
					this.dialog.removeDialog(1);
					this.dialog.showDialog(4);
				}
				String sizeText = downloadedRounded + "M/" + totalRounded + "M   ";
				this.dialog.sizeTextView.setText(sizeText);
				String percentText = this.dialog.progress + "%";
				this.dialog.percentTextView.setText(percentText);
				// The status picks the final step; statuses not listed only get the progress
				// update above.
				switch (downloadData.status) {
				default:
					break;

				case 1:
					DownloadTaskManager.removeTask(this.dialog.downloadFilePath);
					break;

				case 3: {
					String startTime = Long.toString(downloadData.startTime);
					String endTime = Long.toString(downloadData.endTime);
					String downloadedSize = Integer.toString(downloadData.downloadedSize);
					// Without a file path nothing is installed, and an error with the base code
					// plus 7016 is reported; the ack below is sent either way.
					if (null != downloadData.filePath) {
						this.dialog.installApk(downloadData.filePath);
						this.dialog.finishDownload();
					} else {
						String errorCode = ErrorCodes.CODE_PREFIX
								+ (ErrorCodes.BASE_CODE + 7016);
						String message = "UpgradeDialog.DownloadContentController.STATUS_COMPLETED entered : downloadFilePath"
								+ downloadData.filePath;
						ErrorReporter.getInstance().report(context,
								new ErrorInfo("Service", errorCode, null), null,
								message);
					}

					this.dialog.sendInstallAck("0", "1", "0", null, AppConstants.upgradeAckType, null, startTime, endTime, downloadedSize, downloadData.extraInfo);
					// LocalMainActivity is told the upgrade finished only when this dialog was
					// opened from it.
					if (this.dialog.fromMainActivity)
						LocalMainActivity.getInstance().onUpgradeFinished();
					break;
				}

				// Statuses 4 and 8 differ only in the ack error code and the extra log line;
				// neither calls finishDownload, unlike statuses 6 and 7.
				case 4: {
					DownloadTaskManager.removeTask(this.dialog.downloadFilePath);
					this.dialog.removeDialog(1);
					this.dialog.showDialog(4);
					String startTime = Long.toString(downloadData.startTime);
					String endTime = Long.toString(downloadData.endTime);
					String downloadedSize = Integer.toString(downloadData.downloadedSize);
					this.dialog.sendInstallAck("1", "1", null, "99", AppConstants.upgradeAckType, null, startTime, endTime,
							downloadedSize, downloadData.extraInfo);

					break;
				}

				case 8: {
					DownloadTaskManager.removeTask(this.dialog.downloadFilePath);
					this.dialog.removeDialog(1);
					this.dialog.showDialog(4);
					String startTime = Long.toString(downloadData.startTime);
					String endTime = Long.toString(downloadData.endTime);
					String downloadedSize = Integer.toString(downloadData.downloadedSize);
					this.dialog.sendInstallAck("1", "1", null, "2", AppConstants.upgradeAckType, null, startTime, endTime,
							downloadedSize, downloadData.extraInfo);
					LogUtil.error("InstallSoftAck",
							"plantform exception ack!");
					break;
				}

				// Statuses 7 and 6 both drop the task, show the no-free-space toast, replace
				// dialog 1 with dialog 4 and finish the download; they differ in the ack
				// arguments, and 6 also logs.
				case 7: {
					DownloadTaskManager.removeTask(this.dialog.downloadFilePath);
					Toast.makeText(this.dialog,
							this.dialog.getString(R.string.no_free_space_alert), Toast.LENGTH_SHORT)
							.show();
					this.dialog.removeDialog(1);
					this.dialog.showDialog(4);
					this.dialog.finishDownload();
					String startTime = Long.toString(downloadData.startTime);
					String endTime = Long.toString(downloadData.endTime);
					String downloadedSize = Integer.toString(downloadData.downloadedSize);
					this.dialog.sendInstallAck("1", "1", null, "3", AppConstants.upgradeAckType, null, startTime, endTime,
							downloadedSize, downloadData.extraInfo);

					break;
				}

				case 6: {
					DownloadTaskManager.removeTask(this.dialog.downloadFilePath);
					Toast.makeText(this.dialog,
							this.dialog.getString(R.string.no_free_space_alert), Toast.LENGTH_SHORT)
							.show();
					this.dialog.removeDialog(1);
					this.dialog.showDialog(4);
					this.dialog.finishDownload();
					String startTime = Long.toString(downloadData.startTime);
					String endTime = Long.toString(downloadData.endTime);
					String downloadedSize = Integer.toString(downloadData.downloadedSize);
					this.dialog.sendInstallAck("0", "1", "2", null, AppConstants.upgradeAckType, null, startTime, endTime,
							downloadedSize, downloadData.extraInfo);
					LogUtil.error("InstallSoftAck",
							"no spcace for download file!");
					break;
				}
				}
			}
		}
	}
}
