package com.tendcloud.example;

import com.tendcloud.controller.client.embed.InitClientServlet;
import com.tendcloud.enums.NodeType;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * An etl node as a servlet container starts it: embedded Jetty loads InitClientServlet on start-up
 * with the init params a web.xml would give, and the servlet runs ExampleApplication.
 */
public class ExampleNode {

	/**
	 * Port 0 lets Jetty pick a free port. The node id still comes from the serviceid property, not
	 * from this port.
	 */
	public static Server start(int port) throws Exception {
		ServletContextHandler context = new ServletContextHandler();
		ServletHolder holder = context.addServlet(InitClientServlet.class, "/init");
		holder.setInitParameter("domain", "demo");
		holder.setInitParameter("node.type", String.valueOf(NodeType.etl.getIndex()));
		holder.setInitParameter("rest.server", "http://localhost:8082/rest");
		holder.setInitParameter("proxy.clazz", ExampleApplication.class.getName());
		// A positive init order loads the servlet at start-up rather than on the first request to
		// /init.
		holder.setInitOrder(1);
		Server server = new Server(port);
		server.setHandler(context);
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		String serviceid = System.getProperty("serviceid");
		// The port is the serviceid's last four characters, e.g. "node8090" gives 8090. A missing
		// property throws NullPointerException.
		start(Integer.parseInt(serviceid.substring(serviceid.length() - 4))).join();
	}
}
