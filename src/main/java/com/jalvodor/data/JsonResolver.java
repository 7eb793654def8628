/*
 * Converts between JSON text and the JsonMap/JsonList value tree by driving Gson's streaming
 * JsonReader and JsonWriter directly. encode recurses through write, which emits map entries by
 * index and rejects any unlisted class with IllegalArgumentException. decode recurses through read
 * one peeked token at a time, and number chooses the numeric type. decodeJsonMap and
 * decodeJsonList wrap decode and turn every failure into null.
 */
package com.jalvodor.data;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.ParseException;

/**
 * JSON text to and from JsonMap (key order kept), JsonList, String, Number, Boolean and null.
 * A whole number comes back as Integer when it fits, else Long; other numbers as Double.
 */
public final class JsonResolver {

	private JsonResolver() {
	}

	public static String encode(Object value) {
		StringWriter text = new StringWriter();
		try {
			JsonWriter writer = new JsonWriter(text);
			write(writer, value);
			writer.flush();
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
		return text.toString();
	}

	private static void write(JsonWriter writer, Object value) throws IOException {
		if (value == null) {
			writer.nullValue();
		} else if (value instanceof JsonMap) {
			JsonMap map = (JsonMap) value;
			writer.beginObject();
			for (int i = 0, n = map.size(); i < n; i++) {
				writer.name(map.getKey(i));
				write(writer, map.getValue(i));
			}
			writer.endObject();
		} else if (value instanceof JsonList) {
			JsonList list = (JsonList) value;
			writer.beginArray();
			for (int i = 0, n = list.size(); i < n; i++) {
				write(writer, list.getValue(i));
			}
			writer.endArray();
		} else if (value instanceof String) {
			writer.value((String) value);
		} else if (value instanceof Number) {
			// Unless set lenient, Gson's writer throws IllegalArgumentException for NaN and
			// infinite numbers, and that exception passes straight out of encode.
			writer.value((Number) value);
		} else if (value instanceof Boolean) {
			writer.value(((Boolean) value).booleanValue());
		} else {
			throw new IllegalArgumentException(value.getClass().getName());
		}
	}

	public static Object decode(String text) throws ParseException {
		if (text == null) throw new ParseException("null", 0);
		JsonReader reader = new JsonReader(new StringReader(text));
		try {
			Object value = read(reader);
			// The first value must fill the whole text; anything after it, such as a second
			// object, ends in ParseException instead of being ignored.
			if (reader.peek() != JsonToken.END_DOCUMENT) throw new ParseException(text, 0);
			return value;
		} catch (IOException | IllegalStateException | NumberFormatException e) {
			ParseException pe = new ParseException(String.valueOf(e.getMessage()), 0);
			pe.initCause(e);
			throw pe;
		}
	}

	private static Object read(JsonReader reader) throws IOException {
		switch (reader.peek()) {
		case BEGIN_OBJECT:
			JsonMap map = new JsonMap();
			reader.beginObject();
			while (reader.hasNext()) {
				String key = reader.nextName();
				map.set(key, read(reader));
			}
			reader.endObject();
			return map;
		case BEGIN_ARRAY:
			JsonList list = new JsonList();
			reader.beginArray();
			while (reader.hasNext()) {
				list.add(read(reader));
			}
			reader.endArray();
			return list;
		case STRING:
			return reader.nextString();
		case NUMBER:
			// The number is taken as literal text so number can choose its type without a round
			// trip through double.
			return number(reader.nextString());
		case BOOLEAN:
			return Boolean.valueOf(reader.nextBoolean());
		case NULL:
			reader.nextNull();
			return null;
		default:
			throw new IllegalStateException(reader.peek().toString());
		}
	}

	private static Number number(String text) {
		// Examples: "42" gives Integer 42, "3000000000" gives Long because casting it to int
		// changes it, "2.5" and "1e3" give Double, and "99999999999999999999" overflows parseLong
		// and falls through to Double 1.0E20.
		if (text.indexOf('.') < 0 && text.indexOf('e') < 0 && text.indexOf('E') < 0) {
			try {
				long value = Long.parseLong(text);
				if (value == (int) value) return Integer.valueOf((int) value);
				return Long.valueOf(value);
			} catch (NumberFormatException e) {
				// too big for a long
			}
		}
		return Double.valueOf(text);
	}

	/** Null when the text is not a JSON object. */
	public static JsonMap decodeJsonMap(String text) {
		try {
			Object value = decode(text);
			// Null text, invalid JSON and a JSON array all give null here, so a caller cannot tell
			// these cases apart.
			return value instanceof JsonMap ? (JsonMap) value : null;
		} catch (ParseException e) {
			return null;
		}
	}

	/** Null when the text is not a JSON array. */
	public static JsonList decodeJsonList(String text) {
		try {
			Object value = decode(text);
			return value instanceof JsonList ? (JsonList) value : null;
		} catch (ParseException e) {
			return null;
		}
	}
}
