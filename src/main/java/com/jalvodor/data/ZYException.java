package com.jalvodor.data;

/**
 * Checked failure of a web or local operation; NetWorkNotAvailableException and
 * OperationTimeOutException narrow it.
 */
public class ZYException extends Exception {

	private static final long serialVersionUID = 1L;

	public ZYException() {
		super();
	}

	public ZYException(String message) {
		super(message);
	}

	public ZYException(Throwable cause) {
		super(cause);
	}
}
