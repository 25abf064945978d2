/*
 * Receives the OkHttp headers of a successful, executed call before the body callback runs.
 */
package com.jalvano.sdk.mario.callback;

import okhttp3.Headers;

public interface IHeaderSuccess {

	void onHeaderSuccess(Headers header);

}
