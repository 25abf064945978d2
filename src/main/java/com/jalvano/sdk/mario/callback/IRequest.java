/*
 * Pair of lifecycle hooks; RequestCallbacks calls only onRequestEnd, and only from its failure
 * path.
 */
package com.jalvano.sdk.mario.callback;

public interface IRequest {

	void onRequestStart();

	void onRequestEnd();

}
