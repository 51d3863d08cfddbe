package com.garbevan.goon.services;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the app's web service: each call is a form POST to the base address + the call name
 * and gives back the reply's JSON text, or null when there is no reply. The base address is the
 * system property "goon.service.url".
 */
public class GoonService {
	private static GoonService service;

	/**
	 * synchronized so that concurrent first calls share one instance.
	 */
	public static synchronized GoonService DefaultService() {
		if (service == null) {
			service = new GoonService();
		}
		return service;
	}

	public String signin(String email, String password) {
		return post("signin", "email", email, "password", password);
	}

	public String updateUser(String uid, String fid, String email, String password, String child_name,
			String child_age, String avatar, String dad_name, String mom_name, String child_sex, String born_date,
			String status, Context context) {
		return post("updateUser", "uid", uid, "fid", fid, "email", email, "password", password, "child_name",
				child_name, "child_age", child_age, "avatar", avatar, "dad_name", dad_name, "mom_name", mom_name,
				"child_sex", child_sex, "born_date", born_date, "status", status);
	}

	// true when the reply's status is "1"
	public boolean saveLogSession(String uid, String platform, String version, int count) {
		String reply = post("saveLogSession", "uid", uid, "platform", platform, "version", version, "count", "" + count);
		try {
			// A failed request, a reply that is not JSON or one without "status" all give false.
			return reply != null && "1".equals(new JSONObject(reply).getString("status"));
		} catch (JSONException e) {
			return false;
		}
	}

	// fields are name, value pairs; a null value is sent as ""
	private String post(String call, String... fields) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			// fields must come in pairs; an odd count throws on the missing value, outside the
			// IOException catch.
			for (int i = 0; i < fields.length; i += 2) {
				body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
						.append(URLEncoder.encode(fields[i + 1] == null ? "" : fields[i + 1], "UTF-8"));
			}
			// Read on every call, so a changed property applies to the next request; the base must
			// end with "/".
			String base = System.getProperty("goon.service.url", "http://127.0.0.1:8080/");
			conn = (HttpURLConnection) new URL(base + call).openConnection();
			// A connect or read timeout is an IOException, so the call gives null.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// For an HTTP error status (400 and up) getInputStream throws, so error replies also
			// give null.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				reply.write(buffer, 0, n);
			}
			in.close();
			return reply.toString("UTF-8");
		} catch (IOException e) {
			Log.e("GoonService", call + ": " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
