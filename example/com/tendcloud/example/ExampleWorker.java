/*
 * Implements a DAG worker that marks every task as succeeded and counts its input addresses as
 * successes; init does nothing.
 */
package com.tendcloud.example;

import com.tendcloud.batch.FeedBack;
import com.tendcloud.controller.client.dag.IWorker;
import com.tendcloud.controller.client.dag.OneTask;
import com.tendcloud.enums.IsSucc;

/** Counts a task's input addresses as its successes. */
public class ExampleWorker implements IWorker {

	public void init() {
	}

	public FeedBack work(OneTask task) {
		FeedBack feedback = new FeedBack();
		feedback.setIsSucc(IsSucc.yes.getIndex());
		// A task with no address list counts zero, and two addresses give a success count of 2.
		feedback.setSuccCount(task.getAddr() == null ? 0 : task.getAddr().size());
		return feedback;
	}
}
