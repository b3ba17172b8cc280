/*
 * Spring placeholder configurer that looks up each placeholder in the shared remote Configuration
 * instead of in the supplied properties.
 */
package com.tendcloud.config.spring;

import com.tendcloud.config.api.Configuration;

import java.util.Properties;

public class PropertyPlaceholderConfigurer extends
		org.springframework.beans.factory.config.PropertyPlaceholderConfigurer {

	protected Configuration conf = Configuration.getInstance();
	
	@Override
	protected String resolvePlaceholder(String placeholder, Properties props) {
		return conf.getConfig(placeholder);
	}

}
