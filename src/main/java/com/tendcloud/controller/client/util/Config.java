package com.tendcloud.controller.client.util;

public class Config {
	/**
	 * Broker URL used by clients, a tcp address with port: the system property batch.jms.broker,
	 * else the default.
	 */
	public static  String broker = System.getProperty("batch.jms.broker", "tcp://10.10.32.171:61616");
}
