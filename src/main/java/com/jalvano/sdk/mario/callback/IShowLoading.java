/*
 * Single-method hook named for showing a loading indicator.
 */
package com.jalvano.sdk.mario.callback;

public interface IShowLoading {

	void showLoading();

}
