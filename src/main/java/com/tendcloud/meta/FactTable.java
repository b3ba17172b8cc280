/*
 * JAXB root-element bean that names a fact table and one version of it.
 */
package com.tendcloud.meta;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * One version of a fact table.
 */
@XmlRootElement
public class FactTable {
	private String name;
	/**
	 * The version is kept as text; the tests compare it with strings such as "1" and "2".
	 */
	private String version;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
