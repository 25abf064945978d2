/*
 * Watches for status 401 and tries to recover from it. If the stored access token still counts as
 * valid, it posts "tokenstamp_overtime" on EventBus and clears the stored token_stamp. Otherwise
 * it fetches a new token with the stored token_stamp, saves the access token and expiry, and
 * re-sends the original request once with the new Authorization header. A missing or unparsable
 * token reply posts the same event, and the 401 response is returned unchanged. Every other status
 * passes through untouched.
 */
package com.jalvano.sdk.mario.interceptor;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.hbsc.saitronsdk.base.BaseApplication;
import com.hbsc.saitronsdk.utils.Global;
import com.hbsc.saitronsdk.utils.PreferencesUtils;
import com.jalvano.sdk.mario.Logg;
import com.jalvano.sdk.mario.RestClient;
import com.jalvano.sdk.mario.token.Token;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class TokenInterceptor implements Interceptor {

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		Response response = chain.proceed(request);
		Logg.e("TokenInterceptor Response.code=" + response.code());
		switch (response.code()) {
			case 401:
				String accessToken = PreferencesUtils.getStringValues(BaseApplication.getInstance(), "access_token");
				long teokenExpiresTime = PreferencesUtils.getLongValues(BaseApplication.getInstance(), "expire_time");
				if (isSessionValid(teokenExpiresTime, accessToken)) {
					Logg.e("返回401 , 但是Token有效");
					EventBus.getDefault().post("tokenstamp_overtime");
					PreferencesUtils.saveString(BaseApplication.getInstance(), "token_stamp", "");
				} else {
					Logg.e("静默自动刷新Token,然后重新请求数据");
					//accessToken过期,需要重新获取accessToken
					String token_stamp = PreferencesUtils.getStringValues(BaseApplication.getInstance(), "token_stamp");
					// The token request runs through RestClient while this interceptor's call is
					// still open.
					retrofit2.Response<String> execute = RestClient.builder()
							.url(Global.AUTH_ROOT + "/authorize/token")
							.headers("token_stamp", token_stamp)
							.build()
							.getExecute();

					if (execute != null) {
						// An empty body makes Gson return null, which falls through to the
						// overtime event.
						Token tokenObj = new Gson().fromJson(execute.body(), Token.class);
						if (tokenObj != null) {
							tokenObj.setExpiresIn(tokenObj.getExpires_in());
							PreferencesUtils.saveString(BaseApplication.getInstance(), "access_token", tokenObj.getAccess_token());
							PreferencesUtils.saveLongValues(BaseApplication.getInstance(), "expire_time", tokenObj.getmExpiresTime());
							Request newRequest = chain.request()
									.newBuilder()
									.header("Authorization", "Bearer " + tokenObj.getAccess_token())
									.build();
							// 重新请求
							response.close();
							response = chain.proceed(newRequest);
						} else {
							EventBus.getDefault().post("tokenstamp_overtime");
						}
					} else {
						EventBus.getDefault().post("tokenstamp_overtime");
					}
				}
				break;
		}
		return response;
	}

	public boolean isSessionValid(long mExpiresTime, String access_token) {
		// Example: a non-empty token with expire_time 0 is valid; a non-empty token with
		// expire_time earlier than the current epoch milliseconds is not; an empty token is never
		// valid.
		return !TextUtils.isEmpty(access_token) && (mExpiresTime == 0 || System.currentTimeMillis() < mExpiresTime);
	}

}
