/*
 * Builds one shared OkHttpClient with 10-second connect, read and write timeouts. TokenInterceptor
 * is added as an application interceptor, so it sees each call once and can re-send it down the
 * chain. RequestInterceptor and then LogInterceptor are added as network interceptors, so they run
 * on every request that reaches the network, including a retry.
 */
package com.jalvano.sdk.mario.holders;

import com.jalvano.sdk.mario.interceptor.RequestInterceptor;
import com.jalvano.sdk.mario.interceptor.TokenInterceptor;
import com.jalvano.sdk.mario.interceptor.log.LogInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OKHttpHolder {

	private static volatile OKHttpHolder instance;
	private final int TIME_OUT = 10;
	public final OkHttpClient OK_HTTP_CLIENT;

	public OKHttpHolder() {
		OK_HTTP_CLIENT = new OkHttpClient.Builder()
				.connectTimeout(TIME_OUT, TimeUnit.SECONDS)
				.readTimeout(TIME_OUT, TimeUnit.SECONDS)
				.writeTimeout(TIME_OUT, TimeUnit.SECONDS)
				.addInterceptor(new TokenInterceptor())
				.addNetworkInterceptor(new RequestInterceptor())
				.addNetworkInterceptor(new LogInterceptor())
				.build();
	}

	/**
	 * Double-checked locking on the volatile field lets later calls skip the lock while creating
	 * at most one instance through this method.
	 */
	public static OKHttpHolder getInstance() {
		if (instance == null) {
			synchronized (OKHttpHolder.class) {
				if (instance == null) {
					instance = new OKHttpHolder();
				}
			}
		}
		return instance;
	}

}
