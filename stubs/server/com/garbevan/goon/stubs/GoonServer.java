package com.garbevan.goon.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replacement for the app's web service, which can't be had: a small HTTP server (the JDK's
 * com.sun.net.httpserver) on loopback and a free port, with the accounts in memory, for the tests
 * and the start class. Each call is a form POST to /signin, /updateUser or /saveLogSession; the
 * reply is {"status","message","dataArr":{the account}} ("dataArr" only with status "1").
 */
public class GoonServer implements HttpHandler {
	private static final String[] FIELDS = { "uid", "fid", "email", "password", "child_name", "child_age", "avatar",
			"dad_name", "mom_name", "child_sex", "born_date", "modified", "status", "contry" };
	private final List<Map<String, String>> accounts = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> sessions = new ArrayList<Map<String, String>>();
	private HttpServer server;
	private int lastUid;

	/** Starts on 127.0.0.1 and a free port; returns the base address for "goon.service.url". */
	public String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		server.createContext("/", this);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/** The form fields of each saveLogSession call, in order. */
	public synchronized List<Map<String, String>> getSessions() {
		return new ArrayList<Map<String, String>>(sessions);
	}

	/** A copy of the account that holds this email, or null. */
	public synchronized Map<String, String> getAccount(String email) {
		Map<String, String> account = find("email", email);
		return account == null ? null : new HashMap<String, String>(account);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			Map<String, String> form = new HashMap<String, String>();
			for (String pair : read(exchange.getRequestBody()).split("&")) {
				String[] kv = pair.split("=", 2);
				if (kv.length == 2) {
					form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
				}
			}
			JSONObject reply;
			synchronized (this) {
				reply = call(exchange.getRequestURI().getPath().substring(1), form);
			}
			byte[] bytes = reply == null ? new byte[0] : reply.toString().getBytes("UTF-8");
			exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private JSONObject call(String name, Map<String, String> form) throws JSONException {
		Map<String, String> holder = find("email", form.get("email"));
		if ("signin".equals(name)) {
			if (holder == null) {
				holder = newAccount();
				holder.put("email", form.get("email"));
				holder.put("password", form.get("password"));
			} else if (!holder.get("password").equals(form.get("password"))) {
				return reply("0", "Invalid email or password.", null);
			}
			return reply("1", "Sign in complete.", holder);
		} else if ("updateUser".equals(name)) {
			Map<String, String> account = find("uid", form.get("uid"));
			if (holder != null && holder != account) {
				return reply("0", "This email already exists.", null);
			}
			if (account == null) {
				account = newAccount();
			}
			for (String field : FIELDS) {
				if (form.containsKey(field) && !field.equals("uid")) {
					account.put(field, form.get(field));
				}
			}
			account.put("modified", now());
			return reply("1", "Update profile complete.", account);
		} else if ("saveLogSession".equals(name)) {
			sessions.add(form);
			return reply("1", "Saved.", null);
		}
		return null;
	}

	private Map<String, String> find(String field, String value) {
		for (Map<String, String> account : accounts) {
			if (account.get(field).equals(value)) {
				return account;
			}
		}
		return null;
	}

	private Map<String, String> newAccount() {
		Map<String, String> account = new HashMap<String, String>();
		for (String field : FIELDS) {
			account.put(field, "");
		}
		account.put("uid", "" + (++lastUid));
		account.put("child_age", "0");
		account.put("status", "1");
		account.put("modified", now());
		accounts.add(account);
		return account;
	}

	private static JSONObject reply(String status, String message, Map<String, String> account) throws JSONException {
		JSONObject reply = new JSONObject();
		reply.put("status", status);
		reply.put("message", message);
		if (account != null) {
			reply.put("dataArr", new JSONObject(account));
		}
		return reply;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toString("UTF-8");
	}
}
