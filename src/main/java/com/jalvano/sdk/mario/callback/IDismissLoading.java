/*
 * Callback that RequestCallbacks runs half a second after any response or failure.
 */
package com.jalvano.sdk.mario.callback;

public interface IDismissLoading {

	void dismissLoading();

}
