package com.dornevan.web.loaders;

import com.dornevan.utils.LogUtils;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The heartbeat of a server: its status url, whose body holds "&gt;OK&lt;" when the server is up.
 */
public class QuatenusHeartbeatLoader {

	public static final String HEARTBEAT_PATH = "/Quatenus10/QDats/SrvHeartbeatGet.svc/GetStatus";

	private final String server;

	/**
	 * @param server the server url, e.g. "https://host"; a trailing "/" is dropped.
	 */
	public QuatenusHeartbeatLoader(String server) {
		this.server = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
	}

	public String getServerUrl() {
		return server + HEARTBEAT_PATH;
	}

	/**
	 * The body of the heartbeat answer, or null when it can not be read.
	 */
	public String getBodyFromResponse(Response response) {
		ResponseBody body = response.body();
		if (body == null) {
			return null;
		}
		try {
			return body.string();
		} catch (IOException e) {
			LogUtils.d(QuatenusHeartbeatLoader.class.getSimpleName(), e.toString());
			return null;
		} finally {
			body.close();
		}
	}
}
