package com.tendcloud.controller.client.util;

public class Config {
	/**
	 * Default broker URL used by clients, a tcp address with port.
	 */
	public static  String broker = "tcp://10.10.32.171:61616";
}
