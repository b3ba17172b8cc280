/*
 * Supplies RESTEasy proxy clients for the config service interface. It registers RESTEasy's
 * built-in providers once, when the class loads.
 */
package com.tendcloud.config.api;

import org.jboss.resteasy.client.ProxyFactory;
import org.jboss.resteasy.plugins.providers.RegisterBuiltin;
import org.jboss.resteasy.spi.ResteasyProviderFactory;

public class ResteasyClientFactory implements ConfigRestfulClientFactory {

  static {
    RegisterBuiltin.register(ResteasyProviderFactory.getInstance());
  }

  @Override
  public ConfigRestfulClient getClient(String url) {
    return ProxyFactory.create(ConfigRestfulClient.class, url);
  }

}
