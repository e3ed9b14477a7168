/*
 * Pair of a request name and its parameter bundle, held in final fields and sent through
 * HttpNativeService.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * 发给内容服务器的请求：请求名和参数
 */
public class NativeRequest {
	public final String name;
	public final Bundle params;

	public NativeRequest(String name, Bundle params) {
		this.name = name;
		this.params = params;
	}
}
