/*
 * Static helpers for a random id, the current time as text and a task's output path.
 */
package com.tendcloud.controller.client.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class Utils {

	public static String uuid() {
		return UUID.randomUUID().toString();
	}

	/**
	 * Now as "yyyy-MM-dd HH:mm:ss", the format Task uses.
	 */
	public static String nowString() {
		// A new formatter is made on each call, so no SimpleDateFormat, which is not thread-safe,
		// is shared between threads; it uses the default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * 任务的输出目录: domain/clustertype/dagName/dagNode/taskid/
	 */
	public static String assemOutAddr(String domain, String clustertype, String dagName, String dagNode, String taskid) {
		// Example: demo, etl, dag1, n1, t9 give demo/etl/dag1/n1/t9/, always ending with a slash.
		return domain + "/" + clustertype + "/" + dagName + "/" + dagNode + "/" + taskid + "/";
	}
}
