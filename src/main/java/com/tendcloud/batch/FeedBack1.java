package com.tendcloud.batch;

/**
 * The feedback BatchManager posts to the controller: a FeedBack with the reporting node's id.
 */
public class FeedBack1 extends FeedBack {
	/**
	 * Filled in by BatchManager.feedback, so callers need not set it.
	 */
	private String nodeid;

	public String getNodeid() {
		return nodeid;
	}

	public void setNodeid(String nodeid) {
		this.nodeid = nodeid;
	}

	/**
	 * Same value as getIsSucc.
	 */
	public int isSucc() {
		return getIsSucc();
	}
}
