/*
 * JAXB root-element bean that carries only a metric's name.
 */
package com.tendcloud.meta;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class Metric {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
