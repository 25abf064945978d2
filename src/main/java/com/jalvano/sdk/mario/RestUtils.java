package com.jalvano.sdk.mario;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Builds the multipart pieces passed to RestClientBuilder.requestbodys.
 */
public class RestUtils {

	private static RestUtils instance;

	public static RestUtils getInstance() {
		if (instance == null) {
			synchronized (RestUtils.class) {
				if (instance == null) {
					instance = new RestUtils();
				}
			}
		}
		return instance;
	}

	/**
	 * A text part.
	 */
	public RequestBody parseRequestBody(String value) {
		return RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), value == null ? "" : value);
	}

	/**
	 * A @PartMap key that carries a file name: the part header becomes
	 * form-data; name="key"; filename="fileName".
	 */
	public String parseImageMapKey(String key, String fileName) {
		return key + "\"; filename=\"" + fileName;
	}

	/**
	 * A picture file part.
	 */
	public RequestBody parseImageRequestBody(File file) {
		return RequestBody.create(MediaType.parse("image/*"), file);
	}

}
