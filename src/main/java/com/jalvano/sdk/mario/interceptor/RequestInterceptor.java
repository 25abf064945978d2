/*
 * Runs as a network interceptor and rewrites the headers of each outgoing request just before it
 * is sent.
 */
package com.jalvano.sdk.mario.interceptor;

import android.text.TextUtils;

import com.hbsc.saitronsdk.base.BaseApplication;
import com.hbsc.saitronsdk.utils.PreferencesUtils;
import com.jalvano.sdk.mario.Logg;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sets Authorization (replacing one the request carries) when a stored token exists, and always
 * adds TerminalOrigin.
 */
public class RequestInterceptor implements Interceptor {

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		Logg.e("拦截请求头 = " + request.toString());
		// The token is read from preferences on every request, so a token saved by
		// TokenInterceptor is picked up without rebuilding the client.
		String tokenAcc = PreferencesUtils.getStringValues(BaseApplication.getInstance(), "access_token");
		//获取请求request
		Request.Builder oldBuilder = request.newBuilder();
		//将Authorization和TerminalOrigin放入Header中并重新发起请求
		if (!TextUtils.isEmpty(tokenAcc)) {
			oldBuilder.header("Authorization", "Bearer " + tokenAcc);
		}
		// addHeader appends rather than replaces, so a request that already carries TerminalOrigin
		// is sent with two values.
		oldBuilder.addHeader("TerminalOrigin", "DoctorApp");
		request = oldBuilder.build();
		return chain.proceed(request);
	}
}
