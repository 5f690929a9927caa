/*
 * Answers metadata requests with the driver's version numbers and nothing else. A new ScsDriver is
 * built when the object is created, and the two version getters read from it. Every other
 * DatabaseMetaData method throws the value returned by ScsSQLException.unsupported(), so it
 * returns no answer. No connection, URL or server state is kept here, so nothing about the
 * database itself can be reported.
 */
package com.torrenix.jdbc;

import static com.torrenix.jdbc.ScsSQLException.unsupported;

import java.sql.*;

/**
 * 数据库元数据, 只提供驱动版本
 */
public class ScsDatabaseMetaData implements DatabaseMetaData {

	/**
	 * The driver field is the only state this object holds. It is assigned once in the constructor
	 * and only read after that.
	 */
	private ScsDriver driver = null; // 版本号与驱动一致

	/**
	 * Nothing is looked up through DriverManager here. Any SQLException thrown by the ScsDriver
	 * constructor passes straight to whoever creates the metadata object.
	 */
	public ScsDatabaseMetaData() throws SQLException {
		driver = new ScsDriver();
	}

	@Override
	public int getDriverMajorVersion() {
		// Delegates to the driver's own getter, so the value always equals what ScsDriver reports
		// through java.sql.Driver.getMajorVersion. A change to the driver's version shows up here
		// with no edit to this class.
		return driver.getMajorVersion();
	}

	@Override
	public int getDriverMinorVersion() {
		// Works the same way as the major version: it asks the same driver instance, so the two
		// numbers always come from one source.
		return driver.getMinorVersion();
	}

	/**
	 * Every method from here on ends in throw unsupported() and returns no value. A caller that
	 * needs any answer other than the two driver version numbers gets an exception instead. These
	 * overrides declare no throws clause, so the static type of the thrown object must be
	 * unchecked.
	 */
	@Override public boolean allProceduresAreCallable() { throw unsupported(); }
	@Override public boolean allTablesAreSelectable() { throw unsupported(); }
	/**
	 * The URL and user name go to the connection and are not kept in this object, so neither can
	 * be echoed back here.
	 */
	@Override public String getURL() { throw unsupported(); }
	@Override public String getUserName() { throw unsupported(); }
	@Override public boolean isReadOnly() { throw unsupported(); }
	/**
	 * JDBC treats these four as alternative answers about where NULLs sort. All four throw, so a
	 * caller cannot learn the ordering and has to state NULL placement in the query itself if it
	 * matters.
	 */
	@Override public boolean nullsAreSortedHigh() { throw unsupported(); }
	@Override public boolean nullsAreSortedLow() { throw unsupported(); }
	@Override public boolean nullsAreSortedAtStart() { throw unsupported(); }
	@Override public boolean nullsAreSortedAtEnd() { throw unsupported(); }
	/**
	 * Only the numeric driver version is available. A caller that wants a version string has to
	 * build it from getDriverMajorVersion and getDriverMinorVersion. The server product name and
	 * its version cannot be read at all.
	 */
	@Override public String getDatabaseProductName() { throw unsupported(); }
	@Override public String getDatabaseProductVersion() { throw unsupported(); }
	@Override public String getDriverName() { throw unsupported(); }
	@Override public String getDriverVersion() { throw unsupported(); }
	@Override public boolean usesLocalFiles() { throw unsupported(); }
	@Override public boolean usesLocalFilePerTable() { throw unsupported(); }
	/**
	 * The case handling of plain and quoted identifiers is not reported. Code that normalises
	 * table names before a lookup cannot ask here which case the server stores.
	 */
	@Override public boolean supportsMixedCaseIdentifiers() { throw unsupported(); }
	@Override public boolean storesUpperCaseIdentifiers() { throw unsupported(); }
	@Override public boolean storesLowerCaseIdentifiers() { throw unsupported(); }
	@Override public boolean storesMixedCaseIdentifiers() { throw unsupported(); }
	@Override public boolean supportsMixedCaseQuotedIdentifiers() { throw unsupported(); }
	@Override public boolean storesUpperCaseQuotedIdentifiers() { throw unsupported(); }
	@Override public boolean storesLowerCaseQuotedIdentifiers() { throw unsupported(); }
	@Override public boolean storesMixedCaseQuotedIdentifiers() { throw unsupported(); }
	/**
	 * There is no quote string, keyword list or function list, so identifiers and function names
	 * cannot be quoted or checked through metadata.
	 */
	@Override public String getIdentifierQuoteString() { throw unsupported(); }
	@Override public String getSQLKeywords() { throw unsupported(); }
	@Override public String getNumericFunctions() { throw unsupported(); }
	@Override public String getStringFunctions() { throw unsupported(); }
	@Override public String getSystemFunctions() { throw unsupported(); }
	@Override public String getTimeDateFunctions() { throw unsupported(); }
	@Override public String getSearchStringEscape() { throw unsupported(); }
	@Override public String getExtraNameCharacters() { throw unsupported(); }
	/**
	 * These feature probes cover ALTER TABLE, aliasing, conversion, correlation names, ORDER BY,
	 * GROUP BY, LIKE escapes, grammar levels and outer joins. Each one throws, so feature
	 * detection has to be done by sending the SQL and handling the server's error.
	 */
	@Override public boolean supportsAlterTableWithAddColumn() { throw unsupported(); }
	@Override public boolean supportsAlterTableWithDropColumn() { throw unsupported(); }
	@Override public boolean supportsColumnAliasing() { throw unsupported(); }
	@Override public boolean nullPlusNonNullIsNull() { throw unsupported(); }
	@Override public boolean supportsConvert() { throw unsupported(); }
	@Override public boolean supportsConvert(int fromType, int toType) { throw unsupported(); }
	@Override public boolean supportsTableCorrelationNames() { throw unsupported(); }
	@Override public boolean supportsDifferentTableCorrelationNames() { throw unsupported(); }
	@Override public boolean supportsExpressionsInOrderBy() { throw unsupported(); }
	@Override public boolean supportsOrderByUnrelated() { throw unsupported(); }
	@Override public boolean supportsGroupBy() { throw unsupported(); }
	@Override public boolean supportsGroupByUnrelated() { throw unsupported(); }
	@Override public boolean supportsGroupByBeyondSelect() { throw unsupported(); }
	@Override public boolean supportsLikeEscapeClause() { throw unsupported(); }
	@Override public boolean supportsMultipleResultSets() { throw unsupported(); }
	@Override public boolean supportsMultipleTransactions() { throw unsupported(); }
	@Override public boolean supportsNonNullableColumns() { throw unsupported(); }
	@Override public boolean supportsMinimumSQLGrammar() { throw unsupported(); }
	@Override public boolean supportsCoreSQLGrammar() { throw unsupported(); }
	@Override public boolean supportsExtendedSQLGrammar() { throw unsupported(); }
	@Override public boolean supportsANSI92EntryLevelSQL() { throw unsupported(); }
	@Override public boolean supportsANSI92IntermediateSQL() { throw unsupported(); }
	@Override public boolean supportsANSI92FullSQL() { throw unsupported(); }
	@Override public boolean supportsIntegrityEnhancementFacility() { throw unsupported(); }
	@Override public boolean supportsOuterJoins() { throw unsupported(); }
	@Override public boolean supportsFullOuterJoins() { throw unsupported(); }
	@Override public boolean supportsLimitedOuterJoins() { throw unsupported(); }
	/**
	 * The naming and placement of schemas, procedures and catalogs are not reported, so qualified
	 * names have to be built without help from metadata.
	 */
	@Override public String getSchemaTerm() { throw unsupported(); }
	@Override public String getProcedureTerm() { throw unsupported(); }
	@Override public String getCatalogTerm() { throw unsupported(); }
	@Override public boolean isCatalogAtStart() { throw unsupported(); }
	@Override public String getCatalogSeparator() { throw unsupported(); }
	@Override public boolean supportsSchemasInDataManipulation() { throw unsupported(); }
	@Override public boolean supportsSchemasInProcedureCalls() { throw unsupported(); }
	@Override public boolean supportsSchemasInTableDefinitions() { throw unsupported(); }
	@Override public boolean supportsSchemasInIndexDefinitions() { throw unsupported(); }
	@Override public boolean supportsSchemasInPrivilegeDefinitions() { throw unsupported(); }
	@Override public boolean supportsCatalogsInDataManipulation() { throw unsupported(); }
	@Override public boolean supportsCatalogsInProcedureCalls() { throw unsupported(); }
	@Override public boolean supportsCatalogsInTableDefinitions() { throw unsupported(); }
	@Override public boolean supportsCatalogsInIndexDefinitions() { throw unsupported(); }
	@Override public boolean supportsCatalogsInPrivilegeDefinitions() { throw unsupported(); }
	/**
	 * Also unreported: positioned updates and deletes, SELECT FOR UPDATE, stored procedures,
	 * subquery forms, UNION, and how cursors and statements survive a commit or rollback.
	 */
	@Override public boolean supportsPositionedDelete() { throw unsupported(); }
	@Override public boolean supportsPositionedUpdate() { throw unsupported(); }
	@Override public boolean supportsSelectForUpdate() { throw unsupported(); }
	@Override public boolean supportsStoredProcedures() { throw unsupported(); }
	@Override public boolean supportsSubqueriesInComparisons() { throw unsupported(); }
	@Override public boolean supportsSubqueriesInExists() { throw unsupported(); }
	@Override public boolean supportsSubqueriesInIns() { throw unsupported(); }
	@Override public boolean supportsSubqueriesInQuantifieds() { throw unsupported(); }
	@Override public boolean supportsCorrelatedSubqueries() { throw unsupported(); }
	@Override public boolean supportsUnion() { throw unsupported(); }
	@Override public boolean supportsUnionAll() { throw unsupported(); }
	@Override public boolean supportsOpenCursorsAcrossCommit() { throw unsupported(); }
	@Override public boolean supportsOpenCursorsAcrossRollback() { throw unsupported(); }
	@Override public boolean supportsOpenStatementsAcrossCommit() { throw unsupported(); }
	@Override public boolean supportsOpenStatementsAcrossRollback() { throw unsupported(); }
	/**
	 * JDBC lets these limits return 0 to mean no limit or unknown. Here they throw instead, so a
	 * caller cannot fall back on that 0 and must catch the exception.
	 */
	@Override public int getMaxBinaryLiteralLength() { throw unsupported(); }
	@Override public int getMaxCharLiteralLength() { throw unsupported(); }
	@Override public int getMaxColumnNameLength() { throw unsupported(); }
	@Override public int getMaxColumnsInGroupBy() { throw unsupported(); }
	@Override public int getMaxColumnsInIndex() { throw unsupported(); }
	@Override public int getMaxColumnsInOrderBy() { throw unsupported(); }
	@Override public int getMaxColumnsInSelect() { throw unsupported(); }
	@Override public int getMaxColumnsInTable() { throw unsupported(); }
	@Override public int getMaxConnections() { throw unsupported(); }
	@Override public int getMaxCursorNameLength() { throw unsupported(); }
	@Override public int getMaxIndexLength() { throw unsupported(); }
	@Override public int getMaxSchemaNameLength() { throw unsupported(); }
	@Override public int getMaxProcedureNameLength() { throw unsupported(); }
	@Override public int getMaxCatalogNameLength() { throw unsupported(); }
	@Override public int getMaxRowSize() { throw unsupported(); }
	@Override public boolean doesMaxRowSizeIncludeBlobs() { throw unsupported(); }
	@Override public int getMaxStatementLength() { throw unsupported(); }
	@Override public int getMaxStatements() { throw unsupported(); }
	@Override public int getMaxTableNameLength() { throw unsupported(); }
	@Override public int getMaxTablesInSelect() { throw unsupported(); }
	@Override public int getMaxUserNameLength() { throw unsupported(); }
	/**
	 * Transaction support, the default isolation level and how DDL interacts with transactions are
	 * all unreported here.
	 */
	@Override public int getDefaultTransactionIsolation() { throw unsupported(); }
	@Override public boolean supportsTransactions() { throw unsupported(); }
	@Override public boolean supportsTransactionIsolationLevel(int level) { throw unsupported(); }
	@Override public boolean supportsDataDefinitionAndDataManipulationTransactions() { throw unsupported(); }
	@Override public boolean supportsDataManipulationTransactionsOnly() { throw unsupported(); }
	@Override public boolean dataDefinitionCausesTransactionCommit() { throw unsupported(); }
	@Override public boolean dataDefinitionIgnoredInTransactions() { throw unsupported(); }
	/**
	 * Every catalog query that would return a ResultSet of procedures, tables, schemas, catalogs,
	 * columns, privileges, keys, types or indexes throws. None of them can be listed through this
	 * class.
	 */
	@Override public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) { throw unsupported(); }
	@Override public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) { throw unsupported(); }
	@Override public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) { throw unsupported(); }
	@Override public ResultSet getSchemas() { throw unsupported(); }
	@Override public ResultSet getCatalogs() { throw unsupported(); }
	@Override public ResultSet getTableTypes() { throw unsupported(); }
	@Override public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) { throw unsupported(); }
	@Override public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) { throw unsupported(); }
	@Override public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) { throw unsupported(); }
	@Override public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) { throw unsupported(); }
	@Override public ResultSet getVersionColumns(String catalog, String schema, String table) { throw unsupported(); }
	@Override public ResultSet getPrimaryKeys(String catalog, String schema, String table) { throw unsupported(); }
	@Override public ResultSet getImportedKeys(String catalog, String schema, String table) { throw unsupported(); }
	@Override public ResultSet getExportedKeys(String catalog, String schema, String table) { throw unsupported(); }
	@Override public ResultSet getCrossReference( String parentCatalog, String parentSchema, String parentTable, String foreignCatalog, String foreignSchema, String foreignTable ) { throw unsupported(); }
	@Override public ResultSet getTypeInfo() { throw unsupported(); }
	@Override public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) { throw unsupported(); }
	/**
	 * Result set types, concurrency modes and the visibility or detection of row changes are
	 * unreported. A caller cannot check scrolling or update support before asking for it.
	 */
	@Override public boolean supportsResultSetType(int type) { throw unsupported(); }
	@Override public boolean supportsResultSetConcurrency(int type, int concurrency) { throw unsupported(); }
	@Override public boolean ownUpdatesAreVisible(int type) { throw unsupported(); }
	@Override public boolean ownDeletesAreVisible(int type) { throw unsupported(); }
	@Override public boolean ownInsertsAreVisible(int type) { throw unsupported(); }
	@Override public boolean othersUpdatesAreVisible(int type) { throw unsupported(); }
	@Override public boolean othersDeletesAreVisible(int type) { throw unsupported(); }
	@Override public boolean othersInsertsAreVisible(int type) { throw unsupported(); }
	@Override public boolean updatesAreDetected(int type) { throw unsupported(); }
	@Override public boolean deletesAreDetected(int type) { throw unsupported(); }
	@Override public boolean insertsAreDetected(int type) { throw unsupported(); }
	/**
	 * supportsBatchUpdates throws, and ScsPreparedStatement.addBatch also throws, so batching is
	 * missing from both the metadata and the statement.
	 */
	@Override public boolean supportsBatchUpdates() { throw unsupported(); }
	@Override public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) { throw unsupported(); }
	/**
	 * This object stores no connection, so there is none to hand back. Code that holds only the
	 * metadata cannot reach the Connection through it.
	 */
	@Override public Connection getConnection() { throw unsupported(); }
	@Override public boolean supportsSavepoints() { throw unsupported(); }
	@Override public boolean supportsNamedParameters() { throw unsupported(); }
	@Override public boolean supportsMultipleOpenResults() { throw unsupported(); }
	/**
	 * Savepoints, named parameters, multiple open results and generated keys are all unreported.
	 * So are the type and table hierarchies queried on the following lines.
	 */
	@Override public boolean supportsGetGeneratedKeys() { throw unsupported(); }
	@Override public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) { throw unsupported(); }
	@Override public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) { throw unsupported(); }
	@Override public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) { throw unsupported(); }
	@Override public boolean supportsResultSetHoldability(int holdability) { throw unsupported(); }
	@Override public int getResultSetHoldability() { throw unsupported(); }
	/**
	 * Server version numbers are not read. The only versions known are the driver's, taken from
	 * the driver object built in the constructor.
	 */
	@Override public int getDatabaseMajorVersion() { throw unsupported(); }
	@Override public int getDatabaseMinorVersion() { throw unsupported(); }
	@Override public int getJDBCMajorVersion() { throw unsupported(); }
	@Override public int getJDBCMinorVersion() { throw unsupported(); }
	/**
	 * A caller cannot learn whether SQLState codes follow the X/Open or the SQL:2003 convention,
	 * so it cannot rely on that distinction.
	 */
	@Override public int getSQLStateType() { throw unsupported(); }
	@Override public boolean locatorsUpdateCopy() { throw unsupported(); }
	@Override public boolean supportsStatementPooling() { throw unsupported(); }
	/**
	 * The RowId lifetime, the name patterns for schemas, functions and pseudo columns, and the
	 * client info property list are unreported as well.
	 */
	@Override public RowIdLifetime getRowIdLifetime() { throw unsupported(); }
	@Override public ResultSet getSchemas(String catalog, String schemaPattern) { throw unsupported(); }
	@Override public boolean supportsStoredFunctionsUsingCallSyntax() { throw unsupported(); }
	@Override public boolean autoCommitFailureClosesAllResultSets() { throw unsupported(); }
	@Override public ResultSet getClientInfoProperties() { throw unsupported(); }
	@Override public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) { throw unsupported(); }
	@Override public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) { throw unsupported(); }
	@Override public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) { throw unsupported(); }
	@Override public boolean generatedKeyAlwaysReturned() { throw unsupported(); }
	/**
	 * isWrapperFor and unwrap throw instead of answering for this class itself. Generic code that
	 * probes with unwrap(ScsDatabaseMetaData.class) gets an exception, so a plain cast is the way
	 * to reach the concrete type.
	 */
	@Override public boolean isWrapperFor(Class<?> iface) { throw unsupported(); }
	@Override public <T> T unwrap(Class<T> iface) { throw unsupported(); }
}
