package com.tendcloud.example;

import com.tendcloud.controller.client.embed.IApplication;
import com.tendcloud.controller.client.embed.Initer;

/** Serves the DAG tasks of this node's cluster type with ExampleWorker. */
public class ExampleApplication implements IApplication {

	/**
	 * Called once the init servlet has read its params.
	 */
	public void run() {
		// Given only the class, so ExampleWorker must be instantiable with no arguments.
		Initer.init4DAG(ExampleWorker.class);
	}
}
