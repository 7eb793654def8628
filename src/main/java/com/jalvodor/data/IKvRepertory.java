/*
 * Contract for reading and writing string and int values by key; each read names its own default
 * value.
 */
package com.jalvodor.data;

/**
 * 键值存储
 */
public interface IKvRepertory {

	String readString(String key, String defValue);

	void writeString(String key, String value);

	int readInt(String key, int defValue);

	void writeInt(String key, int value);
}
