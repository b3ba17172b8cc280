package com.tendcloud.batch;

/**
 * A node as the controller registers it; the id is Standard.stdNodeId of its address and port.
 */
public class Node {
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
