/*
 * Builds RESTEasy client requests against the fixed local base URI set below and runs GETs on
 * them. get reads the body into the requested class, while gett returns the raw response.
 */
package com.tendcloud.controller.client.rest;

import javax.ws.rs.core.UriBuilder;

import org.jboss.resteasy.client.ClientRequest;
import org.jboss.resteasy.client.ClientRequestFactory;
import org.jboss.resteasy.client.ClientResponse;
import org.jboss.resteasy.client.core.BaseClientResponse;

public class RestEasyClient {

	protected static ClientRequest getClientRequest(String path,String method) {
		return getClientRequest(path, method,"application/json");
	}
	
	/**
	 * A new factory is built for each request. mediaType becomes the Accept header, and a null
	 * method leaves the request's default.
	 */
	protected static ClientRequest getClientRequest(String path,String method,String mediaType) {
		ClientRequestFactory crf = new ClientRequestFactory(UriBuilder.fromUri(
				"http://localhost:8082/rest").build());
		
		ClientRequest clientCreateRequest = crf.createRelativeRequest(path);
		clientCreateRequest.accept(mediaType);
		if(method != null){
			clientCreateRequest.setHttpMethod(method);
		}
		
		return clientCreateRequest;
	}
	
	protected static <T> T get(String path,Class<T> clazz) throws Exception{
		ClientRequest clientRequest = getClientRequest(path, null);
		
		// An error status is thrown, so its body never reaches getEntity.
		ClientResponse<T> clientResponse = clientRequest.get(clazz);
		
		System.out.println(clientResponse.getStatus());
		// Any status of 300 or more, redirects included, is raised as an Exception that names the
		// status.
		if (clientResponse.getStatus() >= 300) {
			throw new Exception("HTTP " + clientResponse.getStatus());
		}
		
		return clientResponse.getEntity();
	}
	
	protected static BaseClientResponse gett(String path) throws Exception{
		ClientRequest clientRequest = getClientRequest(path, "GET");
		
		// No status check is done here, so the caller must inspect the response itself.
		return (BaseClientResponse) clientRequest.execute();
	}
	
}
