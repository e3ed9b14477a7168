/*
 * Immutable holder for an error's module, code and detail, which ErrorReporter joins into one log
 * line.
 */
package com.obletec.bplusc.util;

public class ErrorInfo {
	public final String module;
	public final String code;
	public final String detail;

	public ErrorInfo(String module, String code, String detail) {
		this.module = module;
		this.code = code;
		this.detail = detail;
	}
}
