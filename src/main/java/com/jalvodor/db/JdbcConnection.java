/*
 * Wraps one JDBC Connection and runs queries, updates and scalar lookups written with
 * colon-prefixed named parameters. createCommand turns each :name into a JDBC "?" and binds values
 * from DboParameters in order of appearance. executeQuery, executeNonQuery and executeScalar each
 * build a statement through createCommand and close it in a finally block. m_Transacting records
 * that startTransaction has switched auto-commit off. commit and rollback switch auto-commit back
 * on and clear the flag, while setReadOnly and a second startTransaction are refused while it is
 * set.
 */
package com.jalvodor.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * JDBC数据库连接
 * 
 */
public class JdbcConnection extends DboConnection
{
	/**
	 * 参数未定义
	 */
	private static final String PARAMETER_UNDEFINED = "参数 %s 未定义";
	/**
	 * 事务处理期间，禁止操作
	 */
	private static final String TRANSACTION_CARRYING = "事务处理期间，禁止操作";
	
	/**
	 * 物理数据库连接
	 */
	private Connection m_Physics;
	/**
	 * 是否处于事务中
	 */
	private boolean m_Transacting;
	
	/**
	 * 初始化JDBC数据库连接
	 * 
	 * @param physics
	 *            物理连接
	 * @param connectionString
	 *            数据库连接字符串
	 * @param transposer
	 *            数据库转接器
	 */
	public JdbcConnection(Connection physics, String connectionString, DboTransposer transposer)
	{
		super(connectionString, transposer);
		m_Physics = physics;
		m_Transacting = false;
	}
	
	/**
	 * With no parameters the text is prepared unchanged, so colons stay literal. Otherwise every
	 * ":" followed by word characters, including inside quoted literals, becomes "?", and its name
	 * is recorded in order. Example: "where a=:id or b=:id" becomes "where a=? or b=?" with id
	 * bound at indexes 1 and 2.
	 */
	protected PreparedStatement createCommand(String statement, DboParameters parameters)
		throws SQLException
	{
		PreparedStatement command;
		if ((parameters == null) || parameters.isEmpty())
		{
			command = m_Physics.prepareStatement(statement);
		}
		else
		{
			ArrayList<String> jdbcParams = new ArrayList<String>();
			StringBuffer jdbcStatement = new StringBuffer();
			final String regex = "(:(\\w+))";
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(statement);
			while (matcher.find())
			{
				// Group 2 is the name without its colon, which is the key looked up in parameters.
				jdbcParams.add(matcher.group(2));
				matcher.appendReplacement(jdbcStatement, "?");
			}
			// Copies the text after the last marker; without it the end of the statement would be
			// lost.
			matcher.appendTail(jdbcStatement);
			command = m_Physics.prepareStatement(jdbcStatement.toString());
			
			// A statement with no markers ignores the supplied parameters.
			if (!jdbcParams.isEmpty())
			{
				int paramIndex = 1;
				for (String jdbcParam : jdbcParams)
				{
					DboParameter parameter = parameters.get(jdbcParam);
					if (parameter == null)
					{
						// Each marker needs a matching parameter; a missing name aborts binding
						// with its name in the message.
						throw new SQLException(String.format(PARAMETER_UNDEFINED, jdbcParam));
					}
					// setObject leaves the SQL type mapping of each value to the driver.
					command.setObject(paramIndex++, parameter.getValue());
				}
			}
		}
		return command;
	}
	
	@Override
	public void close()
	{
		try
		{
			// Errors are swallowed, so close also returns normally on a broken connection.
			m_Physics.close();
		}
		catch (Exception ignore)
		{
			
		}
	}
	
	@Override
	public boolean validate()
	{
		boolean valid = false;
		try
		{
			// JDBC reads this timeout in seconds, so the check can wait up to 1000 seconds; any
			// error reports invalid.
			valid = m_Physics.isValid(1000);
		}
		catch (Exception ignore)
		{
			
		}
		return valid;
	}
	
	/**
	 * 取得数据库连接只读状态
	 * 
	 * @return 数据库连接只读状态，true - 只读，或是false - 非只读
	 */
	@Override
	public boolean isReadOnly()
	{
		boolean readOnly = false;
		try
		{
			// Returns false when the driver throws.
			readOnly = m_Physics.isReadOnly();
		}
		catch (Exception ignore)
		{
			
		}
		return readOnly;
	}
	
	/**
	 * 设置数据库连接只读状态
	 * 
	 * @param readOnly
	 *            数据库连接只读状态，true - 只读，或是false - 非只读
	 * @throws DboException
	 *             数据库连接错误
	 */
	@Override
	public void setReadOnly(boolean readOnly)
		throws DboException
	{
		// Read-only mode may only change outside a transaction.
		if (m_Transacting)
		{
			throw new DboException(TRANSACTION_CARRYING);
		}
		try
		{
			m_Physics.setReadOnly(readOnly);
		}
		catch (Exception ex)
		{
			throw new DboException(ex);
		}
	}
	
	@Override
	public boolean existTransaction()
	{
		return m_Transacting;
	}
	
	@Override
	public void startTransaction()
		throws DboException
	{
		if (m_Transacting)
		{
			throw new DboException(TRANSACTION_CARRYING);
		}
		try
		{
			// The parameterless form always uses read committed.
			m_Physics.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
			m_Physics.setAutoCommit(false);
			m_Transacting = true;
		}
		catch (Exception ex)
		{
			throw new DboException(ex);
		}
	}
	
	@Override
	public void startTransaction(IsolatedLevel level)
		throws DboException
	{
		if (m_Transacting)
		{
			throw new DboException(TRANSACTION_CARRYING);
		}
		try
		{
			// The default branch keeps the connection's current isolation; a null level fails here
			// and is rethrown as DboException.
			switch (level)
			{
				case ReadUncommitted:
					m_Physics.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
					break;
				case ReadCommitted:
					m_Physics.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
					break;
				case RepeatableRead:
					m_Physics.setTransactionIsolation(Connection.TRANSACTION_REPEATABLE_READ);
					break;
				case Serializable:
					m_Physics.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
					break;
				default:
					break;
			}
			// m_Transacting becomes true only after both calls succeed, so a failed start leaves
			// the flag clear.
			m_Physics.setAutoCommit(false);
			m_Transacting = true;
		}
		catch (Exception ex)
		{
			throw new DboException(ex);
		}
	}
	
	@Override
	public void commit()
		throws DboException
	{
		// Without an open transaction commit does nothing.
		if (m_Transacting)
		{
			try
			{
				m_Physics.commit();
				// Restoring auto-commit makes later statements commit one by one again.
				m_Physics.setAutoCommit(true);
				m_Transacting = false;
			}
			catch (Exception ex)
			{
				throw new DboException(ex);
			}
		}
	}
	
	@Override
	public void rollback()
	{
		if (m_Transacting)
		{
			try
			{
				// Errors are swallowed; if rollback fails the flag stays true.
				m_Physics.rollback();
				m_Physics.setAutoCommit(true);
				m_Transacting = false;
			}
			catch (Exception ignore)
			{
				
			}
		}
	}
	
	@Override
	public DataSet executeQuery(String statement, DboParameters parameters)
		throws DboException
	{
		if (statement == null)
		{
			throw new NullPointerException();
		}
		
		// Each result set the statement returns becomes one DataTable, added in order.
		DataSet dataSet = new DataSet();
		
		PreparedStatement command = null;
		try
		{
			ResultSet rs = null;
			try
			{
				command = createCommand(statement, parameters);
				rs = command.executeQuery();
				DataTable table = DataTable.create(rs);
				rs.close();
				rs = null;
				dataSet.tables.add(table);
				// getMoreResults is true only when the next result is a result set, so an update
				// count or the end stops the loop.
				while (command.getMoreResults())
				{
					rs = command.getResultSet();
					table = DataTable.create(rs);
					rs.close();
					rs = null;
					dataSet.tables.add(table);
				}
			}
			catch (Exception ex)
			{
				// rs is non-null only when a result set was open at the failure, so only that one
				// is closed here; the statement closes in finally.
				JdbcUtility.closeResultSet(rs);
				throw new DboException(ex);
			}
		}
		finally
		{
			JdbcUtility.closeCommand(command);
		}
		
		return dataSet;
	}
	
	@Override
	public int executeNonQuery(String statement, DboParameters parameters)
		throws DboException
	{
		if (statement == null)
		{
			throw new NullPointerException();
		}
		
		int value;
		
		PreparedStatement command = null;
		try
		{
			command = createCommand(statement, parameters);
			// The returned value is the driver's update count.
			value = command.executeUpdate();
		}
		catch (Exception ex)
		{
			throw new DboException(ex);
		}
		finally
		{
			JdbcUtility.closeCommand(command);
		}
		
		return value;
	}
	
	@Override
	public Object executeScalar(String statement, DboParameters parameters)
		throws DboException
	{
		if (statement == null)
		{
			throw new NullPointerException();
		}
		
		Object result = null;
		
		PreparedStatement command = null;
		try
		{
			ResultSet rs = null;
			try
			{
				command = createCommand(statement, parameters);
				rs = command.executeQuery();
				ResultSetMetaData rsmd = rs.getMetaData();
				// The result is the first column of the first row, or null when there are no rows
				// or no columns.
				if (rsmd.getColumnCount() > 0)
				{
					if (rs.next())
					{
						result = rs.getObject(1);
					}
				}
				rs.close();
			}
			catch (Exception ex)
			{
				JdbcUtility.closeResultSet(rs);
				throw new DboException(ex);
			}
		}
		finally
		{
			JdbcUtility.closeCommand(command);
		}
		
		return result;
	}
}
