/*
 * Reading screen that publishes itself through a static reference while it is alive; onDestroy
 * clears the reference only if no newer instance has replaced it.
 */
package com.obletec.bplusc.reader.book;

import android.app.Activity;
import android.os.Bundle;

/**
 * 阅读页面
 */
public class BookReader extends Activity {

	private static BookReader instance = null;

	/** 打开着的阅读页面，没有时为null */
	public static BookReader getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
