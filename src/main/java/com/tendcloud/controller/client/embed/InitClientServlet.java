/*
 * Runs node setup when the container initializes this servlet. It checks the init parameters from
 * web.xml, registers the node with the REST server through Initer.init, and then may start an
 * IApplication implementation named by proxy.clazz. A missing or empty domain, node.type or
 * rest.server stops initialization with a ServletException before any registration happens.
 */
package com.tendcloud.controller.client.embed;

import com.tendcloud.enums.NodeType;

import java.lang.reflect.Method;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

/**
 * 该Servlet完成NODE的注册
 *
 */
public class InitClientServlet extends HttpServlet {
	private static final long serialVersionUID = 2597273823480161301L;

	public void init(ServletConfig servletConfig) throws ServletException {
		super.init(servletConfig);

		String domain = servletConfig.getInitParameter("domain");
		if (domain == null || domain.equals(""))
			throw new ServletException("domain 未在web.xml中配置");

		String nodeType = servletConfig.getInitParameter("node.type");
		if (nodeType == null || nodeType.equals(""))
			throw new ServletException("node.type 未在web.xml中配置");

		String server = servletConfig.getInitParameter("rest.server");
		if (server == null || server.equals(""))
			throw new ServletException("rest.server 未在web.xml中配置");

		// node.type为30时，computer.type必须配置
		String computertype = servletConfig.getInitParameter("computer.type");
		// node.type is compared as a string with the computer type's index, so it must be written
		// as exactly that number, with no spaces.
		if (nodeType.equals(String.valueOf(NodeType.computer.getIndex()))) {
			if (computertype == null || computertype.equals(""))
				throw new ServletException("computer.type 未在web.xml中配置");
		}
		Initer.init(server);

		String appClazz = servletConfig.getInitParameter("proxy.clazz");
		// Failures here are only printed and do not stop the servlet. These include a class that
		// is not found, a class with no accessible no-argument constructor, or a run method that
		// throws.
		if (appClazz != null && !"".equals(appClazz)) {
			try {
				Class clazz = Class.forName(appClazz);
				// metrik的实现类必须实现IApplication接口
				if (IApplication.class.isAssignableFrom(clazz)) {
					Method m = clazz.getMethod("run");
					m.invoke(clazz.newInstance());
				} else {
					System.err.println("Error! " + appClazz + " 未实现IApplication接口");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
