/*
 * Signals that no network is available; the constructors pass nothing, a message or a cause to
 * ZYException.
 */
package com.jalvodor.data;

public class NetWorkNotAvailableException extends ZYException{

	public NetWorkNotAvailableException(){
		super();
	}
	
	public NetWorkNotAvailableException(String message){
		super(message);
	}
	
	public NetWorkNotAvailableException(Throwable cause){
		super(cause);
	}
}
