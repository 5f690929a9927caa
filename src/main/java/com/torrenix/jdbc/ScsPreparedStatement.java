/*
 * Runs prepared statements by building the final SQL text on the client. The constructor parses
 * the SQL once with ScsSelectSqlParser into a FormatedSql that holds numbered {n} placeholders and
 * their count. It also sizes one text slot per placeholder. Setters turn each value into SQL
 * literal text and store it in its slot. Each execute call substitutes the slots into the
 * placeholders in a single regex scan, then hands the finished string to the ScsStatement method
 * that takes raw SQL.
 */
package com.torrenix.jdbc;

import static com.torrenix.jdbc.ScsSQLException.unsupported;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.*;
import java.util.Arrays;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScsPreparedStatement extends ScsStatement implements PreparedStatement {

	// 单引号内的字面量原样保留, {n}换成第n个参数的值
	private static final Pattern PARAMETER = Pattern.compile("'[^']*'|\\{(\\d+)\\}");

	/**
	 * Set once by the constructor and only read after that. fillParameters uses each {n} in its
	 * text as a direct index into values.
	 */
	private FormatedSql formatedSql = null;
	/**
	 * There is one slot per placeholder, at the JDBC parameter index minus one. A slot keeps its
	 * text across executions until it is overwritten or cleared.
	 */
	private String[] values = null; // 参数值, 已写成sql文本

	public ScsPreparedStatement(ScsConnection connection, String sql) {
		super(connection);
		// Parsing happens only here; running the statement again repeats only the substitution.
		formatedSql = ScsSelectSqlParser.parsePreparedStatement(sql);
		// Every slot starts as null, which means unset.
		values = new String[formatedSql.getParamNum()];
	}

	/**
	 * 一次扫描把参数值填入格式化后的sql, 填入的值不再被扫描
	 */
	private String fillParameters() {
		// The order of the alternation matters. A quoted literal is consumed whole before the
		// brace branch can see it, so '{0}' inside quotes stays literal text. An escaped quote
		// such as 'it''s' matches as two adjacent literals, and both are kept.
		Matcher matcher = PARAMETER.matcher(formatedSql.getFormatedSql());
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			// group(1) is null when the literal branch matched, and the literal is then written
			// back unchanged. Otherwise {n} indexes values with no minus one, so {0} receives
			// parameter 1. A slot that is still null here, because it was never set or was
			// cleared, makes quoteReplacement throw a NullPointerException.
			String value = matcher.group(1) == null ? matcher.group() : values[Integer.parseInt(matcher.group(1))];
			// quoteReplacement stops $ and backslash in a value from being read as group
			// references, so the value 'a$1' is copied as it is. The matcher resumes after the
			// replaced text, so a value that contains {1} is never expanded again.
			matcher.appendReplacement(sb, Matcher.quoteReplacement(value));
		}
		// appendTail adds the text after the last match. With no quotes and no placeholders, the
		// SQL comes back unchanged.
		matcher.appendTail(sb);
		return sb.toString();
	}

	@Override
	public ResultSet executeQuery() throws SQLException {
		// Each execution rebuilds the text from the current slots, so a value set after an earlier
		// run takes effect on the next one.
		return executeQuery(fillParameters());
	}

	@Override
	public int executeUpdate() throws SQLException {
		return executeUpdate(fillParameters());
	}

	@Override
	public boolean execute() throws SQLException {
		return execute(fillParameters());
	}

	@Override
	public void setObject(int parameterIndex, Object x) throws SQLException {
		// null写成sql的null, 数字原样写入, 其余写成字符串, 单引号写两次
		if (x == null) {
			// A parameterIndex outside 1 to the placeholder count throws
			// ArrayIndexOutOfBoundsException at this array access. For example, setString(2,
			// "O'Neil") stores 'O''Neil', setInt(1, 7) stores 7, and a null value stores the
			// keyword null without quotes.
			values[parameterIndex - 1] = "null";
		} else if (x instanceof Number) {
			// Number.toString is used as it is, so the Double 1e20 is written as 1.0E20 and NaN is
			// written as NaN.
			values[parameterIndex - 1] = x.toString();
		} else {
			// Only single quotes are doubled; backslashes and every other character pass through
			// unchanged. Objects that are not numbers become quoted strings, so Boolean.TRUE is
			// written as 'true'.
			values[parameterIndex - 1] = "'" + x.toString().replace("'", "''") + "'";
		}
	}

	@Override
	public void setNull(int parameterIndex, int sqlType) throws SQLException {
		// sqlType is ignored, so every null is written the same way.
		setObject(parameterIndex, null);
	}

	@Override
	public void setInt(int parameterIndex, int x) throws SQLException {
		// The int is boxed to an Integer and so takes the Number branch; setLong and setDouble do
		// the same.
		setObject(parameterIndex, x);
	}

	@Override
	public void setLong(int parameterIndex, long x) throws SQLException {
		setObject(parameterIndex, x);
	}

	@Override
	public void setDouble(int parameterIndex, double x) throws SQLException {
		setObject(parameterIndex, x);
	}

	@Override
	public void setString(int parameterIndex, String x) throws SQLException {
		setObject(parameterIndex, x);
	}

	@Override
	public void clearParameters() throws SQLException {
		// Every slot goes back to null, so the next execution fails in fillParameters until each
		// parameter is set again.
		Arrays.fill(values, null);
	}

	/**
	 * The typed setters from here on throw even where setObject would accept the same value. A
	 * BigDecimal passed to setObject is written as a number, but setBigDecimal throws.
	 */
	@Override public void setBoolean(int parameterIndex, boolean x) { throw unsupported(); }
	@Override public void setByte(int parameterIndex, byte x) { throw unsupported(); }
	@Override public void setShort(int parameterIndex, short x) { throw unsupported(); }
	@Override public void setFloat(int parameterIndex, float x) { throw unsupported(); }
	@Override public void setBigDecimal(int parameterIndex, BigDecimal x) { throw unsupported(); }
	@Override public void setBytes(int parameterIndex, byte[] x) { throw unsupported(); }
	@Override public void setDate(int parameterIndex, Date x) { throw unsupported(); }
	@Override public void setTime(int parameterIndex, Time x) { throw unsupported(); }
	@Override public void setTimestamp(int parameterIndex, Timestamp x) { throw unsupported(); }
	@Override public void setAsciiStream(int parameterIndex, InputStream x, int length) { throw unsupported(); }
	@Override public void setUnicodeStream(int parameterIndex, InputStream x, int length) { throw unsupported(); }
	@Override public void setBinaryStream(int parameterIndex, InputStream x, int length) { throw unsupported(); }
	@Override public void setObject(int parameterIndex, Object x, int targetSqlType) { throw unsupported(); }
	/**
	 * addBatch throws, so a prepared statement can only be run one execution at a time.
	 */
	@Override public void addBatch() { throw unsupported(); }
	@Override public void setCharacterStream(int parameterIndex, Reader reader, int length) { throw unsupported(); }
	@Override public void setRef(int parameterIndex, Ref x) { throw unsupported(); }
	@Override public void setBlob(int parameterIndex, Blob x) { throw unsupported(); }
	@Override public void setClob(int parameterIndex, Clob x) { throw unsupported(); }
	@Override public void setArray(int parameterIndex, Array x) { throw unsupported(); }
	@Override public ResultSetMetaData getMetaData() { throw unsupported(); }
	@Override public void setDate(int parameterIndex, Date x, Calendar cal) { throw unsupported(); }
	@Override public void setTime(int parameterIndex, Time x, Calendar cal) { throw unsupported(); }
	@Override public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) { throw unsupported(); }
	@Override public void setNull(int parameterIndex, int sqlType, String typeName) { throw unsupported(); }
	@Override public void setURL(int parameterIndex, URL x) { throw unsupported(); }
	@Override public ParameterMetaData getParameterMetaData() { throw unsupported(); }
	@Override public void setRowId(int parameterIndex, RowId x) { throw unsupported(); }
	@Override public void setNString(int parameterIndex, String value) { throw unsupported(); }
	@Override public void setNCharacterStream(int parameterIndex, Reader value, long length) { throw unsupported(); }
	@Override public void setNClob(int parameterIndex, NClob value) { throw unsupported(); }
	@Override public void setClob(int parameterIndex, Reader reader, long length) { throw unsupported(); }
	@Override public void setBlob(int parameterIndex, InputStream inputStream, long length) { throw unsupported(); }
	@Override public void setNClob(int parameterIndex, Reader reader, long length) { throw unsupported(); }
	@Override public void setSQLXML(int parameterIndex, SQLXML xmlObject) { throw unsupported(); }
	@Override public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) { throw unsupported(); }
	@Override public void setAsciiStream(int parameterIndex, InputStream x, long length) { throw unsupported(); }
	@Override public void setBinaryStream(int parameterIndex, InputStream x, long length) { throw unsupported(); }
	@Override public void setCharacterStream(int parameterIndex, Reader reader, long length) { throw unsupported(); }
	@Override public void setAsciiStream(int parameterIndex, InputStream x) { throw unsupported(); }
	@Override public void setBinaryStream(int parameterIndex, InputStream x) { throw unsupported(); }
	@Override public void setCharacterStream(int parameterIndex, Reader reader) { throw unsupported(); }
	@Override public void setNCharacterStream(int parameterIndex, Reader value) { throw unsupported(); }
	@Override public void setClob(int parameterIndex, Reader reader) { throw unsupported(); }
	@Override public void setBlob(int parameterIndex, InputStream inputStream) { throw unsupported(); }
	@Override public void setNClob(int parameterIndex, Reader reader) { throw unsupported(); }
}
