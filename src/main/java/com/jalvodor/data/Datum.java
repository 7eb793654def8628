/*
 * Abstract IDatum whose JSON form is a JsonMap: jsonExport hands a fresh map to the subclass's
 * jsonSave, jsonImport casts its argument to JsonMap for jsonLoad, and both text methods pass
 * through JsonResolver. Both hooks receive a null keyword from here.
 */
package com.jalvodor.data;

/**
 * Datum kept as a JsonMap, the map sibling of HeteroDatum.
 */
public abstract class Datum implements IDatum {

	public Datum() {
	}

	protected abstract void jsonLoad(String keyword, JsonMap json) throws Exception;

	protected abstract void jsonSave(String keyword, JsonMap json);

	@Override
	public JsonMap jsonExport() {
		JsonMap json = new JsonMap();
		this.jsonSave(null, json);
		return json;
	}

	@Override
	public void jsonImport(Object json) throws Exception {
		this.jsonLoad(null, (JsonMap) json);
	}

	@Override
	public String jsonCompose() {
		return JsonResolver.encode(this.jsonExport());
	}

	@Override
	public void jsonDecompose(String text) throws Exception {
		this.jsonImport(JsonResolver.decode(text));
	}

	@Override
	public abstract Object clone();
}
