/*
 * Holds two shared constants, a prefix string and a base number.
 */
package com.obletec.bplusc.util;

public class ErrorCodes {
	public static final String CODE_PREFIX = "E";
	public static final int BASE_CODE = 10000;
}
