/*
 * Node work contract; the listener calls init before each work call.
 */
package com.tendcloud.controller.client.dag;

import com.tendcloud.batch.FeedBack;

public interface IWorker {

	public void init();

	public FeedBack work(OneTask task);

}
