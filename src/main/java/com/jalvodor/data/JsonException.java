package com.jalvodor.data;

/**
 * Thrown by the strict JsonMap/JsonList getters when a value is missing or of another type.
 */
public class JsonException extends Exception {

	private static final long serialVersionUID = 1L;

	public JsonException() {
		super();
	}
}
