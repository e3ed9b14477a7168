/*
 * Process-wide singleton that joins an ErrorInfo, a message and an optional throwable into one
 * space-separated line and hands it to FileManager under the error log.
 */
package com.obletec.bplusc.util;

import android.content.Context;

/**
 * 错误上报，写入客户端的错误日志
 */
public class ErrorReporter {

	private static final ErrorReporter instance = new ErrorReporter();

	public static ErrorReporter getInstance() {
		return instance;
	}

	/**
	 * info must be non-null because its fields are read directly.
	 */
	public void report(Context context, ErrorInfo info, Throwable error, String message) {
		// For module "net", code "E1", detail "timeout", message "retry" and no error, the line is
		// "net E1 timeout retry"; a throwable adds a space and its toString.
		FileManager.writeLog("error", info.module + " " + info.code + " " + info.detail + " " + message
				+ (error != null ? " " + error : ""), false);
	}
}
