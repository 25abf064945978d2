/*
 * Each public verb picks an HttpService method and then counts the call in a process-wide counter.
 * It also shows loading and signals request start before enqueueing. Results of the string calls
 * are handed on the main thread to a fresh RequestCallbacks, which gets COUNT. download handles
 * its own result here: it writes the file on a separate thread, then lowers the counter and
 * dismisses loading through endDownload.
 */
package com.jalvano.sdk.mario;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hbsc.saitronsdk.base.BaseApplication;
import com.jalvano.sdk.mario.callback.IDismissLoading;
import com.jalvano.sdk.mario.callback.IDismissNotSucLoading;
import com.jalvano.sdk.mario.callback.IError;
import com.jalvano.sdk.mario.callback.IFailure;
import com.jalvano.sdk.mario.callback.IHeaderSuccess;
import com.jalvano.sdk.mario.callback.IRequest;
import com.jalvano.sdk.mario.callback.IRequestCount;
import com.jalvano.sdk.mario.callback.IShowLoading;
import com.jalvano.sdk.mario.callback.ISuccess;
import com.jalvano.sdk.mario.callback.RequestCallbacks;
import com.jalvano.sdk.mario.holders.RestServiceHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One built request. get/delete send the params as the query; post/put send the raw body when one
 * is set, else the params as a form; uploadwithparams/putwithparams send the parts as multipart;
 * download saves the body to a file. Every callback runs on the main thread.
 */
public class RestClient {

	/**
	 * Tied to the main looper, so runnables posted to it run on the UI thread.
	 */
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());
	/**
	 * Shared by every client. start raises it and COUNT lowers it.
	 */
	private static final AtomicInteger REQUEST_COUNT = new AtomicInteger();
	private static final IRequestCount COUNT = new IRequestCount() {
		@Override
		public void reduce() {
			// Clamped at 0; e.g. a reduce at 0 gives -1, which is then set back to 0.
			if (REQUEST_COUNT.decrementAndGet() < 0) {
				REQUEST_COUNT.set(0);
			}
		}
	};

	private final String URL;
	private final Map<String, Object> PARAMS;
	private final Map<String, String> HEADERS;
	private final Map<String, RequestBody> BODYS;
	private final RequestBody BODY;
	private final IRequest REQUEST;
	private final IShowLoading SHOWLOADING;
	private final IDismissLoading DISMISS;
	private final IDismissNotSucLoading DISMISSNOTSUC;
	private final IHeaderSuccess HEADERSUCCESS;
	private final ISuccess SUCCESS;
	private final IError ERROR;
	private final IFailure FAILURE;
	/**
	 * Used only by download: the folder, the extension without its dot, and the file name.
	 */
	private final String DOWNLOAD_DIR;
	private final String EXTENSION;
	private final String NAME;

	/**
	 * Package-private, so code outside this package gets clients through builder().
	 */
	RestClient(String url, Map<String, Object> params, Map<String, String> headers,
	           Map<String, RequestBody> bodys, RequestBody body, IRequest request,
	           IShowLoading showLoading, IDismissLoading dismissLoading,
	           IDismissNotSucLoading dismissNotSucLoading, IHeaderSuccess headerSuccess,
	           ISuccess success, IError error, IFailure failure,
	           String downloadDir, String extension, String name) {
		this.URL = url;
		this.PARAMS = params;
		this.HEADERS = headers;
		this.BODYS = bodys;
		this.BODY = body;
		this.REQUEST = request;
		this.SHOWLOADING = showLoading;
		this.DISMISS = dismissLoading;
		this.DISMISSNOTSUC = dismissNotSucLoading;
		this.HEADERSUCCESS = headerSuccess;
		this.SUCCESS = success;
		this.ERROR = error;
		this.FAILURE = failure;
		this.DOWNLOAD_DIR = downloadDir;
		this.EXTENSION = extension;
		this.NAME = name;
	}

	public static RestClientBuilder builder() {
		return new RestClientBuilder();
	}

	/**
	 * Calls sent and not yet answered.
	 */
	public static int getRequestCount() {
		return REQUEST_COUNT.get();
	}

	public final void get() {
		enqueue(service().get(URL, PARAMS, HEADERS));
	}

	/**
	 * A set BODY takes priority, and PARAMS is not sent in that case.
	 */
	public final void post() {
		if (BODY != null) {
			enqueue(service().postRaw(URL, BODY, HEADERS));
		} else {
			enqueue(service().post(URL, PARAMS, HEADERS));
		}
	}

	public final void put() {
		if (BODY != null) {
			enqueue(service().putRaw(URL, BODY, HEADERS));
		} else {
			enqueue(service().put(URL, PARAMS, HEADERS));
		}
	}

	public final void delete() {
		enqueue(service().delete(URL, PARAMS, HEADERS));
	}

	/**
	 * Sends BODYS only; each map key names one part.
	 */
	public final void uploadwithparams() {
		enqueue(service().upload(URL, BODYS, HEADERS));
	}

	public final void putwithparams() {
		enqueue(service().putMultipart(URL, BODYS, HEADERS));
	}

	/**
	 * Synchronous GET; null when the call fails with an IOException.
	 */
	public final Response<String> getExecute() {
		// Blocks the calling thread and skips start, so loading, the request hooks and the counter
		// are untouched. An HTTP error still returns a Response; only an IOException gives null.
		try {
			return service().get(URL, PARAMS, HEADERS).execute();
		} catch (IOException e) {
			Logg.e("getExecute failed: " + e);
			return null;
		}
	}

	/**
	 * GETs the url and writes the body to DOWNLOAD_DIR/NAME.EXTENSION on a worker thread; success
	 * gets the file path.
	 */
	public final void download() {
		// start runs before enqueue, so the count and the loading display cover the whole call.
		start();
		service().download(URL, PARAMS, HEADERS).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
				// Retrofit on Android delivers this on the main thread by default, so the copy to
				// disk runs on its own thread.
				final ResponseBody body = response.body();
				if (response.isSuccessful() && body != null) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								final File file = writeToDisk(body);
								runOnMain(new Runnable() {
									@Override
									public void run() {
										endDownload(true);
										if (SUCCESS != null) {
											SUCCESS.onSuccess(file.getPath());
										}
									}
								});
							} catch (IOException e) {
								Logg.e("download write failed: " + e);
								runOnMain(new Runnable() {
									@Override
									public void run() {
										endDownload(false);
										if (FAILURE != null) {
											FAILURE.onFailure();
										}
									}
								});
							} finally {
								// The body is closed whether or not the write worked.
								body.close();
							}
						}
					}, "mario-download").start();
				} else {
					// The error body text is read here once; if the read fails, err stays empty.
					String err = "";
					ResponseBody errorBody = response.errorBody();
					if (errorBody != null) {
						try {
							err = errorBody.string();
						} catch (IOException e) {
							Logg.e("download error body: " + e);
						}
					}
					final String errText = err;
					runOnMain(new Runnable() {
						@Override
						public void run() {
							endDownload(false);
							if (ERROR != null) {
								// ERROR gets the HTTP code, the status message and the error body
								// text.
								ERROR.onError(response.code(), response.message(), errText);
							}
						}
					});
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				Logg.e("download failed: " + t);
				runOnMain(new Runnable() {
					@Override
					public void run() {
						endDownload(false);
						if (FAILURE != null) {
							FAILURE.onFailure();
						}
						if (REQUEST != null) {
							REQUEST.onRequestEnd();
						}
					}
				});
			}
		});
	}

	/**
	 * Every client uses the one service held by RestServiceHolder.
	 */
	private static HttpService service() {
		return RestServiceHolder.getInstance().REST_SERVICE;
	}

	private void start() {
		if (SHOWLOADING != null) {
			SHOWLOADING.showLoading();
		}
		if (REQUEST != null) {
			REQUEST.onRequestStart();
		}
		REQUEST_COUNT.incrementAndGet();
	}

	/**
	 * Both outcomes move to the main thread before RequestCallbacks sees them.
	 */
	private void enqueue(Call<String> call) {
		start();
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(final Call<String> call, final Response<String> response) {
				runOnMain(new Runnable() {
					@Override
					public void run() {
						callbacks().onResponse(call, response);
					}
				});
			}

			@Override
			public void onFailure(final Call<String> call, final Throwable t) {
				Logg.e("request failed: " + t);
				runOnMain(new Runnable() {
					@Override
					public void run() {
						callbacks().onFailure(call, t);
					}
				});
			}
		});
	}

	/**
	 * Made on the main thread, where RequestCallbacks' handler belongs.
	 */
	private RequestCallbacks callbacks() {
		// Built fresh for each outcome from this client's callbacks. COUNT is passed along so the
		// shared counter can be lowered from there.
		return new RequestCallbacks(REQUEST, HEADERSUCCESS, SUCCESS, ERROR, FAILURE, DISMISS,
				DISMISSNOTSUC, COUNT);
	}

	/**
	 * download's own end step. E.g. an HTTP 404 calls reduce, then dismissLoading, then
	 * dismissNotSucLoading.
	 */
	private void endDownload(boolean ok) {
		COUNT.reduce();
		if (DISMISS != null) {
			DISMISS.dismissLoading();
		}
		if (!ok && DISMISSNOTSUC != null) {
			DISMISSNOTSUC.dismissNotSucLoading();
		}
	}

	private static void runOnMain(Runnable runnable) {
		// Runs at once when already on the main thread, which avoids an extra post.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			HANDLER.post(runnable);
		}
	}

	private File writeToDisk(ResponseBody body) throws IOException {
		File dir = downloadDir();
		// mkdirs can return false when the folder appeared in the meantime, hence the final
		// isDirectory check; only a folder that is still missing throws.
		if (!dir.exists() && !dir.mkdirs() && !dir.isDirectory()) {
			throw new IOException("cannot create " + dir);
		}
		File file = new File(dir, fileName());
		// Copies in 8 KB chunks, so the file is never held whole in memory. A file with the same
		// name is overwritten.
		InputStream in = body.byteStream();
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.flush();
		} finally {
			// Both streams are closed even when a read or write throws, and the IOException then
			// reaches download.
			out.close();
			in.close();
		}
		return file;
	}

	private File downloadDir() {
		// An empty DOWNLOAD_DIR means a "download" folder. A relative path goes under the app's
		// external files folder, or under internal files when getExternalFilesDir returns null.
		String dir = TextUtils.isEmpty(DOWNLOAD_DIR) ? "download" : DOWNLOAD_DIR;
		File d = new File(dir);
		if (d.isAbsolute()) {
			return d;
		}
		Context ctx = BaseApplication.getInstance();
		File base = ctx.getExternalFilesDir(null);
		if (base == null) {
			base = ctx.getFilesDir();
		}
		return new File(base, dir);
	}

	/**
	 * Uses NAME, or else the last path segment of URL with the query cut off. E.g.
	 * "a/b/report.pdf?x=1" gives "report.pdf", and EXTENSION "pdf" adds nothing. A URL ending in
	 * "/" falls back to a name based on the time.
	 */
	private String fileName() {
		String name = NAME;
		if (TextUtils.isEmpty(name)) {
			String path = URL == null ? "" : URL;
			int q = path.indexOf('?');
			if (q >= 0) {
				path = path.substring(0, q);
			}
			name = path.substring(path.lastIndexOf('/') + 1);
			if (TextUtils.isEmpty(name)) {
				name = "file_" + System.currentTimeMillis();
			}
		}
		if (!TextUtils.isEmpty(EXTENSION) && !name.endsWith("." + EXTENSION)) {
			name = name + "." + EXTENSION;
		}
		return name;
	}

}
