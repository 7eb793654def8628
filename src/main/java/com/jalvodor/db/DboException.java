/*
 * Checked exception thrown by database operations, optionally wrapping a cause.
 */
package com.jalvodor.db;

public class DboException extends Exception {
	private static final long serialVersionUID = 1L;

	public DboException(){
		super();
	}
	public DboException(String message){
		super(message);
	}
	public DboException(Exception inner){
		super(inner);
	}
	public DboException(String message, Exception inner){
		super(message,inner);
	}
}
