package com.jalvodor.io;

/**
 * Failure while reading an XML document; getCause gives the underlying one.
 */
public class XmlDocumentException extends Exception {

	private static final long serialVersionUID = 1L;

	public XmlDocumentException(String message) {
		super(message);
	}

	public XmlDocumentException(Exception e) {
		super(e);
	}
}
