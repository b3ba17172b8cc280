package com.tendcloud.controller.client.rest;

import com.tendcloud.controller.client.util.JacksonMapper;

import java.util.List;

import org.jboss.resteasy.client.ClientRequest;
import org.jboss.resteasy.client.ClientResponse;

/**
 * Calls the controller's REST API at host + path, exchanging JSON; any failure, an error status
 * included, is thrown.
 */
public class HttpClient {

	/**
	 * The controller's base URL, such as http://localhost:8082/rest; Initer.init sets it.
	 */
	public static String host;

	/**
	 * The path is appended to host as is, so it starts with "/" and carries any query string.
	 */
	public static <T> T get(String path, Class<T> clazz) throws Exception {
		return entity(request(path).get(), clazz);
	}

	public static <T> T post(String path, Object body, Class<T> clazz) throws Exception {
		ClientRequest request = request(path);
		request.body("application/json", body);
		return entity(request.post(), clazz);
	}

	/**
	 * Read as text first so that the element type can be given to Jackson. A 204 gives null.
	 */
	public static <T> List<T> get_list(String path, Class<T> clazz) throws Exception {
		String json = get(path, String.class);
		if (json == null) {
			return null;
		}
		return JacksonMapper.getObjectMapper().readValue(json,
				JacksonMapper.getObjectMapper().getTypeFactory().constructCollectionType(List.class, clazz));
	}

	private static ClientRequest request(String path) {
		// host must be set first. With it null, the URL begins with "null".
		ClientRequest request = new ClientRequest(host + path);
		request.accept("application/json");
		return request;
	}

	/**
	 * An empty answer (204) gives null; a String is the body's text.
	 */
	private static <T> T entity(ClientResponse<?> response, Class<T> clazz) throws Exception {
		try {
			// 3xx counts as a failure too. The body is read into the message before the release
			// below.
			if (response.getStatus() >= 300) {
				throw new Exception("HTTP " + response.getStatus() + " " + response.getEntity(String.class));
			}
			if (response.getStatus() == 204) {
				return null;
			}
			return response.getEntity(clazz);
		} finally {
			// Runs on every path, so the connection is released whether the body was read or an
			// exception was thrown.
			response.releaseConnection();
		}
	}
}
