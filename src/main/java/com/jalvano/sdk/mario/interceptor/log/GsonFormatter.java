package com.jalvano.sdk.mario.interceptor.log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

/**
 * Pretty-prints JSON objects and arrays with Gson; other text formats to "".
 */
class GsonFormatter extends JSONFormatter {

	private final Gson gson = new GsonBuilder().setPrettyPrinting().serializeNulls().disableHtmlEscaping().create();
	private final JsonParser parser = new JsonParser();

	@Override
	String format(String json) {
		String text = json == null ? "" : json.trim();
		if (!text.startsWith("{") && !text.startsWith("[")) {
			return "";
		}
		return gson.toJson(parser.parse(text));
	}

	/**
	 * A formatter when Gson is on the class path, else null.
	 */
	static JSONFormatter buildIfSupported() {
		try {
			Class.forName("com.google.gson.Gson");
			return new GsonFormatter();
		} catch (ClassNotFoundException | LinkageError e) {
			return null;
		}
	}

}
