/*
 * Static lookups of metadata (domains, engines, metrics, fact tables, cubes) from the server's
 * /meta.json endpoints. Each method joins its arguments, without encoding, into a query string. It
 * then sends a GET through HttpClient and wraps any failure in a BusinessException with the error
 * message. checkDomain alone also keeps its result in a static field.
 */
package com.tendcloud.controller.client.rest;

import com.tendcloud.controller.client.util.JacksonMapper;
import com.tendcloud.exception.BusinessException;
import com.tendcloud.meta.Cube;
import com.tendcloud.meta.FactTable;
import com.tendcloud.meta.Metric;

import java.util.List;
import java.util.Map;

public class MetaUtil {

	/**
	 * Holds the last domain id fetched by checkDomain, and -1 until then. Nothing else in this
	 * class reads it.
	 */
	@Deprecated
	private static int domainid=-1;
	
	/**
	 * 检测域名是否存在
	 * @param domainName
	 * @throws BusinessException 
	 */
	@Deprecated
	public static int checkDomain(String domainName) throws BusinessException {
		String path = "/meta.json/domain?n=" + domainName;
		int domainid =-1;
		try {
			// A null Integer from the server fails when it is unboxed into int, and that is
			// reported as a BusinessException.
			domainid = HttpClient.get(path, Integer.class);
		} catch (Exception e) {
			// 服务器异常，可选择忽略并打印异常日志
			throw new BusinessException("Server Exception. {0}", e.getMessage());
		}
		// Qualified with the class name because the local domainid hides the field.
		MetaUtil.domainid=domainid;
		return domainid;
	}
	
	
	public static String getEngine(String metricName,String domain) throws BusinessException{
		String path = "/meta.json/engine?n=" + metricName+"&d="+domain;
		String engine = null;
		try {
			engine = HttpClient.get(path, String.class);
		} catch (Exception e) {
			// 服务器异常，可选择忽略并打印异常日志
			throw new BusinessException("Server Exception. {0}", e.getMessage());
		}
		return engine;
	}
	
	public static Metric getMetric(String metricName,String domain) throws BusinessException{
		String path = "/meta.json/metric?n=" + metricName+"&d="+domain;
		Metric m = null;
		try {
			m = HttpClient.get(path, Metric.class);
		} catch (Exception e) {
			// 服务器异常，可选择忽略并打印异常日志
			throw new BusinessException("Server Exception. {0}", e.getMessage());
		}
		return m;
	}
	
	
	public static FactTable getLastFactTable(String factName,String domain) throws BusinessException{
		String path = "/meta.json/lf?n=" + factName+"&d="+domain;
		FactTable f = null;
		try {
			f = HttpClient.get(path, FactTable.class);
		} catch (Exception e) {
			// 服务器异常，可选择忽略并打印异常日志
			throw new BusinessException("Server Exception. {0}", e.getMessage());
		}
		return f;
	}
	
	
	public static FactTable getFactTable(String factName,String version,String domain) throws BusinessException{
		// e.g. ("order", "3", "d1") gives /meta.json/fv?n=order&v=3&d=d1.
		String path = "/meta.json/fv?n=" + factName+"&v="+version+"&d="+domain;
		FactTable f = null;
		try {
			f = HttpClient.get(path, FactTable.class);
		} catch (Exception e) {
			// 服务器异常，可选择忽略并打印异常日志
			throw new BusinessException("Server Exception. {0}", e.getMessage());
		}
		return f;
	}
	
	
	public static List<Cube> getCube(String factName,String engine,String domain) throws BusinessException{
		String path = "/meta.json/cube?fn=" + factName+"&e="+engine+"&d="+domain;
		List<Cube> c = null;
		try {
			// get_list is used here because the result is a list of Cube, not a single object.
			c = HttpClient.get_list(path, Cube.class);
		} catch (Exception e) {
			// 服务器异常，可选择忽略并打印异常日志
			throw new BusinessException("Server Exception. {0}", e.getMessage());
		}
		return c;
	}
	
	public static Cube getCubeByName(String cubeName,String domain) throws BusinessException{
		String path = "/meta.json/cn?cn=" + cubeName+"&d="+domain;
		Cube c = null;
		try {
			c = HttpClient.get(path, Cube.class);
		} catch (Exception e) {
			// 服务器异常，可选择忽略并打印异常日志
			throw new BusinessException("Server Exception. {0}", e.getMessage());
		}
		return c;
	}
	
	public static Map<String,FactTable> getAllFacttable(String domain) throws BusinessException{
		String path = "/meta.json/allfact?d="+domain;
		Map<String,FactTable> c = null;
		try {
			// The map is fetched as raw text and parsed here with Jackson into String-to-FactTable
			// entries. A null body returns null, and malformed JSON becomes a BusinessException.
			String json = HttpClient.get(path, String.class);
			c = json == null ? null : JacksonMapper.getObjectMapper().readValue(json, JacksonMapper.getObjectMapper()
					.getTypeFactory().constructMapType(Map.class, String.class, FactTable.class));
		} catch (Exception e) {
			// 服务器异常，可选择忽略并打印异常日志
			throw new BusinessException("Server Exception. {0}", e.getMessage());
		}
		return c;
	}

	
	
}
