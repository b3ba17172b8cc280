/*
 * The one REST call to the config service: GET /id/{configId}, with the JSON object read as a
 * string-to-string map.
 */
package com.tendcloud.config.api;

import java.util.Map;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

public interface ConfigRestfulClient {

  @GET
  @Path("/id/{configId}")
  @Produces("application/json")
  public Map<String, String> getConfigById(@PathParam("configId") String configId);

}
