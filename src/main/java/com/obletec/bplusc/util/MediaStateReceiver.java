/*
 * Broadcast receiver that calls StorageUtil.onSdcardEject for the media eject, bad-removal and
 * shared actions and ignores every other action.
 */
package com.obletec.bplusc.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * SD卡被弹出、异常移除或共享时切换到手机存储
 */
public class MediaStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Constant-first equals means a null action matches nothing rather than throwing.
		if (Intent.ACTION_MEDIA_EJECT.equals(action) || Intent.ACTION_MEDIA_BAD_REMOVAL.equals(action)
				|| Intent.ACTION_MEDIA_SHARED.equals(action)) {
			StorageUtil.onSdcardEject();
		}
	}
}
