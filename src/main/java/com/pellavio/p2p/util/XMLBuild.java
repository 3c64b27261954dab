/*
 * Converts between XML strings and annotated entity objects with XStream. Parsing binds the root
 * element "crs" to the target class and limits deserializable types through configurePermissions
 * before calling fromXML. Serializing binds the entity class to the root "custody_req", then
 * prefixes an XML declaration and strips newlines. Each call builds its own XStream, so no
 * configuration carries over between calls.
 */
package com.pellavio.p2p.util;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.io.xml.XmlFriendlyNameCoder;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

public class XMLBuild {
	public static String xmlHead = "<?xml version='1.0' encoding='UTF-8'?>";

	/**
	 * XML转换实体
	 * 
	 * @param xmlStr
	 *            XML文档
	 * @param clazz
	 *            转换实体类
	 * @return T 实体
	 */
	public static <T> T parseXMLToEntity(String xmlStr, Class<T> clazz)
			throws Exception {
		T e = null;
		XStream xStreamBean = new XStream(new DomDriver());
		// 支持注解
		xStreamBean.autodetectAnnotations(true);
		// 限定可解析的类型
		configurePermissions(xStreamBean, clazz);
		// 根节点
		xStreamBean.alias("crs", clazz);
		try {
			// 开始解析转换
			e = (T) xStreamBean.fromXML(xmlStr);
		} catch (Exception ex) {
			throw new RuntimeException("XML转换实体 , 解析失败 : "
					+ ex.getLocalizedMessage());
		}
		// 检验转换
		if (e == null) {
			throw new RuntimeException("XML转换实体 , 解析失败, 转换实体类为NULL");
		}
		return e;
	}

	private static void configurePermissions(XStream xs, Class<?> clazz) {
		// NONE clears every permission first, so only the grants below apply: null, primitives,
		// arrays, the listed value types, the target class, collections, maps and the target's
		// package tree.
		xs.addPermission(NoTypePermission.NONE);
		xs.addPermission(NullPermission.NULL);
		xs.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xs.addPermission(ArrayTypePermission.ARRAYS);
		xs.allowTypes(new Class[] { String.class, Date.class,
				BigDecimal.class, BigInteger.class, clazz });
		xs.allowTypeHierarchy(Collection.class);
		xs.allowTypeHierarchy(Map.class);
		// getPackage can return null, for example for the default package; then only the explicit
		// grants apply.
		if (clazz.getPackage() != null) {
			xs.allowTypesByWildcard(new String[] { clazz.getPackage()
					.getName() + ".**" });
		}
	}

	/**
	 * Entity转换XML
	 * 
	 * @param entity
	 *            实体
	 * @return String 转换XML文档
	 */
	public static <E> String parseEntityToXML(E entity) throws Exception {

		// With "_" as the escape replacement, a field like user_id is written unchanged instead of
		// with a doubled underscore, and $ becomes "-_".
		XStream xStream = new XStream(new DomDriver("UTF-8", new XmlFriendlyNameCoder(
				"-_", "_")));
		// 支持注解
		xStream.autodetectAnnotations(true);
		// 根节点
		xStream.alias("custody_req", entity.getClass());
		// 解析实体
		String s = xStream.toXML(entity);
		// 检验转换
		if (s == null) {
			throw new RuntimeException("entity转换XML失败");
		}
		// Removing newlines gives a one-line document after the prepended declaration.
		return xmlHead + s.replaceAll("\\n", "");
	}
}
