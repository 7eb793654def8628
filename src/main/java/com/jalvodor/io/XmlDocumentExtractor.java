/*
 * Parses the XML document at documentPath and reports elements at registered name paths to the
 * subclass through onExtractBookmark, together with the integer bookmark given for that path.
 * register builds a tree of XmlMark under the root; intermediate marks stay inactive and only
 * route the walk. execute() runs onBeforeExtract, parses, checks the root name against rootName,
 * walks the tree in pre-order, then runs onAfterExtract. The attribute helpers return the default
 * for empty values and null for malformed ones instead of throwing.
 */
package com.jalvodor.io;

import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Xml文档抽取类
 *
 */
public abstract class XmlDocumentExtractor {
	/**
	 * Its %s receives documentPath when the root is missing or has a different name.
	 */
	private static final String INVALID_ROOT = "析取%s出错，未定义有效的根节点";

	/**
	 * 描述一个标记，通过标记把XML文档结构映射到书签
	 * 
	 * 
	 */
	private class XmlMark {
		/**
		 * 是否存在有效标记,与bookmark成对存在
		 */
		boolean active = false;
		/**
		 * 真实自定义标记
		 */
		int bookmark = 0;

		/**
		 * 子节点 key:node； value:XmlMark
		 */
		HashMap<String, XmlMark> children = null;
	}

	/**
	 * 文档地址
	 */
	public final String documentPath;

	/**
	 * 根节点名称
	 */
	public final String rootName;

	/**
	 * 根标记
	 */
	private XmlMark m_RootMark;

	public XmlDocumentExtractor(String document, String root) {
		// Both arguments are required; a null makes construction fail at once instead of at
		// execute().
		if (document == null || root == null) {
			throw new NullPointerException();
		}

		documentPath = document;
		rootName = root;
		m_RootMark = new XmlMark();
	}

	/**
	 * 构造函数
	 * 
	 * @param document
	 */
	public XmlDocumentExtractor(String document) {
		// Uses "configuration" as the expected root name.
		this(document, "configuration");
	}

	/**
	 * 遍历
	 * 
	 * @param node
	 * @param mark
	 * @throws XmlDocumentException
	 */
	private void traverse(Element node, XmlMark mark)
			throws XmlDocumentException {
		// Active marks are reported before their children are walked, so a parent's bookmark
		// arrives before any descendant's.
		if (mark.active) {
			onExtractBookmark(mark.bookmark, node);
		}

		if (mark.children != null) {
			NodeList nodes = node.getChildNodes();
			for (int i = 0; i < nodes.getLength(); ++i) {
				Node child = nodes.item(i);
				if (child.getNodeType() == Element.ELEMENT_NODE) {
					String name = child.getNodeName();
					// Names with no mark are skipped along with everything beneath them.
					XmlMark curMark = mark.children.get(name);
					if (curMark != null) {
						traverse((Element) child, curMark);
					}
				}
			}
		}
	}

	/**
	 * 注册(多个节点定位相同最后一个有效)
	 * 
	 * @param bookmark
	 *            标志
	 * @param structure
	 *            索引路径
	 */
	protected void register(int bookmark, String... structure) {
		// Empty paths are ignored, so the root mark never becomes active and the root element
		// itself is never reported.
		if (structure == null || structure.length == 0) {
			return;
		}

		XmlMark mark = m_RootMark;
		for (int i = 0; i < structure.length; ++i) {
			String node = structure[i];
			XmlMark curMark = null;

			// When the map has just been created, curMark stays null and a fresh mark is added
			// below.
			if (mark.children == null) {
				mark.children = new HashMap<String, XmlMark>();
			} else {
				curMark = mark.children.get(node);
			}

			if (curMark == null) {
				curMark = new XmlMark();
				mark.children.put(node, curMark);
			}

			mark = curMark;
		}

		mark.active = true;
		// Example: register(1,"a","b") then register(2,"a","b") makes element b report bookmark 2.
		mark.bookmark = bookmark;
	}

	/**
	 * 获取节点的属性值
	 * 
	 * @param node
	 *            节点
	 * @param attribute
	 *            属性名
	 * @return 字符串
	 */
	protected String getStringValue(Element node, String attribute) {
		// Returns the DOM value unchanged, which is "" for an absent attribute.
		return node.getAttribute(attribute);
	}

	/**
	 * 获取节点属性的Integer值
	 * 
	 * @param node
	 *            节点
	 * @param attribute
	 *            属性名
	 * @param defaultValue
	 *            默认值
	 * @return 整型
	 */
	protected Integer getIntegerValue(Element node, String attribute,
			Integer defaultValue) {
		Integer value = defaultValue;
		String sValue = node.getAttribute(attribute);
		// The emptiness test comes before the trim, so " 7 " gives 7, "" gives the default, and a
		// whitespace-only or "x7" value gives null, letting callers tell malformed values from
		// absent ones.
		if (!sValue.isEmpty()) {
			sValue = sValue.trim();
			try {
				value = new Integer(sValue);
			} catch (Exception e) {
				value = null;
			}
		}
		return value;
	}

	/**
	 * 获取节点属性的Long值
	 * 
	 * @param node
	 *            节点
	 * @param attribute
	 *            属性名
	 * @param defaultValue
	 *            默认值
	 * @return 长整型
	 */
	protected Long getLongValue(Element node, String attribute,
			Long defaultValue) {
		Long value = defaultValue;
		String sValue = node.getAttribute(attribute);
		// Same rules as getIntegerValue, parsed as a Long.
		if (!sValue.isEmpty()) {
			sValue = sValue.trim();
			try {
				value = new Long(sValue);
			} catch (Exception e) {
				value = null;
			}
		}
		return value;
	}

	/**
	 * 获取节点属性的Boolean值
	 * 
	 * @param node
	 *            节点
	 * @param attribute
	 *            属性名
	 * @param defaultValue
	 *            默认值
	 * @return 布尔
	 */
	protected Boolean getBooleanValue(Element node, String attribute,
			Boolean defaultValue) {
		Boolean value = defaultValue;
		String sValue = node.getAttribute(attribute);
		if (!sValue.isEmpty()) {
			sValue = sValue.trim();
			// Case-sensitive; "True" or "yes" gives null.
			if (sValue.equals("true")) {
				value = true;
			} else if (sValue.equals("false")) {
				value = false;
			} else {
				value = null;
			}
		}
		return value;
	}

	/**
	 * 抽取前操作
	 */
	protected void onBeforeExtract() throws XmlDocumentException {
	}

	/**
	 * 提取标记
	 * 
	 * @param bookmark
	 *            标记
	 * @param node
	 *            节点，不同标记代表不同节点
	 */
	protected abstract void onExtractBookmark(int bookmark, Element node)
			throws XmlDocumentException;

	/**
	 * 抽取完毕后操作
	 */
	protected void onAfterExtract() throws XmlDocumentException {
	}

	/**
	 * 开启任务
	 */
	public void execute() throws XmlDocumentException {
		// Runs even if parsing later fails, whereas onAfterExtract runs only when the whole walk
		// succeeds.
		onBeforeExtract();

		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// 不解析外部实体
			dbf.setExpandEntityReferences(false);
			// External entities are switched off, and a feature the parser does not support is
			// skipped.
			try {
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException ignored) {
			}
			DocumentBuilder dBuilder = dbf.newDocumentBuilder();

			// parse(String) treats documentPath as a URI, not as a plain file path.
			Document doc = dBuilder.parse(documentPath);
			Element root = doc.getDocumentElement();

			if (root == null || !rootName.equals(root.getNodeName())) {
				throw new XmlDocumentException(String.format(INVALID_ROOT,
						documentPath));
			}

			traverse(root, m_RootMark);
		} catch (XmlDocumentException e) {
			throw e;
		} catch (Exception e) {
			throw new XmlDocumentException(e);
		}

		onAfterExtract();
	}
}
