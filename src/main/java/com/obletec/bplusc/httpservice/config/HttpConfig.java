/*
 * Both values are read from JVM system properties once, when the class loads.
 */
package com.obletec.bplusc.httpservice.config;

public class HttpConfig {

	public static final boolean DEBUG = Boolean.getBoolean("reader.debug");

	/** 内容服务器地址，由系统属性reader.server设置 */
	public static String SERVER_URL = System.getProperty("reader.server", "http://localhost:8765/");
}
