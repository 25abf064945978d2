/*
 * Holds one Retrofit built on Global.BASE_URL and the shared OkHttp client, created on first
 * access with double-checked locking.
 */
package com.jalvano.sdk.mario.holders;

import com.hbsc.saitronsdk.utils.Global;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitHolder {

	private static volatile RetrofitHolder instance;
	public final Retrofit RETROFIT_CLIENT;

	public RetrofitHolder() {
		RETROFIT_CLIENT = new Retrofit.Builder()
				.baseUrl(Global.BASE_URL)
				.client(OKHttpHolder.getInstance().OK_HTTP_CLIENT)
				.addConverterFactory(ScalarsConverterFactory.create())
				.build();
	}

	public static RetrofitHolder getInstance() {
		if (instance == null) {
			synchronized (RetrofitHolder.class) {
				if (instance == null) {
					instance = new RetrofitHolder();
				}
			}
		}
		return instance;
	}

}
