/*
 * Tests the packaged driver through DriverManager against a live database with the scstest schema.
 * Shared helpers open connections with optional URL options, capture refusal messages, reset a
 * two-row table t, collect first-column values, and read this connection's commands from the
 * server's general log. The tests cover URL parsing, login refusal, the commands that URL options
 * produce, session closing, queries, update counts, server error messages, SQL logging and
 * parameter substitution in prepared statements.
 */
package com.torrenix.jdbc;

import static org.junit.Assert.*;

import java.sql.*;
import java.util.*;
import java.util.logging.Logger;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 经DriverManager与打包的jar, 连接stubs/setup.sh建好的数据库
 */
public class ScsDriverIT {

	/**
	 * connect and refusal append options such as ?sqllog=true to this base URL.
	 */
	static final String URL = "jdbc:scs:thin:@localhost:scstest";

	@BeforeClass
	public static void loadDriver() throws ClassNotFoundException {
		Class.forName("com.torrenix.jdbc.ScsDriver");
	}

	static Connection connect(String options) throws SQLException {
		// Every connection opened here is left open; no test closes it except closeEndsTheSession.
		return DriverManager.getConnection(URL + options, "scs", "scspw");
	}

	// 连接被拒时的异常信息
	static String refusal(String options, String password) {
		try {
			DriverManager.getConnection(URL + options, "scs", password);
			return null;
		} catch (SQLException e) {
			return e.getMessage();
		}
	}

	static Statement table() throws SQLException {
		Statement statement = connect("").createStatement();
		// create or replace resets t on every call, so each test starts with ids 1 and 2, and id 2
		// has a null name.
		statement.executeUpdate("create or replace table t (id int, name varchar(20))");
		statement.executeUpdate("insert into t values (1, 'a'), (2, null)");
		return statement;
	}

	static List<String> rows(ResultSet rows) throws SQLException {
		List<String> values = new ArrayList<>();
		while (rows.next()) {
			// Only the first column is collected, and SQL NULL appears in the list as null.
			values.add(rows.getString(1));
		}
		return values;
	}

	// 本连接发给服务器的命令, 取自服务器的general log
	static List<String> commands(Connection connection) throws SQLException {
		// Rows are limited to this connection's thread and to Query commands. Selects and sql_mode
		// lines are filtered out, so only the commands sent for URL options remain.
		return rows(connection.createStatement().executeQuery("select argument from mysql.general_log where thread_id"
				+ " = connection_id() and command_type = 'Query' and argument not rlike '^select|sql_mode'"));
	}

	@Test
	public void driverRegistersAndParsesURL() throws Exception {
		ScsDriver driver = (ScsDriver) DriverManager.getDriver(URL);
		assertFalse(driver.acceptsURL("jdbc:mysql://localhost/scstest"));
		// The prefix is accepted here in upper case. The parsed properties are keyed host,
		// databasename, parsetype, sqllog and backup.
		Properties p = driver.parseURL("JDBC:SCS:thin:@h1:db1?sqllog=true&backup=false");
		assertEquals(Arrays.asList("h1", "db1", "thin", "true", "false"), Arrays.asList(p.get("host"),
				p.get("databasename"), p.get("parsetype"), p.get("sqllog"), p.get("backup")));
	}

	@Test
	public void connectsAndRefusesWrongPassword() throws Exception {
		assertEquals(Arrays.asList("1"), rows(connect("").createStatement().executeQuery("select 1")));
		assertEquals("Io Exception: The Network Adapter could not establish the connection", refusal("", "wrong"));
	}

	@Test
	public void sendsAndRecordsURLOptions() throws Exception {
		Connection connection = connect("?backup=true&slowQueryTime=5&useSlave=true");
		// Options become commands in URL order. slowQueryTime=5 is sent as set slow query time5,
		// with no space before the number.
		assertEquals(Arrays.asList("start backup", "set slow query time5", "set slave"), commands(connection));
		assertEquals("true 5 true", connection.getClientInfo("scs.backup") + " "
				+ connection.getClientInfo("scs.slowQueryTime") + " " + connection.getClientInfo("scs.useSlave"));
		// False values send the opposite commands, and a URL without slowQueryTime sends nothing
		// for it.
		assertEquals(Arrays.asList("stop backup", "set master"), commands(connect("?backup=false&useSlave=false")));
		assertEquals("unvalid number at parameter slowQueryTime!", refusal("?slowQueryTime=abc", "scspw"));
		assertEquals("unvalid value at parameter useSlave!", refusal("?useSlave=maybe", "scspw"));
	}

	@Test
	public void closeEndsTheSession() throws Exception {
		Connection connection = connect("");
		String id = rows(connection.createStatement().executeQuery("select connection_id()")).get(0);
		connection.close();
		// A second close must not throw.
		connection.close();
		assertTrue(connection.isClosed());
		PreparedStatement open = connect("").prepareStatement("select id from information_schema.processlist where id = ?");
		open.setString(1, id);
		// The server may still list the session after close returns. The loop polls up to 50 times
		// at 100 ms, about five seconds, before the final check.
		for (int i = 0; i < 50 && !rows(open.executeQuery()).isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertTrue(rows(open.executeQuery()).isEmpty());
	}

	@Test
	public void queryReturnsRows() throws Exception {
		ResultSet rows = table().executeQuery("select id, name from t order by id");
		assertEquals(2, rows.getMetaData().getColumnCount());
		assertEquals("name", rows.getMetaData().getColumnName(2));
		assertTrue(rows.next());
		assertEquals(1, rows.getInt("id"));
		assertEquals("a", rows.getString(2));
		assertTrue(rows.next());
		assertEquals(2L, rows.getLong(1));
		// Row 2 has a null name, so getObject returns null and wasNull then reports true.
		assertNull(rows.getObject("name"));
		assertTrue(rows.wasNull());
		assertFalse(rows.next());
	}

	@Test
	public void updatesCountRowsAndExecuteTellsQueries() throws Exception {
		Statement statement = table();
		assertEquals(1, statement.executeUpdate("insert into t values (3, 'c')"));
		// After the insert, ids 2 and 3 match id > 1, so 2 rows change; the delete then removes
		// all 3 rows.
		assertEquals(2, statement.executeUpdate("update t set name = 'x' where id > 1"));
		assertEquals(3, statement.executeUpdate("delete from t"));
		// execute returns false for a statement that is not a query and leaves its row count for
		// getUpdateCount.
		assertFalse(statement.execute("insert into t values (4, 'd')"));
		assertEquals(1, statement.getUpdateCount());
		assertTrue(statement.execute("select id from t"));
		assertEquals(Arrays.asList("4"), rows(statement.getResultSet()));
	}

	@Test
	public void refusedSqlCarriesServerMessage() throws Exception {
		try {
			connect("").createStatement().executeQuery("select * from missing");
			fail();
		} catch (ScsSQLException e) {
			assertEquals("Table 'scstest.missing' doesn't exist", e.getMessage());
		}
	}

	@Test
	public void sqllogLogsEachSql() throws Exception {
		List<String> logged = new ArrayList<>();
		Logger logger = Logger.getLogger(ScsStatement.class.getName());
		// List.add returns true, so the filter returns false. Every record is captured in logged,
		// but none is published.
		logger.setFilter(record -> !logged.add(record.getMessage()));
		connect("?sqllog=true").createStatement().executeQuery("select 1");
		connect("").createStatement().executeQuery("select 2");
		// Only the connection opened with sqllog=true logs its SQL.
		assertEquals(Arrays.asList("select 1"), logged);
	}

	@Test
	public void parametersReachTheServer() throws Exception {
		PreparedStatement statement = connect("").prepareStatement("select ? union all select ? union all select ?");
		// The value is it's followed by a backslash. Only the quote is doubled, so the assertion
		// needs the server to treat the backslash as a plain character.
		statement.setString(1, "it's \\");
		statement.setInt(2, 7);
		statement.setNull(3, Types.VARCHAR);
		assertEquals(Arrays.asList("it's \\", "7", null), rows(statement.executeQuery()));
	}

	@Test
	public void questionMarkInLiteralTakesNoValue() throws Exception {
		PreparedStatement statement = connect("").prepareStatement("select '?' union select ?");
		// The ? inside quotes is not a placeholder, so this statement has a single parameter.
		statement.setObject(1, "x");
		assertEquals(Arrays.asList("?", "x"), rows(statement.executeQuery()));
	}

	@Test
	public void preparedUpdateCountsRows() throws Exception {
		PreparedStatement update = table().getConnection().prepareStatement("update t set name = ? where id >= ?");
		update.setString(1, "z");
		update.setInt(2, 1);
		// Both rows have id >= 1, so both are updated.
		assertEquals(2, update.executeUpdate());
	}
}
