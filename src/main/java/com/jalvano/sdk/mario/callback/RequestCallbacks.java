/*
 * Adapts a Retrofit String callback into a set of optional listener interfaces. A response always
 * decrements the counter and schedules the loading dismissal. A 2xx body then goes to the header
 * listener and to the success listener, either raw or parsed with Gson. A non-2xx response
 * schedules the not-success dismissal, reads the error body and passes it to the error listener,
 * except for 403. A network failure runs both dismissals, the counter, the failure listener and
 * the request-end hook. Only COUNT is dereferenced without a null check, so it must never be null.
 */
package com.jalvano.sdk.mario.callback;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hbsc.saitronsdk.utils.ToastUtils;
import com.jalvano.sdk.mario.Logg;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestCallbacks implements Callback<String> {

	private final IRequest REQUEST;
	private final ISuccess SUCCESS;
	private final IHeaderSuccess HEADERSUCCESS;
	private final IError ERROR;
	private final IFailure FAILURE;
	private final IDismissLoading DISMISS;
	private final IDismissNotSucLoading DISMISSNOTSUC;
	private final IRequestCount COUNT;
	/**
	 * Built when the class loads, so it is bound to the Looper of the loading thread; the delayed
	 * dismiss callbacks run on that thread.
	 */
	private static final Handler HANDLER = new Handler();

	public RequestCallbacks(IRequest request,
	                        IHeaderSuccess headerSuccess,
	                        ISuccess success,
	                        IError error,
	                        IFailure failure,
	                        IDismissLoading dimiss,
	                        IDismissNotSucLoading dismissNotSuc,
	                        IRequestCount count) {
		this.REQUEST = request;
		this.SUCCESS = success;
		this.HEADERSUCCESS = headerSuccess;
		this.ERROR = error;
		this.FAILURE = failure;
		this.DISMISS = dimiss;
		this.DISMISSNOTSUC = dismissNotSuc;
		this.COUNT = count;
	}

	@Override
	public void onResponse(Call<String> call, Response<String> response) {
		// Runs before any status check, so every response, including error statuses, decrements
		// the count exactly once.
		COUNT.reduce();
		// Scheduled for every response; on an error status the not-success dismissal is scheduled
		// as well, so both callbacks fire.
		stoppLoading();

		Logg.e("***********最初的返回值  =  " + response.toString());
		if (response.isSuccessful()) {
			if (call.isExecuted()) {
				if (HEADERSUCCESS != null) {
					Headers header = response.headers();
					HEADERSUCCESS.onHeaderSuccess(header);
				}
				if (SUCCESS != null) {
					Logg.e("***********成功的返回值  =  " + response.body());
					Logg.e("***********鼓掌***********" + SUCCESS.mType);
					try {
						// String targets get the raw body. Other types are parsed with Gson, and a
						// parse error is reported as a failure.
						if (SUCCESS.mType == String.class) {
							SUCCESS.onSuccess(response.body());
						} else {
							Object data = new Gson().fromJson(response.body(), SUCCESS.mType);
							SUCCESS.onSuccess(data);
						}
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
						stopNotSucLoading();
						if (FAILURE != null) {
							FAILURE.onFailure();
						}
					}
				}
			}
		} else {
			stopNotSucLoading();
			Logg.e("***********返回值错误***********");
			if (ERROR != null) {
				try {
					int code = response.code();
					ResponseBody errBody = response.errorBody();
					BufferedSource source = errBody.source();
					source.request(Long.MAX_VALUE); // Buffer the entire body.
					Buffer buffer = source.buffer();
					// Reading from a clone leaves the source buffer unconsumed, so the error body
					// can still be read again elsewhere.
					Buffer clone = buffer.clone();
					String error = clone.readString(Charset.forName("UTF-8"));
					Logg.e("***********返回值错误  =  " + response.code() + " , " + response.message() + " , " + error);
					// A 403 only shows a toast and never reaches the error listener; for example,
					// a 500 instead calls onError(500, message, body).
					if (code == 403) {
						ToastUtils.showShort("请先进行身份认证");
					} else {
						ERROR.onError(code, response.message(), error);
					}
				} catch (IOException e) {
					// If the error body cannot be read, the error is only printed and the error
					// listener is not called.
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onFailure(Call<String> call, Throwable t) {
		// Both dismissals are scheduled here because no response exists to tell a success from a
		// failure.
		stoppLoading();
		stopNotSucLoading();
		Logg.e("***********返回值失败onFailure***********");
		COUNT.reduce();
		if (FAILURE != null) {
			FAILURE.onFailure();
		}
		if (REQUEST != null) {
			REQUEST.onRequestEnd();
		}
	}

	/**
	 * Uses a 500 ms delay, so the dismissal always runs at least half a second after the callback
	 * arrives.
	 */
	private void stoppLoading() {
		if (DISMISS != null) {
			HANDLER.postDelayed(new Runnable() {
				@Override
				public void run() {
					DISMISS.dismissLoading();
				}
			}, 500);
		}
	}

	private void stopNotSucLoading() {
		if (DISMISSNOTSUC != null) {
			HANDLER.postDelayed(new Runnable() {
				@Override
				public void run() {
					DISMISSNOTSUC.dismissNotSucLoading();
				}
			}, 500);
		}
	}

}
