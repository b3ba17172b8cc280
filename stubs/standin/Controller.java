/*
 * Stand-in for the controller's REST API, keeping its state in memory: node registration, the
 * batch queue and feedback, and the meta data of stubs/meta.json.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.tendcloud.batch.FeedBack1;
import com.tendcloud.batch.Node;
import com.tendcloud.batch.Task;
import com.tendcloud.controller.client.util.JacksonMapper;
import com.tendcloud.standard.Standard;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

public class Controller implements HttpHandler {

	/** Offered tasks, oldest first. */
	public static final Queue<Task> tasks = new ConcurrentLinkedQueue<Task>();
	/** Feedback received, in order. */
	public static final List<FeedBack1> feedbacks = new CopyOnWriteArrayList<FeedBack1>();

	private final JsonNode meta;

	public Controller(File metaFile) throws IOException {
		meta = JacksonMapper.getObjectMapper().readTree(metaFile);
	}

	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring("/rest".length());
			Map<String, String> q = Launcher.query(ex);
			ObjectMapper mapper = JacksonMapper.getObjectMapper();
			Object answer;
			if (path.equals("/node.json/regist2")) {
				Node node = new Node();
				node.setId(Standard.stdNodeId(ex.getRemoteAddress().getAddress().getHostAddress(),
						Integer.parseInt(q.get("port"))));
				answer = node;
			} else if (path.equals("/batch.json/offer")) {
				tasks.add(mapper.readValue(ex.getRequestBody(), Task.class));
				answer = null;
			} else if (path.equals("/batch.json/poll")) {
				mapper.readValue(ex.getRequestBody(), Node.class);
				answer = tasks.poll();
			} else if (path.equals("/batch.json/nb")) {
				answer = Standard.stdBatchid(q.get("nodeid"), q.get("fact"));
			} else if (path.equals("/batch.json/feedback")) {
				feedbacks.add(mapper.readValue(ex.getRequestBody(), FeedBack1.class));
				answer = null;
			} else if (path.startsWith("/meta.json/")) {
				answer = meta(path.substring("/meta.json/".length()), q);
				if (answer == null) {
					Launcher.send(ex, 404, "unknown: " + ex.getRequestURI());
					return;
				}
			} else {
				Launcher.send(ex, 404, "unknown: " + path);
				return;
			}
			Launcher.send(ex, 200, answer);
		} catch (RuntimeException e) {
			Launcher.send(ex, 400, String.valueOf(e));
		}
	}

	/**
	 * The answer to one meta lookup, null when a name is unknown.
	 */
	private Object meta(String what, Map<String, String> q) {
		JsonNode domain = find(meta.get("domains"), q.containsKey("d") ? q.get("d") : q.get("n"));
		if (domain == null) {
			return null;
		}
		if (what.equals("domain")) {
			return domain.get("id").getIntValue();
		}
		if (what.equals("engine") || what.equals("metric")) {
			JsonNode metric = find(domain.get("metrics"), q.get("n"));
			if (metric == null) {
				return null;
			}
			return what.equals("engine") ? metric.get("engine").getTextValue() : named(q.get("n"));
		}
		if (what.equals("lf") || what.equals("fv")) {
			JsonNode fact = find(domain.get("facts"), q.get("n"));
			if (fact == null) {
				return null;
			}
			String version = what.equals("lf") ? newest(fact) : q.get("v");
			for (JsonNode v : fact.get("versions")) {
				if (v.getTextValue().equals(version)) {
					return factTable(fact.get("name").getTextValue(), version);
				}
			}
			return null;
		}
		if (what.equals("cube")) {
			List<Object> cubes = new ArrayList<Object>();
			for (JsonNode cube : domain.get("cubes")) {
				JsonNode metric = find(domain.get("metrics"), cube.get("metric").getTextValue());
				if (cube.get("fact").getTextValue().equals(q.get("fn"))
						&& metric.get("engine").getTextValue().equals(q.get("e"))) {
					cubes.add(cube(cube));
				}
			}
			return cubes;
		}
		if (what.equals("cn")) {
			JsonNode cube = find(domain.get("cubes"), q.get("cn"));
			return cube == null ? null : cube(cube);
		}
		if (what.equals("allfact")) {
			Map<String, Object> facts = new LinkedHashMap<String, Object>();
			for (JsonNode fact : domain.get("facts")) {
				facts.put(fact.get("name").getTextValue(), factTable(fact.get("name").getTextValue(), newest(fact)));
			}
			return facts;
		}
		return null;
	}

	private static JsonNode find(JsonNode list, String name) {
		for (JsonNode n : list) {
			if (n.get("name").getTextValue().equals(name)) {
				return n;
			}
		}
		return null;
	}

	private static String newest(JsonNode fact) {
		JsonNode versions = fact.get("versions");
		return versions.get(versions.size() - 1).getTextValue();
	}

	private static Map<String, Object> named(String name) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("name", name);
		return m;
	}

	private static Map<String, Object> factTable(String name, String version) {
		Map<String, Object> m = named(name);
		m.put("version", version);
		return m;
	}

	/**
	 * A cube as Cube reads it: its dimensions, each a column and a DimensionType, and its metric.
	 */
	private static Map<String, Object> cube(JsonNode cube) {
		List<Object> dims = new ArrayList<Object>();
		for (JsonNode d : cube.get("dimensions")) {
			Map<String, Object> dim = new LinkedHashMap<String, Object>();
			dim.put("column", named(d.get("column").getTextValue()));
			dim.put("type", d.get("type").getTextValue());
			dims.add(dim);
		}
		Map<String, Object> m = named(cube.get("name").getTextValue());
		m.put("dimension", dims);
		m.put("metric", named(cube.get("metric").getTextValue()));
		return m;
	}
}
