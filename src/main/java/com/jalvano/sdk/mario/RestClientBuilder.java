/*
 * Accumulates the settings of one request in mutable fields and maps. build passes them all to a
 * new RestClient, copying the maps so the builder can be changed or reused afterwards without
 * touching that client. Nothing is checked here: unset fields reach RestClient as null, and the
 * maps may be empty.
 */
package com.jalvano.sdk.mario;

import com.jalvano.sdk.mario.callback.IDismissLoading;
import com.jalvano.sdk.mario.callback.IDismissNotSucLoading;
import com.jalvano.sdk.mario.callback.IError;
import com.jalvano.sdk.mario.callback.IFailure;
import com.jalvano.sdk.mario.callback.IHeaderSuccess;
import com.jalvano.sdk.mario.callback.IRequest;
import com.jalvano.sdk.mario.callback.IShowLoading;
import com.jalvano.sdk.mario.callback.ISuccess;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Collects one request. Every method changes this builder and returns it, so calls whose result is
 * ignored still count.
 */
public class RestClientBuilder {

	/**
	 * The text that RestUtils.parseImageMapKey puts before the file name. Its presence marks a key
	 * as a file part, and requestbodys inserts its counter right after it.
	 */
	private static final String FILENAME = "filename=\"";

	private String mUrl;
	/**
	 * LinkedHashMap keeps the order of each key's first put; putting an existing key again
	 * replaces its value but keeps its place.
	 */
	private final Map<String, Object> PARAMS = new LinkedHashMap<>();
	private final Map<String, String> HEADERS = new LinkedHashMap<>();
	private final Map<String, RequestBody> BODYS = new LinkedHashMap<>();
	/**
	 * Single body set by raw, stored apart from the multipart parts in BODYS; RestClient receives
	 * both.
	 */
	private RequestBody mBody;
	/**
	 * The callbacks below stay null unless set, and each setter replaces the previous one.
	 */
	private IRequest mRequest;
	private IShowLoading mShowLoading;
	private IDismissLoading mDismissLoading;
	private IDismissNotSucLoading mDismissNotSucLoading;
	private IHeaderSuccess mHeaderSuccess;
	private ISuccess mSuccess;
	private IError mError;
	private IFailure mFailure;
	private String mDownloadDir;
	private String mExtension;
	private String mName;

	/**
	 * Package-private, so only classes in com.jalvano.sdk.mario can create a builder.
	 */
	RestClientBuilder() {
	}

	public final RestClientBuilder url(String url) {
		this.mUrl = url;
		return this;
	}

	/**
	 * A null value removes the key, so it is not sent.
	 */
	public final RestClientBuilder params(String key, Object value) {
		if (value == null) {
			PARAMS.remove(key);
		} else {
			PARAMS.put(key, value);
		}
		return this;
	}

	public final RestClientBuilder headers(String key, String value) {
		// As with params, a null value removes the header instead of storing null.
		if (value == null) {
			HEADERS.remove(key);
		} else {
			HEADERS.put(key, value);
		}
		return this;
	}

	public final RestClientBuilder raw(RequestBody body) {
		this.mBody = body;
		return this;
	}

	/**
	 * A multipart part; the key may carry a file name (RestUtils.parseImageMapKey). A second file
	 * with the same field and file name gets a numbered file name instead of replacing the first.
	 */
	public final RestClientBuilder requestbodys(String key, RequestBody body) {
		String k = key;
		int n = 1;
		// Example: parseImageMapKey("file", "a.jpg") gives file"; filename="a.jpg. The first put
		// uses that key as is. A second put finds it taken and uses filename="1_a.jpg, and a third
		// moves on to 2_a.jpg. Keys without the file name marker skip the loop and replace the
		// earlier part.
		while (BODYS.containsKey(k) && key.contains(FILENAME)) {
			k = key.replace(FILENAME, FILENAME + n++ + "_");
		}
		BODYS.put(k, body);
		return this;
	}

	public final RestClientBuilder request(IRequest request) {
		this.mRequest = request;
		return this;
	}

	public final RestClientBuilder showloading(IShowLoading showLoading) {
		this.mShowLoading = showLoading;
		return this;
	}

	public final RestClientBuilder dismissloading(IDismissLoading dismissLoading) {
		this.mDismissLoading = dismissLoading;
		return this;
	}

	public final RestClientBuilder dismissNotSucloading(IDismissNotSucLoading dismissNotSucLoading) {
		this.mDismissNotSucLoading = dismissNotSucLoading;
		return this;
	}

	public final RestClientBuilder headerSuccess(IHeaderSuccess headerSuccess) {
		this.mHeaderSuccess = headerSuccess;
		return this;
	}

	public final RestClientBuilder success(ISuccess success) {
		this.mSuccess = success;
		return this;
	}

	public final RestClientBuilder error(IError error) {
		this.mError = error;
		return this;
	}

	public final RestClientBuilder failure(IFailure failure) {
		this.mFailure = failure;
		return this;
	}

	/**
	 * Download folder: absolute, or relative to the app's files folder.
	 */
	public final RestClientBuilder dir(String dir) {
		this.mDownloadDir = dir;
		return this;
	}

	public final RestClientBuilder extension(String extension) {
		this.mExtension = extension;
		return this;
	}

	public final RestClientBuilder name(String name) {
		this.mName = name;
		return this;
	}

	/**
	 * Each map is copied, so parts added to this builder after build never reach the returned
	 * client.
	 */
	public final RestClient build() {
		return new RestClient(mUrl, new LinkedHashMap<>(PARAMS), new LinkedHashMap<>(HEADERS),
				new LinkedHashMap<>(BODYS), mBody, mRequest, mShowLoading, mDismissLoading,
				mDismissNotSucLoading, mHeaderSuccess, mSuccess, mError, mFailure,
				mDownloadDir, mExtension, mName);
	}

}
