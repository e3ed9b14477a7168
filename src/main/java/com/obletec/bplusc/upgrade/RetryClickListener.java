/*
 * Click handler with the same steps as ContinueClickListener: when connected it starts the
 * download, stops bookshelf tasks and dismisses its popup; otherwise it shows a long network-error
 * toast.
 */
package com.obletec.bplusc.upgrade;

import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.bookshelf.BookshelfTaskManager;
import com.obletec.bplusc.httpservice.network.NetworkManager;
import com.obletec.bplusc.reader.ui.CommonDialog;
import com.synovia.client.R;

class RetryClickListener implements View.OnClickListener {
	final UpgradeDialog dialog;
	final CommonDialog popup;

	RetryClickListener(UpgradeDialog upgradeDialog, CommonDialog commonDialog) {
		this.dialog = upgradeDialog;
		this.popup = commonDialog;
	}

	@Override
	public void onClick(View view) {
		if (NetworkManager.getInstance().isConnected()) {
			this.dialog.startDownload();
			if (BookshelfTaskManager.getInstance(this.dialog) != null) {
				BookshelfTaskManager.getInstance(this.dialog).stop();
			}
			this.popup.dismiss();
			// The return keeps the offline toast from also showing after a download has started.
			return;
		}
		Toast.makeText(this.dialog, R.string.network_error_hint,
				Toast.LENGTH_LONG).show();
	}
}
