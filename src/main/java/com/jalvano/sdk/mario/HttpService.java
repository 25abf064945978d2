/*
 * Retrofit builds each call from these annotations. The url is given per call through @Url, and
 * headers come as a map. Query methods add params to the url, form methods encode them as fields,
 * raw methods send the given RequestBody as it is, and multipart methods send one part per map
 * entry. Retrofit rejects a null map for these parameters, so callers must pass maps, even empty
 * ones.
 */
package com.jalvano.sdk.mario;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * One method per verb and body kind; the url is relative to BASE_URL or absolute.
 */
public interface HttpService {

	@GET
	Call<String> get(@Url String url, @QueryMap Map<String, Object> params, @HeaderMap Map<String, String> headers);

	@FormUrlEncoded
	@POST
	Call<String> post(@Url String url, @FieldMap Map<String, Object> params, @HeaderMap Map<String, String> headers);

	@POST
	Call<String> postRaw(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);

	@FormUrlEncoded
	@PUT
	Call<String> put(@Url String url, @FieldMap Map<String, Object> params, @HeaderMap Map<String, String> headers);

	@PUT
	Call<String> putRaw(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);

	@DELETE
	Call<String> delete(@Url String url, @QueryMap Map<String, Object> params, @HeaderMap Map<String, String> headers);

	@Multipart
	@POST
	Call<String> upload(@Url String url, @PartMap Map<String, RequestBody> parts, @HeaderMap Map<String, String> headers);

	@Multipart
	@PUT
	Call<String> putMultipart(@Url String url, @PartMap Map<String, RequestBody> parts, @HeaderMap Map<String, String> headers);

	@Streaming
	@GET
	Call<ResponseBody> download(@Url String url, @QueryMap Map<String, Object> params, @HeaderMap Map<String, String> headers);

}
