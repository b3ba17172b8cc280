/*
 * Loads a flat key-value configuration from a remote REST service into one shared instance,
 * created when the class loads. The constructor reads the service URL and config id from the
 * system properties config.url and config.id. It then chooses a Jersey or RESTEasy client factory
 * by probing the classpath, fetches the map and copies its keys into a name list. getConfig reads
 * the map, match filters the name list by regular expression, and reload refetches both through
 * the same client.
 */
package com.tendcloud.config.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.log4j.Logger;

public class Configuration {

	public static final String URL = "config.url";
	public static final String CONFIG_ID = "config.id";

	/**
	 * Created eagerly, so a missing or blank system property throws during class initialization,
	 * and later uses of the class then fail too.
	 */
	private static Configuration instance = new Configuration();
	private ConfigRestfulClient client = null;
	private Map<String, String> confs = null;
	/**
	 * Copy of the map's keys that match iterates over; reload refreshes it together with confs.
	 */
	private List<String> confNames = null;
	
	Logger log = Logger.getLogger(Configuration.class);

	private Configuration() {
		String configServiceUrl = getServiceUrl();
		if (configServiceUrl == null
				|| "".equals(configServiceUrl.trim())) {
			throw new NullPointerException(
					"config service url is null, pls set system property "
							+ URL
							+ ", e.g. -Dconfig.url=http://localhost:8080/config-management-webservice/config");
		}
		String configId = getConfigId();
		if (configId == null || "".equals(configId.trim())) {
			throw new NullPointerException(
					"configId is null, pls set system property "
							+ CONFIG_ID
							+ ", e.g. -Dconfig.id=ga.collector.inst22");
		}
		
		ConfigRestfulClientFactory factory = null;
		if (hasJersey()) {
			System.out.println("Jersey is in classpath...");
			factory = new JerseyClientFactory();
		} else {
			factory = new ResteasyClientFactory();
		}
		client = factory.getClient(configServiceUrl);
		System.err.println("trying to get configuration from " + configServiceUrl);
		confs = client.getConfigById(configId);
		System.err.println("config for Id:" + configId + " = " + confs);
		
		confNames = new ArrayList<String>();
		Iterator<String> iterator = confs.keySet().iterator();
		while(iterator.hasNext()){
			confNames.add(iterator.next());
		}
	}

	public static Configuration getInstance() {
		return instance;
	}
	
	public void reload(){
		// The config id is read again on each reload, but the client and its URL stay the ones
		// chosen at construction.
		String configId = getConfigId();
		confs = client.getConfigById(configId);
		System.err.println("config for Id:" + configId + " = " + confs);
		if(confNames!=null){
			confNames.clear();
		}else{
			confNames = new ArrayList<String>();
		}
		Iterator<String> iterator = confs.keySet().iterator();
		while(iterator.hasNext()){
			confNames.add(iterator.next());
		}
	}
	
	/**
	 * Uses find, so any part of a key may match: "jms" selects "batch.jms.broker". An invalid
	 * pattern is logged, and the map returned holds no entries.
	 */
	public Map<String, String> match(String regex){
		Map<String, String> cmap = new HashMap<String, String>();
		if(confNames!=null&&confNames.size()>0){
			try{
				Pattern p = Pattern.compile(regex);
				for(String confName:confNames){
					Matcher m = p.matcher(confName);
					if(m.find()){
						cmap.put(confName, confs.get(confName));
					}
				}
			}catch(PatternSyntaxException e){
				log.error(e.getMessage());
			}
		}
		return cmap;
	}
	
	public String getConfig(String key){
		return confs.get(key);
	}

	private String getServiceUrl() {
		return System.getProperty(URL);
	}

	private String getConfigId() {
		return System.getProperty(CONFIG_ID);
	}

	private boolean hasJersey() {
		try {
			Class.forName("com.sun.jersey.spi.container.servlet.ServletContainer");
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}
}
