/*
 * Builds a ConfigRestfulClient proxy bound to a given service base URL.
 */
package com.tendcloud.config.api;

public interface ConfigRestfulClientFactory {

  public ConfigRestfulClient getClient(String url);

}
