package com.tendcloud.meta;

import com.tendcloud.exception.BusinessException;
import com.tendcloud.mapbean.ColumnPojo;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Column value is bound as an XML attribute; the type is one of the constants below.
 */
@XmlRootElement
public class Column {
	// 标准Int类型
	public static final String INT_CT = "int";
	
	// 标准Long类型
	public static final String LONG_CT = "long";
	
	// 标准Double类型
	public static final String DOUBLE_CT = "double";
	
	// 标准Boolean类型
	public static final String BOOLEAN_CT = "boolean";
	
	// 标准String类型
	public static final String STRING_CT = "string";
	
	// 列的名称
	private String name;
	
	// 列的类型, int,long...
	private String type;
	
	// 列是否非空
	private boolean notnull;
	
	// 列的长度
	private int length;
	
	// 列的值
	@XmlAttribute
	private Object value;
	
	/**
	 * 根据指定的类型获取列值
	 * @param clazz 指定的类型
	 * @return 列值
	 * @throws BusinessException 
	 */
	public <T> T getValue(Class<T> clazz) throws BusinessException{
		// A null value returns null for any requested class, because cast accepts null.
		T t = null;
		try {
			// The cast fails when the value is not an instance of clazz, for example an Integer
			// asked for as a Long.
			t = clazz.cast(value);
		} catch (Exception e) {
			// The original exception is dropped; the message carries only the value and the target
			// class.
			throw new BusinessException("Class cast异常 {0}-->{1}", value, clazz);
		}
		return t;
	}
	
	/**
	 * 获取列值
	 * @return 列值
	 */
	public Object getVaule() {
		// Returns the raw value, spelled getVaule, with no type check.
		return this.value;
	}
	
	/**
	 * @param value the value to set
	 */
	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * @return the notnull
	 */
	public boolean isNotnull() {
		return notnull;
	}

	/**
	 * @param notnull the notnull to set
	 */
	public void setNotnull(boolean notnull) {
		this.notnull = notnull;
	}

	/**
	 * @return the length
	 */
	public int getLength() {
		return length;
	}

	/**
	 * @param length the length to set
	 */
	public void setLength(int length) {
		this.length = length;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	public Column() {
		
	}
	
	/**
	 * The value is not copied from the pojo and stays null until setValue is called.
	 */
	public Column(ColumnPojo c) {
		this.name = c.getName();
		this.type = c.getType();
		this.length = c.getLength();
		this.notnull = c.isNotnull();
	}
}
