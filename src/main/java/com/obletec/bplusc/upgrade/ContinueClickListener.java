/*
 * Click handler for a popup over the upgrade dialog. With a connection, it starts the download,
 * stops bookshelf tasks and then dismisses the popup it was built with; offline, it shows a long
 * toast and leaves the popup open.
 */
package com.obletec.bplusc.upgrade;

import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.bookshelf.BookshelfTaskManager;
import com.obletec.bplusc.httpservice.network.NetworkManager;
import com.obletec.bplusc.reader.ui.CommonDialog;
import com.synovia.client.R;

class ContinueClickListener implements View.OnClickListener {
	final UpgradeDialog dialog;
	final CommonDialog popup;

	ContinueClickListener(UpgradeDialog upgradeDialog, CommonDialog commonDialog) {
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
		} else {
			Toast.makeText(this.dialog, R.string.network_error_hint,
					Toast.LENGTH_LONG).show();
		}
	}
}
