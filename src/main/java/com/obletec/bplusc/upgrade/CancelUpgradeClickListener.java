/*
 * Click handler for an upgrade dialog. When the network is connected, it starts the package
 * download, stops listening-book playback and bookshelf tasks, and dismisses the shared prompt
 * dialog. When offline, it only shows a long network-error toast and changes nothing else.
 */
package com.obletec.bplusc.upgrade;

import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.bookshelf.BookshelfTaskManager;
import com.obletec.bplusc.httpservice.network.NetworkManager;
import com.obletec.bplusc.reader.listeningbook.ListeningBookManager;
import com.synovia.client.R;

class CancelUpgradeClickListener implements View.OnClickListener {
	final UpgradeDialog dialog;

	CancelUpgradeClickListener(UpgradeDialog upgradeDialog) {
		this.dialog = upgradeDialog;
	}

	@Override
	public void onClick(View view) {
		if (!NetworkManager.getInstance().isConnected()) {
			Toast.makeText(this.dialog, R.string.network_error_hint, Toast.LENGTH_LONG).show();
			return;
		}
		this.dialog.startDownload();
		// The manager and its player are each checked for null, so the stop is skipped when no
		// player exists.
		if (ListeningBookManager.getInstance() != null && ListeningBookManager.getInstance().getPlayer() != null) {
			ListeningBookManager.getInstance().getPlayer().stop();
		}
		if (BookshelfTaskManager.getInstance(this.dialog) != null) {
			BookshelfTaskManager.getInstance(this.dialog).stop();
		}
		if (UpgradeDialog.promptDialog != null) {
			UpgradeDialog.promptDialog.dismiss();
		}

	}
}
