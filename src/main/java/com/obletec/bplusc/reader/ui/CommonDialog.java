/*
 * Dialog showing a message above a row of buttons. addButton appends each button in call order and
 * returns it, and clicks go only to the given listener, which must close the dialog itself if that
 * is needed.
 */
package com.obletec.bplusc.reader.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synovia.client.R;

/**
 * 通用对话框：一段提示和若干按钮
 */
public class CommonDialog extends Dialog {

	private final LinearLayout buttons;

	public CommonDialog(Context context, CharSequence message) {
		super(context);
		setContentView(R.layout.common_dialog);
		((TextView) findViewById(R.id.dialog_message)).setText(message);
		buttons = (LinearLayout) findViewById(R.id.dialog_buttons);
	}

	public Button addButton(int textResId, View.OnClickListener listener) {
		Button button = new Button(getContext());
		button.setText(textResId);
		button.setOnClickListener(listener);
		buttons.addView(button);
		return button;
	}
}
