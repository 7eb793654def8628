package com.jalvodor.data;

/**
 * Data that exports to and imports from JsonMap/JsonList values, and composes to JSON text.
 */
public interface IDatum {

	Object jsonExport();

	void jsonImport(Object json) throws Exception;

	String jsonCompose();

	void jsonDecompose(String text) throws Exception;

	Object clone();
}
