/*
 * Receives the status, message and UTF-8 error body of non-2xx responses other than 403.
 */
package com.jalvano.sdk.mario.callback;

public interface IError {

	void onError(int code, String msg, String errBody);

}
