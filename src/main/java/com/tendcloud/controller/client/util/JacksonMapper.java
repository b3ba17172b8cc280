package com.tendcloud.controller.client.util;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * One ObjectMapper for the whole process; it is thread-safe once configured.
 */
public class JacksonMapper {

	/**
	 * All threads share it, so it must not be reconfigured once in use.
	 */
	private static final ObjectMapper mapper = new ObjectMapper();

	public static ObjectMapper getObjectMapper() {
		return mapper;
	}
}
