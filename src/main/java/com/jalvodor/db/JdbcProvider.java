package com.jalvodor.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * JDBC数据库提供程序
 * 
 */
public class JdbcProvider extends DboProvider
{
	/**
	 * 数据库驱动名称
	 */
	private String m_DriverName;
	
	/**
	 * 数据库连接属性
	 */
	private Properties m_Properties;
	
	/**
	 * 数据库转接器
	 */
	private DboTransposer m_Transposer;
	
	/**
	 * 初始化JDBC数据库提供程序
	 * 
	 * @param driverName
	 *            数据库驱动名称
	 * @param connectionString
	 *            数据库连接字符串
	 * @param properties
	 *            数据库连接属性
	 * @param transposer
	 *            数据库转接器
	 * @throws ClassNotFoundException
	 *             加载数据库驱动失败
	 */
	public JdbcProvider(String driverName, String connectionString, Properties properties,
		DboTransposer transposer)
		throws ClassNotFoundException
	{
		super(connectionString);
		// connectionString and properties are not checked. properties may be null, as the shorter
		// constructors pass.
		if ((driverName == null) || (transposer == null))
		{
			throw new NullPointerException();
		}
		m_DriverName = driverName;
		m_Properties = properties;
		m_Transposer = transposer;
		// Loading the class by name lets the driver register itself with DriverManager. An unknown
		// name throws here, so no provider is built.
		Class.forName(m_DriverName);
	}
	
	/**
	 * 初始化JDBC数据库提供程序
	 * 
	 * @param driverName
	 *            数据库驱动名称
	 * @param connectionString
	 *            数据库连接字符串
	 * @param transposer
	 *            数据库转接器
	 * @throws ClassNotFoundException
	 *             加载数据库驱动失败
	 */
	public JdbcProvider(String driverName, String connectionString, DboTransposer transposer)
		throws ClassNotFoundException
	{
		this(driverName, connectionString, null, transposer);
	}
	
	/**
	 * 初始化JDBC数据库提供程序
	 * 
	 * @param driverName
	 *            数据库驱动名称
	 * @param connectionString
	 *            数据库连接字符串
	 * @param properties
	 *            数据库连接属性
	 * @throws ClassNotFoundException
	 *             加载数据库驱动失败
	 */
	public JdbcProvider(String driverName, String connectionString, Properties properties)
		throws ClassNotFoundException
	{
		this(driverName, connectionString, properties, new DboTransposer());
	}
	
	/**
	 * 初始化JDBC数据库提供程序
	 * 
	 * @param driverName
	 *            数据库驱动名称
	 * @param connectionString
	 *            数据库连接字符串
	 * @throws ClassNotFoundException
	 *             加载数据库驱动失败
	 */
	public JdbcProvider(String driverName, String connectionString)
		throws ClassNotFoundException
	{
		this(driverName, connectionString, null, new DboTransposer());
	}
	
	@Override
	public DboConnection create()
		throws DboException
	{
		Connection physics = null;
		try
		{
			physics = DriverManager.getConnection(connectionString, m_Properties);
			// New connections start in auto-commit, matching a JdbcConnection that begins outside
			// a transaction.
			physics.setAutoCommit(true);
		}
		catch (SQLException ex)
		{
			// Only SQLException is caught. The half-open connection is closed before rethrowing.
			JdbcUtility.closeConnection(physics);
			throw new DboException(ex);
		}
		return new JdbcConnection(physics, connectionString, m_Transposer);
	}
}
