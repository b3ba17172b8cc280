/*
 * Stand-in launcher: starts on this machine what the client talks to and can't be had here, the
 * config service and the controller (one HTTP server on port 8082, see Controller), beside the
 * real ActiveMQ broker, embedded and not persistent, on tcp://localhost:61616.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tendcloud.controller.client.util.JacksonMapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.activemq.broker.BrokerService;

public class Launcher {

	public static final String BROKER = "tcp://localhost:61616";
	public static final int PORT = 8082;

	private static boolean started = false;

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("broker on " + BROKER + ", config service on http://localhost:" + PORT
				+ "/config, controller on http://localhost:" + PORT + "/rest");
		Thread.currentThread().join();
	}

	/**
	 * Starts the broker and the HTTP server, once per process.
	 */
	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		BrokerService broker = new BrokerService();
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.addConnector(BROKER);
		broker.start();

		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/config", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				String path = ex.getRequestURI().getPath();
				File f = new File("stubs/config", path.substring(path.lastIndexOf('/') + 1) + ".properties");
				if (!path.startsWith("/config/id/") || !f.isFile()) {
					send(ex, 404, null);
					return;
				}
				Properties p = new Properties();
				InputStream in = new FileInputStream(f);
				try {
					p.load(in);
				} finally {
					in.close();
				}
				send(ex, 200, p);
			}
		});
		server.createContext("/rest", new Controller(new File("stubs/meta.json")));
		server.start();
		started = true;
	}

	static Map<String, String> query(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return q;
	}

	/**
	 * Answers the value as JSON, a String as plain text, and null as no content.
	 */
	static void send(HttpExchange ex, int status, Object value) throws IOException {
		byte[] body = new byte[0];
		if (value instanceof String) {
			body = ((String) value).getBytes("UTF-8");
			ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		} else if (value != null) {
			body = JacksonMapper.getObjectMapper().writeValueAsBytes(value);
			ex.getResponseHeaders().set("Content-Type", "application/json");
		} else if (status == 200) {
			status = 204;
		}
		ex.sendResponseHeaders(status, status == 204 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
