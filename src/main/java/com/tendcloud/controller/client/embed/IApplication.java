/*
 * Startup hook: InitClientServlet creates the class named in proxy.clazz and calls run
 * reflectively.
 */
package com.tendcloud.controller.client.embed;

/**
 * 用户实现该接口，来完成METRIK的启动
 * 系统先获取METRIK实现类的反射，然后直接调用其中的method
 * 
 */
public interface IApplication {
	public void run();
}
