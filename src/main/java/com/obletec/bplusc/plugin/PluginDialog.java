/*
 * DialogFragment that always shows the installed-plugin message with an OK button that only closes
 * it. setDialogArguments and showDialog pass straight to setArguments and show.
 */
package com.obletec.bplusc.plugin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.synovia.client.R;

/**
 * 插件提示框，type 2：插件已安装，在阅读时使用
 */
public class PluginDialog extends DialogFragment {

	public void setDialogArguments(Bundle args) {
		setArguments(args);
	}

	public void showDialog(FragmentManager manager, String tag) {
		show(manager, tag);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity()).setMessage(R.string.plug_in_installed_hint)
				.setPositiveButton(android.R.string.ok, null).create();
	}
}
