/*
 * Cluster type and node id for the whole process, both empty strings until assigned.
 */
package com.tendcloud.controller.client.dag;

public class ThisNode {
	
	public static String clustertype = "";
	public static String nodeId = ""; 
	
}
