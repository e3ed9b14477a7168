/*
 * Holds one shared string constant so callers compare against a single value.
 */
package com.obletec.bplusc.util;

public class AppConstants {
	/** 客户端升级的安装回执类型 */
	public static final String upgradeAckType = "1";
}
