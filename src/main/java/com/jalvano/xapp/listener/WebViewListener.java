/*
 * Empty interface that declares no callbacks for implementers yet.
 */
package com.jalvano.xapp.listener;

public interface WebViewListener {
}
