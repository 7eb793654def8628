/*
 * Transaction isolation levels passed to DboConnection.startTransaction.
 */
package com.jalvodor.db;

public enum IsolatedLevel {
	ReadUncommitted,
	ReadCommitted,
	RepeatableRead,
	Serializable
}
