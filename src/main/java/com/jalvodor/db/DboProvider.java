/*
 * Base for factories that make connections for one connection string; detect checks that a
 * connection can be made by creating one and closing it.
 */
package com.jalvodor.db;

public abstract class DboProvider{
	public final String connectionString;
	
	protected DboProvider(String connectionString){
		this.connectionString=connectionString;
	}
	
	public final void detect() throws DboException{
		DboConnection connection=create();
		connection.close();
	}
	public abstract DboConnection create() throws DboException;
}
