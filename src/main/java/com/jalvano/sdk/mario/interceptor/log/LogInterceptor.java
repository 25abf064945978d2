/*
 * Writes two log entries per call through Logg.e: one before the request goes out, and one after
 * the response returns, timed around chain.proceed. Bodies are logged only when their media type
 * looks like text. JSONFormatter formats them when it returns a non-empty result.
 */
package com.jalvano.sdk.mario.interceptor.log;

import com.jalvano.sdk.mario.Logg;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Network interceptor that logs the request line, headers and body, then the response status,
 * headers and (peeked, so left unread) text body, JSON pretty-printed.
 */
public class LogInterceptor implements Interceptor {

	private static final Charset UTF8 = Charset.forName("UTF-8");
	/**
	 * 256 KiB: the largest request body copied into the log, and the most response bytes peeked.
	 */
	private static final long MAX_BODY = 256 * 1024;

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		StringBuilder sb = new StringBuilder();
		sb.append("--> ").append(request.method()).append(' ').append(request.url()).append('\n');
		appendHeaders(sb, request.headers());
		RequestBody body = request.body();
		if (body != null) {
			sb.append("Body: ").append(body.contentType()).append(", ").append(body.contentLength()).append(" bytes\n");
			// For multipart bodies only the header line is logged, whatever their type.
			if (!(body instanceof MultipartBody) && isText(body.contentType()) && body.contentLength() <= MAX_BODY) {
				Buffer buffer = new Buffer();
				body.writeTo(buffer);
				sb.append(pretty(buffer.readString(UTF8))).append('\n');
			}
		}
		Logg.e(sb.toString());

		long start = System.nanoTime();
		Response response = chain.proceed(request);
		// The elapsed time covers everything chain.proceed does, including the network round trip
		// and any later interceptors.
		long ms = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);

		sb = new StringBuilder();
		sb.append("<-- ").append(response.code()).append(' ').append(response.message()).append(' ')
				.append(response.request().url()).append(" (").append(ms).append("ms)\n");
		appendHeaders(sb, response.headers());
		ResponseBody responseBody = response.body();
		if (responseBody != null) {
			MediaType type = responseBody.contentType();
			if (isText(type)) {
				// peekBody copies up to 256 KiB into a new body and leaves the original unread for
				// the caller; longer bodies are logged cut off.
				sb.append(pretty(response.peekBody(MAX_BODY).string()));
			} else {
				sb.append("Body: ").append(type).append(", ").append(responseBody.contentLength()).append(" bytes");
			}
		}
		Logg.e(sb.toString());
		return response;
	}

	private static void appendHeaders(StringBuilder sb, Headers headers) {
		for (int i = 0; i < headers.size(); i++) {
			sb.append(headers.name(i)).append(": ").append(headers.value(i)).append('\n');
		}
	}

	private static boolean isText(MediaType type) {
		if (type == null) {
			return false;
		}
		// Example: application/json and application/vnd.api+json match on the subtype, and
		// text/html matches on the type. image/png and a missing type do not match.
		String sub = type.subtype().toLowerCase();
		return "text".equals(type.type()) || sub.contains("json") || sub.contains("xml")
				|| sub.contains("x-www-form-urlencoded");
	}

	private static String pretty(String text) {
		String formatted = JSONFormatter.formatJSON(text);
		// When the formatter returns an empty result, the raw text is logged instead.
		return formatted.length() > 0 ? formatted : text;
	}

}
