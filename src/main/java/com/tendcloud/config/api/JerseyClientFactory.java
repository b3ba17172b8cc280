/*
 * Supplies config clients that fetch a config by id over Jersey 1 and parse the JSON body into a
 * string map; each lookup creates a new Jersey Client.
 */
package com.tendcloud.config.api;

import com.tendcloud.controller.client.util.JacksonMapper;
import com.sun.jersey.api.client.Client;

import java.io.IOException;
import java.util.Map;

/**
 * Jersey 1 backed factory: GETs {url}/id/{configId} and reads the JSON map.
 */
public class JerseyClientFactory implements ConfigRestfulClientFactory {

  @Override
  public ConfigRestfulClient getClient(final String url) {
    return new ConfigRestfulClient() {
      @Override
      public Map<String, String> getConfigById(String configId) {
        String json = Client.create().resource(url).path("id").path(configId)
            .accept("application/json").get(String.class);
        try {
          return JacksonMapper.getObjectMapper().readValue(json, Map.class);
        } catch (IOException e) {
          // Unparseable JSON is rethrown unchecked, with the base URL in the message.
          throw new IllegalStateException("bad config from " + url, e);
        }
      }
    };
  }

}
