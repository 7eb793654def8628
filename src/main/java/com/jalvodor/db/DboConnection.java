/*
 * Abstract base for one database connection: close, validity check, read-only flag, transactions
 * and three kinds of statements. The pool calls validate to decide whether an idle connection is
 * reused, and existTransaction, rollback, isReadOnly and setReadOnly when a connection is
 * returned.
 */
package com.jalvodor.db;

public abstract class DboConnection{
	public final String connectionString;
	public final DboTransposer transposer;
	
	protected DboConnection(String connectionString,DboTransposer transposer){
		// A transposer is required; the connection string may be null.
		if(transposer==null){
			throw new NullPointerException();
		}
		
		this.connectionString=connectionString;
		this.transposer=transposer;
	}
	public abstract void close();
	
	public abstract boolean validate();
	public abstract boolean isReadOnly();
	public abstract void setReadOnly(boolean value) throws DboException;
	
	public abstract boolean existTransaction();
	public abstract void startTransaction() throws DboException;
	public abstract void startTransaction(IsolatedLevel level) throws DboException;
	public abstract void commit() throws DboException;
	public abstract void rollback();
	
	public abstract DataSet executeQuery(String sql,DboParameters parameters) throws DboException;
	public abstract int executeNonQuery(String sql,DboParameters parameters) throws DboException;
	public abstract Object executeScalar(String sql,DboParameters parameters) throws DboException;
}
