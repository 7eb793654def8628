/*
 * Runs DboConnection against an in-memory H2 database. It checks named parameters such as :id in
 * inserts and selects, a rollback that drops an insert, and a commit. The rows written outside a
 * transaction and the committed row must all be visible to a second connection.
 */
package com.jalvodor.db;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JdbcProviderTest {

	@Test
	public void parameterisedQueryAndRollback() throws Exception {
		DboConnection conn = new JdbcProvider("org.h2.Driver", "jdbc:h2:mem:core").create();
		try {
			conn.executeNonQuery("create table tool (id int primary key, name varchar(20))", null);
			DboParameters ps = new DboParameters();
			ps.add("id", 1);
			ps.add("name", "圆规");
			conn.executeNonQuery("insert into tool (id, name) values (:id, :name)", ps);

			DboParameters q = new DboParameters();
			q.add("id", 1);
			// :id appears twice and both uses take the value 1; no row has id 11, so exactly one
			// row comes back.
			DataTable table = conn.executeQuery("select name from tool where id = :id or id = :id + 10", q).tables.get(0);
			assertEquals(1, table.rows.size());
			assertEquals("圆规", table.rows.get(0).getValue("name"));

			conn.startTransaction();
			// The same parameter set is reused for each insert; only id changes, and name stays
			// the same.
			ps.get("id").setValue(2);
			conn.executeNonQuery("insert into tool (id, name) values (:id, :name)", ps);
			conn.rollback();
			// The rollback discarded the row with id 2, leaving only id 1.
			assertEquals(1L, ((Number) conn.executeScalar("select count(*) from tool", null)).longValue());
			// after the rollback, and after a commit, a write is kept: another connection sees it
			ps.get("id").setValue(3);
			conn.executeNonQuery("insert into tool (id, name) values (:id, :name)", ps);
			conn.startTransaction();
			ps.get("id").setValue(4);
			conn.executeNonQuery("insert into tool (id, name) values (:id, :name)", ps);
			conn.commit();
			ps.get("id").setValue(5);
			conn.executeNonQuery("insert into tool (id, name) values (:id, :name)", ps);
			// A named H2 in-memory database is shared by connections in the same process while one
			// of them is open, so this connection sees the same table. Four rows are expected: ids
			// 1, 3, 4 and 5.
			DboConnection other = new JdbcProvider("org.h2.Driver", "jdbc:h2:mem:core").create();
			try {
				assertEquals(4L, ((Number) other.executeScalar("select count(*) from tool", null)).longValue());
			} finally {
				other.close();
			}
		} finally {
			conn.close();
		}
	}
}
