package com.tendcloud.meta;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A cube of a fact table: its dimensions and the metric it counts.
 */
@XmlRootElement
public class Cube {
	private String name;
	/**
	 * Ordered; callers index dimensions by position. Null until set.
	 */
	private List<Dimension> dimension;
	/**
	 * The single metric the cube counts.
	 */
	private Metric metric;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Dimension> getDimension() {
		return dimension;
	}

	public void setDimension(List<Dimension> dimension) {
		this.dimension = dimension;
	}

	public Metric getMetric() {
		return metric;
	}

	public void setMetric(Metric metric) {
		this.metric = metric;
	}
}
