/*
 * Marks an operation that ran out of time; the constructors pass nothing, a message or a cause to
 * ZYException.
 */
package com.jalvodor.data;

public class OperationTimeOutException extends ZYException{

	public OperationTimeOutException(){
		super();
	}
	
	public OperationTimeOutException(String message){
		super(message);
	}
	
	public OperationTimeOutException(Throwable cause){
		super(cause);
	}
}
