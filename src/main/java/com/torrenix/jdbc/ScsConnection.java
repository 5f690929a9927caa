/*
 * Opens one native client session per instance through the shared ScsDriver.INSTANCE library,
 * applies connection options by sending control statements on that session, and records the
 * settings in clientInfo. A static counter tracks open connections across all instances and is
 * changed only under the class lock, in the constructor's last step and in close. Statements are
 * created against this connection, while most other JDBC features throw ScsSQLException instead of
 * acting; close releases and then closes the native handle once.
 */
package com.torrenix.jdbc;

import com.sun.jna.Pointer;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ScsConnection implements Connection {

	/**
	 * Native session handle from scsdb_open; the constructor guarantees it is non-null, and every
	 * native call in this class passes it.
	 */
	private Pointer pointer = null; // c连接信息
	/**
	 * Text between jdbc:scs: and :@ in the URL, which ScsDriver.connect puts into props; null if
	 * props lacks the key.
	 */
	private String parsetype = null;
	/**
	 * Shared by all instances and used only for logging; it is read and written inside
	 * synchronized(ScsConnection.class) blocks in the constructor and close.
	 */
	private static int connectNum = 0; // 连接数
	/**
	 * Options recorded under scs.-prefixed keys; only the constructor fills it, since both
	 * setClientInfo methods store nothing.
	 */
	private Properties clientInfo = new Properties();

	private static Log log = LogFactory.getLog(ScsConnection.class.getName());
	/**
	 * volatile so a close on one thread is seen by isClosed on another.
	 */
	private volatile boolean isClosed = false;

	public ScsConnection(String host, String databasename, Properties props) throws SQLException {
		// user and password come from the caller's props; databasename is empty when the URL has
		// no :name after the host.
		pointer = ScsDriver.INSTANCE.scsdb_open(host, props.getProperty("user"), props.getProperty("password"),
				databasename);
		// A null handle means the native open failed; nothing is counted or logged in that case.
		if (pointer == null) {
			throw new SQLException("Io Exception: The Network Adapter could not establish the connection");
		}
		clientInfo.setProperty("scs.databasename", databasename);
		clientInfo.setProperty("scs.username", props.getProperty("user"));
		clientInfo.setProperty("scs.host", host);
		clientInfo.setProperty("scs.password", props.getProperty("password"));
		// sqllog is only recorded here and echoed in the log line; no command is sent for it.
		if (props.getProperty("sqllog") != null) {
			clientInfo.setProperty("scs.sqllog", props.getProperty("sqllog"));
		}
		if (props.getProperty("backup") != null) {
			clientInfo.setProperty("scs.backup", props.getProperty("backup"));
			// Only exact lowercase true or false sends a command; any other backup value is
			// recorded but ignored.
			if (props.getProperty("backup").equals("true")) {
				ScsDriver.INSTANCE.scsdb_executesql(pointer, "start backup");
			} else if (props.getProperty("backup").equals("false")) {
				ScsDriver.INSTANCE.scsdb_executesql(pointer, "stop backup");
			}
		}
		if (props.getProperty("slowQueryTime") != null) {
			String t = props.getProperty("slowQueryTime");
			clientInfo.setProperty("scs.slowQueryTime", t);
			try {
				// Non-numeric text such as 5s makes parseInt throw, which becomes SQLException;
				// the parsed int, not the raw string, is appended to the command.
				int time = Integer.parseInt(t);
				ScsDriver.INSTANCE.scsdb_executesql(pointer, "set slow query time" + time);
			} catch (NumberFormatException e) {
				throw new SQLException("unvalid number at parameter slowQueryTime!");
			}
		}

		if (props.getProperty("useSlave") != null) {
			String t = props.getProperty("useSlave");
			// Normalised first, so " True " becomes true; the three listed spellings select master
			// and any other value throws.
			t = t.toLowerCase().replaceAll(" ", "");
			clientInfo.setProperty("scs.useSlave", t);
			if (t.equals("true")) {
				ScsDriver.INSTANCE.scsdb_executesql(pointer, "set slave");
			} else if (t.equals("false") || t.equals("flase") || t.equals("fasle")) {
				ScsDriver.INSTANCE.scsdb_executesql(pointer, "set master");
			} else {
				throw new SQLException("unvalid value at parameter useSlave!");
			}
		}

		this.parsetype = props.getProperty("parsetype");
		// Counting happens only after every option has been applied, so a constructor that throws
		// never changes connectNum; logging inside the lock keeps each logged count matching its
		// increment.
		synchronized (ScsConnection.class) {
			connectNum++;
			log.info("opened database connect，current connect number(" + connectNum + ")" + "\nproperties:sqllog="
					+ props.getProperty("sqllog") + ",backup=" + props.getProperty("backup") + "\n"
					+ ScsDriver.INSTANCE.scsdb_get_ver(pointer));
		}

	}

	public Pointer getPointer() {
		return pointer;
	}

	public String getParsetype() {
		return parsetype;
	}

	@Override
	public Statement createStatement() throws SQLException {
		// Each call builds a new statement bound to this connection.
		return new ScsStatement(this);
	}

	@Override
	public PreparedStatement prepareStatement(String sql) throws SQLException {
		return new ScsPreparedStatement(this, sql);
	}

	@Override
	public void close() throws SQLException {
		// A second call returns here, so the handle is released and closed and the counter
		// decremented once per instance.
		if (isClosed) {
			return;
		}
		isClosed = true;
		ScsDriver.INSTANCE.scsdb_release(pointer);
		ScsDriver.INSTANCE.scsdb_close(pointer);
		synchronized (ScsConnection.class) {
			connectNum--;
			log.info("closed database connect，current connect number(" + connectNum + ")");
		}

	}

	@Override
	public String getClientInfo(String name) throws SQLException {
		return clientInfo.getProperty(name);
	}

	@Override
	public Properties getClientInfo() throws SQLException {
		// Returns the internal Properties object itself, so changes a caller makes show up in
		// later getClientInfo(name) calls.
		return clientInfo;
	}

	@Override
	public DatabaseMetaData getMetaData() throws SQLException {
		// A new metadata object on each call, built without any reference to this connection.
		return new ScsDatabaseMetaData();
	}

	@Override
	public CallableStatement prepareCall(String sql) throws SQLException {
		// Like every method below that throws ScsSQLException, this fails on each call whatever
		// its arguments.
		throw new ScsSQLException("暂不支持此接口!");
	}

	@Override
	public String nativeSQL(String sql) throws SQLException {
		throw new ScsSQLException("暂不支持此接口!");
	}

	@Override
	public void setAutoCommit(boolean autoCommit) throws SQLException {

	}

	@Override
	public boolean getAutoCommit() throws SQLException {
		// Always true; setAutoCommit above stores nothing, so the reported value never changes.
		return true;
	}

	@Override
	public void commit() throws SQLException {
		throw new ScsSQLException("暂不支持此接口!");
	}

	@Override
	public void rollback() throws SQLException {

	}

	@Override
	public boolean isClosed() throws SQLException {
		// Only close() sets this flag, so it stays false whatever state the native session is in.
		return isClosed;
	}

	@Override
	public void setReadOnly(boolean readOnly) throws SQLException {
		throw new ScsSQLException("暂不支持此接口!");
	}

	@Override
	public boolean isReadOnly() throws SQLException {
		throw new ScsSQLException("暂不支持此接口!");
	}

	@Override
	public void setCatalog(String catalog) throws SQLException {
		throw new ScsSQLException("暂不支持此接口!");
	}

	@Override
	public String getCatalog() throws SQLException {
		throw new ScsSQLException("暂不支持此接口!");
	}

	@Override
	public void setTransactionIsolation(int level) throws SQLException {
		throw new ScsSQLException("暂不支持此接口!");
	}

	@Override
	public int getTransactionIsolation() throws SQLException {
		throw new ScsSQLException("暂不支持此接口!");
	}

	@Override
	public SQLWarning getWarnings() throws SQLException {
		throw new ScsSQLException("暂不支持此接口!");
	}

	@Override
	public void clearWarnings() throws SQLException {
		throw new ScsSQLException("暂不支持此接口!");
	}

	@Override
	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
		throw new ScsSQLException("暂不支持此接口!");
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
			throws SQLException {
		throw new ScsSQLException("暂不支持此接口!");
	}

	@Override
	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		throw new ScsSQLException("暂不支持此接口!");
	}

	@Override
	public Map getTypeMap() throws SQLException {
		throw new ScsSQLException("暂不支持此接口!");
	}

	@Override
	public void setTypeMap(Map map) throws SQLException {
		throw new ScsSQLException("暂不支持此接口!");
	}

	@Override
	public void setHoldability(int holdability) throws SQLException {
		throw new ScsSQLException("暂不支持此接口!");
	}

	@Override
	public int getHoldability() throws SQLException {
		throw new ScsSQLException("暂不支持此接口!");
	}

	@Override
	public Savepoint setSavepoint() throws SQLException {
		throw new ScsSQLException("暂不支持此接口!");
	}

	@Override
	public Savepoint setSavepoint(String name) throws SQLException {
		throw new ScsSQLException("暂不支持此接口!");
	}

	@Override
	public void rollback(Savepoint savepoint) throws SQLException {
		throw new ScsSQLException("暂不支持此接口!");
	}

	@Override
	public void releaseSavepoint(Savepoint savepoint) throws SQLException {
		throw new ScsSQLException("暂不支持此接口!");
	}

	@Override
	public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability)
			throws SQLException {
		throw new ScsSQLException("暂不支持此接口!");
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency,
			int resultSetHoldability) throws SQLException {
		throw new ScsSQLException("暂不支持此接口!");
	}

	@Override
	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency,
			int resultSetHoldability) throws SQLException {
		throw new ScsSQLException("暂不支持此接口!");
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
		throw new ScsSQLException("暂不支持此接口!");
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
		throw new ScsSQLException("暂不支持此接口!");
	}

	@Override
	public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
		throw new ScsSQLException("暂不支持此接口!");
	}

	@Override
	public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
		throw new ScsSQLException("暂不支持此接口!");
	}

	@Override
	public Blob createBlob() throws SQLException {
		throw new ScsSQLException("暂不支持此接口!");
	}

	@Override
	public Clob createClob() throws SQLException {
		throw new ScsSQLException("暂不支持此接口!");
	}

	@Override
	public NClob createNClob() throws SQLException {
		throw new ScsSQLException("暂不支持此接口!");
	}

	@Override
	public SQLXML createSQLXML() throws SQLException {
		throw new ScsSQLException("暂不支持此接口!");
	}

	@Override
	public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
		throw new ScsSQLException("暂不支持此接口!");
	}

	@Override
	public boolean isValid(int timeout) throws SQLException {
		throw new ScsSQLException("暂不支持此接口!");
	}

	@Override
	public void setClientInfo(Properties properties) throws SQLClientInfoException {

	}

	@Override
	public void setClientInfo(String name, String value) throws SQLClientInfoException {

	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		throw new ScsSQLException("暂不支持此接口!");
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		throw new ScsSQLException("暂不支持此接口!");
	}

	@Override
	public void setSchema(String schema) throws SQLException {
		throw new ScsSQLException("暂不支持此接口!");
	}

	@Override
	public String getSchema() throws SQLException {
		throw new ScsSQLException("暂不支持此接口!");
	}

	@Override
	public void abort(Executor executor) throws SQLException {
		throw new ScsSQLException("暂不支持此接口!");
	}

	@Override
	public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
		throw new ScsSQLException("暂不支持此接口!");
	}

	@Override
	public int getNetworkTimeout() throws SQLException {
		throw new ScsSQLException("暂不支持此接口!");
	}

}
