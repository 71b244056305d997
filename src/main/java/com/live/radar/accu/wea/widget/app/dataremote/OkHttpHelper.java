package com.live.radar.accu.wea.widget.app.dataremote;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpHelper {

	/**
	 * Setting: when the system property holds a base URL (e.g. http://127.0.0.1:8089), every
	 * request goes to its scheme, host and port, keeping path and query. Unset: URLs as written.
	 */
	public static final String API_BASE = "weather.api.base";

	private static final OkHttpClient client = new OkHttpClient();

	/**
	 * Blocking GET. The response is returned whatever its status; callers read body().string().
	 */
	public static Response request(String url) throws IOException {
		HttpUrl httpUrl = HttpUrl.get(url);
		String base = System.getProperty(API_BASE);
		if (base != null && !base.isEmpty()) {
			HttpUrl local = HttpUrl.get(base);
			httpUrl = httpUrl.newBuilder().scheme(local.scheme()).host(local.host()).port(local.port()).build();
		}
		return client.newCall(new Request.Builder().url(httpUrl).build()).execute();
	}
}
