/*
 * Callback run half a second after an error status, a failed parse or a network failure.
 */
package com.jalvano.sdk.mario.callback;

public interface IDismissNotSucLoading {

	void dismissNotSucLoading();

}
