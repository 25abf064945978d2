/*
 * Notified when the network call fails or a successful body fails JSON parsing.
 */
package com.jalvano.sdk.mario.callback;

public interface IFailure {

	void onFailure();

}
