/*
 * Decremented once by RequestCallbacks each time a call finishes with a response or a failure.
 */
package com.jalvano.sdk.mario.callback;

public interface IRequestCount {

	void reduce();

}
