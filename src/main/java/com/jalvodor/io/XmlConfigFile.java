/*
 * Reads an XML file whose root must be "configuration" and hands selected elements to loaders that
 * subclasses register. Each register call walks or extends a tree of ConfigNode keyed by element
 * names, so paths that share a prefix share nodes. load() runs onBeforeLoad, parses the file if it
 * exists, checks the root, then walks the DOM only along registered names, calling each loader on
 * its matching elements, and finally runs onAfterLoad. Loaders must be registered before load()
 * for them to run, and the typed attribute helpers throw XmlConfigException on malformed values.
 */
package com.jalvodor.io;

import java.io.File;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Xml配置文件
 * 
 * 1）初始化，调Register方法注册配置加载器，针对每个关心的节点注册；
 * 
 * 2）像下面代码一样，在注册时就标识出与解析对应的配置文件结构
 * 
 * register(new XmlConfigLoader()
 * {
 * 		@Override
 *		public void execute(Element root) throws XmlConfigException
 *		{
 *		}	
 * },BaseNode.SHARDSERVER,BaseNode.SHARDSERVER_SERVER,BaseNode.SHARDSERVER_SERVER_LIST);
 * 
 *
 */
public abstract class XmlConfigFile
{
	/**
	 * 节点信息
	 */
	private class ConfigNode
	{
		/*
		 * 执行功能的Loader
		 */
		public XmlConfigLoader Loader=null;
		
		/*
		 * 子节点
		 */
		public HashMap<String,ConfigNode> Childs=null;
	}
	
	/**
	 * 关于xml默认节点名称
	 */
	private final String NODE_ROOT="configuration";
	
	private String m_Path;
	/**
	 * Stands for the root element; register never sets its Loader because empty paths are skipped,
	 * so the root element itself is never passed to a loader.
	 */
	private ConfigNode m_RootNode;
	
	public XmlConfigFile(String path)
	{
		if(path==null)
		{
			throw new NullPointerException();
		}
		m_Path=path;
		m_RootNode=new ConfigNode();
	}
	
	/**
	 * 加载内容
	 * 
	 * @param path xml路径
	 * @throws XmlConfigException
	 */
	private void loadContent(String path) throws XmlConfigException
	{
		this.onBeforeLoad();
		
		File file=new File(path);
		// A missing file is not an error: both hooks still run, but no loader is called.
		if(file.exists())
		{
			loadDocument(file);
		}
		
		this.onAfterLoad();
	}
	
	/**
	 * 加载文档
	 * 
	 * @param file 文件
	 * @throws XmlConfigException
	 */
	private void loadDocument(File file) throws XmlConfigException
	{
		Document doc;
		try
		{
			DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
			// 不解析外部实体
			dbf.setExpandEntityReferences(false);
			try
			{
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch(ParserConfigurationException ignored)
			{
			}
			DocumentBuilder dBuilder=dbf.newDocumentBuilder();
			doc=dBuilder.parse(file);
		}
		catch(Exception e)
		{
			// The message is null; the parse or I/O failure is kept as the cause.
			throw new XmlConfigException(null,e);
		}
		
		Element root=doc.getDocumentElement();
		if(root!=null)
		{
			// Exact, case-sensitive match, so a root named "Configuration" is rejected.
			if(!root.getNodeName().equals(NODE_ROOT))
			{
				throw new XmlConfigException("Invalid root node");
			}
			
			traversal(root,m_RootNode);
		}
	}
	
	/**
	 * 遍历
	 * 
	 * @param cur 当前xml节点
	 * @param node 配置节点信息
	 * @throws XmlConfigException
	 */
	private void traversal(Element cur,ConfigNode node) throws XmlConfigException
	{
		// The loader runs before the children are visited, so a parent's loader sees its element
		// before any descendant loader does. Any exception, including an XmlConfigException, is
		// wrapped once more.
		if(node.Loader!=null)
		{
			try
			{
				node.Loader.execute(cur);
			}
			catch(Exception e)
			{
				throw new XmlConfigException(null,e);
			}
		}
		
		if(node.Childs!=null)
		{
			NodeList list=cur.getChildNodes();
			Node child;		
			for(int i=0;i<list.getLength();++i)
			{
				child=list.item(i);
				if(child.getNodeType()==Node.ELEMENT_NODE)
				{
					String name=child.getNodeName();
					// Unregistered names are skipped along with their whole subtree; repeated
					// elements with the same name, such as two "server" children, each reach the
					// same node's loader.
					if(node.Childs.containsKey(name))
					{
						traversal((Element)child,node.Childs.get(name));
					}
				}
			}
		}
	}
	
	/**
	 * 注册
	 * 
	 * @param loader 配置加载器
	 * @param path 节点间结构关系
	 */
	protected void register(XmlConfigLoader loader,String...path)
	{
		if(path==null || path.length==0)
		{
			return;
		}
		
		ConfigNode node=m_RootNode;
		String key;
		ConfigNode cur;
		for(int i=0;i<path.length;++i)
		{
			key=path[i];
			// Existing nodes are reused: after register(a,"x","y"), register(b,"x") sets x's
			// loader and leaves y and its loader in place.
			if(node.Childs!=null && node.Childs.containsKey(key))
			{
				cur=node.Childs.get(key);
				node=cur;
			}
			else
			{
				if(node.Childs==null)
				{
					node.Childs=new HashMap<String,ConfigNode>();
				}
				cur=new ConfigNode();
				node.Childs.put(key, cur);
				node=cur;
			}
		}
		
		// Registering the same path again replaces the earlier loader.
		node.Loader=loader;
	}
	
	/**
	 * 开始加载前操作
	 * 
	 * @throws XmlConfigException
	 */
	protected void onBeforeLoad() throws XmlConfigException
	{}
	
	/**
	 * 加载完毕后操作
	 * 
	 * @throws XmlConfigException
	 */
	protected void onAfterLoad() throws XmlConfigException
	{}
	
	/**
	 * 获取属性字符串
	 * 
	 * @param node 当前节点
	 * @param attributeName 属性名
	 * @return 字符串
	 */
	protected String getValue(Element node,String attributeName)
	{
		String result=node.getAttribute(attributeName);
		// DOM returns "" for an absent attribute; this check covers implementations that return
		// null.
		if(result==null)
		{
			result="";
		}
		return result;
	}
	
	/**
	 * 获取属性Int值
	 * 
	 * @param node 当前节点
	 * @param attributeName 属性名
	 * @param defaultValue 默认值
	 * @return 整型
	 * @throws XmlConfigException
	 */
	protected int getIntValue(Element node,String attributeName,int defaultValue) throws XmlConfigException
	{
		String tmp=getValue(node,attributeName).trim();
		// An absent or blank attribute returns the default; " 42 " parses to 42, while "12a"
		// throws with a "nodeName:attributeName" message.
		if(!tmp.isEmpty())
		{
			try
			{
				defaultValue=Integer.parseInt(tmp);
			}
			catch(Exception ex)
			{
				throw new XmlConfigException("Could not parse "+node.getNodeName()+":"+attributeName,ex);
			}
		}
		return defaultValue;
	}
	
	/**
	 * 获取属性Long值
	 * 
	 * @param node 当前节点
	 * @param attributeName 属性名
	 * @param defaultValue 默认值
	 * @return 长整型
	 * @throws XmlConfigException
	 */
	protected long getLongValue(Element node,String attributeName,long defaultValue) throws XmlConfigException
	{
		String tmp=getValue(node,attributeName).trim();
		// Same rules as getIntValue, parsed as a long.
		if(!tmp.isEmpty())
		{
			try
			{
				defaultValue=Long.parseLong(tmp);
			}
			catch(Exception ex)
			{
				throw new XmlConfigException("Could not parse "+node.getNodeName()+":"+attributeName,ex);
			}
		}
		return defaultValue;
	}
	
	/**
	 * 获取属性Bool值
	 * 
	 * @param node 当前节点
	 * @param attributeName 属性名
	 * @param defaultValue 默认值
	 * @return 布尔
	 * @throws XmlConfigException
	 */
	protected boolean getBooleanValue(Element node,String attributeName,boolean defaultValue) throws XmlConfigException
	{
		String tmp=getValue(node,attributeName).trim();
		if(!tmp.isEmpty())
		{
			// Only lowercase "true" or "false" after trimming are accepted; "True" or "1" throws.
			if(tmp.equals("true"))
			{
				defaultValue=true;
			}
			else if(tmp.equals("false"))
			{
				defaultValue=false;
			}
			else
			{
				throw new XmlConfigException("Could not parse "+node.getNodeName()+":"+attributeName);
			}
		}
		return defaultValue;
	}
	
	/**
	 * 加载配置
	 * 
	 * @throws XmlConfigException
	 */
	public void load() throws XmlConfigException
	{
		// Each call parses the file again and runs the registered loaders and both hooks again.
		loadContent(m_Path);
	}
}
