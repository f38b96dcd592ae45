/*
 * Stand-in server. It replaces the two servers that the app talks to and that can't be had here:
 * the registration server (ESRegisterTask: GET <url>?details=<json> with imei, account_name and
 * the device fields; its reply is JSON whose status is "failed" with a reason, anything else is
 * success) and the data upload server (the data handler posts each finished log file with the
 * post parameters of talmetro-data.json, the user id and the device id, and deletes the file when
 * the reply equals on_data_received). It listens on 127.0.0.1 only, on the port it is given.
 * Uploads go to /data, registrations to any other path.
 */
package com.dallarex.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer
{
	public static final int DEFAULT_PORT = 8765;
	public static final String DATA_PATH = "/data";
	/** The reply to a good upload; talmetro-data.json names it as on_data_received. */
	public static final String DATA_RECEIVED = "data received";
	public static final String UPLOAD_FAILED = "upload failed";

	private static final Pattern ACCOUNT_NAME = Pattern.compile("\"account_name\"\\s*:\\s*\"([^\"]+)\"");

	/** Every registration's details (the JSON text), accepted or not, in order of arrival. */
	public final List<String> registrations = new CopyOnWriteArrayList<String>();
	/** The form fields of every accepted upload, in order of arrival. */
	public final List<Map<String, String>> uploads = new CopyOnWriteArrayList<Map<String, String>>();

	private final HttpServer server;
	private final List<String> uploadFields;

	/**
	 * uploadFields are the form fields that an upload must carry, non-empty, to be accepted; by
	 * default the post parameter of talmetro-data.json and the fields that the data handler adds.
	 */
	public StandInServer(int port, String... uploadFields) throws IOException
	{
		this.uploadFields = uploadFields.length > 0 ? Arrays.asList(uploadFields)
				: Arrays.asList("app", "user_id", "device_id", "data");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::register);
		server.createContext(DATA_PATH, this::upload);
	}

	public void start()
	{
		server.start();
	}

	public void stop()
	{
		server.stop(0);
	}

	private void register(HttpExchange exchange) throws IOException
	{
		String details = parse(exchange.getRequestURI().getRawQuery()).get("details");
		String reply;
		if (details == null)
		{
			reply = "{\"status\":\"failed\",\"reason\":\"No details sent.\"}";
		}
		else
		{
			registrations.add(details);
			Matcher account = ACCOUNT_NAME.matcher(details);
			if (account.find())
			{
				reply = "{\"status\":\"registered\",\"account_name\":\"" + account.group(1) + "\"}";
			}
			else
			{
				reply = "{\"status\":\"failed\",\"reason\":\"No account name given.\"}";
			}
		}
		answer(exchange, reply);
	}

	private void upload(HttpExchange exchange) throws IOException
	{
		Map<String, String> fields = parse(read(exchange.getRequestBody()));
		String reply = DATA_RECEIVED;
		if (!"POST".equals(exchange.getRequestMethod()))
		{
			reply = UPLOAD_FAILED;
		}
		for (String field : uploadFields)
		{
			String value = fields.get(field);
			if (value == null || value.isEmpty())
			{
				reply = UPLOAD_FAILED;
			}
		}
		if (reply.equals(DATA_RECEIVED))
		{
			uploads.add(Collections.unmodifiableMap(fields));
		}
		answer(exchange, reply);
	}

	private static Map<String, String> parse(String form)
	{
		Map<String, String> fields = new LinkedHashMap<String, String>();
		if (form != null && !form.isEmpty())
		{
			for (String pair : form.split("&"))
			{
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return fields;
	}

	private static String read(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toString(StandardCharsets.UTF_8);
	}

	private static void answer(HttpExchange exchange, String reply) throws IOException
	{
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}

	/**
	 * Runs the server by hand: StandInServer [port]; stops on Ctrl-C.
	 */
	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		StandInServer stub = new StandInServer(port);
		stub.start();
		System.out.println("Stand-in server on http://127.0.0.1:" + port + " (uploads at " + DATA_PATH + ")");
	}
}
