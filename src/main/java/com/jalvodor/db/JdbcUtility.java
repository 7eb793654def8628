/*
 * Closes a ResultSet, Statement or Connection when it is non-null and discards any exception from
 * close, so these calls can sit in finally blocks without hiding an earlier exception.
 */
package com.jalvodor.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Quiet, null-safe closing of JDBC objects.
 */
public final class JdbcUtility {

	private JdbcUtility() {
	}

	public static void closeResultSet(ResultSet rs) {
		try {
			if (rs != null) rs.close();
		} catch (Exception e) {
			// closing quietly
		}
	}

	public static void closeCommand(Statement command) {
		try {
			if (command != null) command.close();
		} catch (Exception e) {
			// closing quietly
		}
	}

	public static void closeConnection(Connection connection) {
		try {
			if (connection != null) connection.close();
		} catch (Exception e) {
			// closing quietly
		}
	}
}
