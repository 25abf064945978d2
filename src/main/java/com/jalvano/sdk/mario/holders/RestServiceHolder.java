/*
 * Lazily creates one HttpService proxy from the shared Retrofit, so its calls share the base URL,
 * client and interceptors. The first access builds the whole holder chain.
 */
package com.jalvano.sdk.mario.holders;

import com.jalvano.sdk.mario.HttpService;

public class RestServiceHolder {

	private static volatile RestServiceHolder instance;
	public final HttpService REST_SERVICE;

	public RestServiceHolder() {
		REST_SERVICE = RetrofitHolder.getInstance().RETROFIT_CLIENT
				.create(HttpService.class);
	}

	public static RestServiceHolder getInstance() {
		if (instance == null) {
			synchronized (RestServiceHolder.class) {
				if (instance == null) {
					instance = new RestServiceHolder();
				}
			}
		}
		return instance;
	}

}
