/*
 * Stand-in for the SCS client library libscsdbclient.so, which can't be had here: each scsdb_*
 * function that the driver calls hands on to MariaDB's C client library and this machine's server.
 * - scsdb_open returns NULL when it can't connect. In string literals only '' escapes a quote.
 * - scsdb_executesql returns 0 when the SQL ran, else the error code; a result with columns stays
 *   on the handle until scsdb_release or the next SQL.
 * - scsdb_colum_num is 0 for SQL without columns. Column and field indexes start at 0.
 * - scsdb_read_row returns 1 when it moved to the next row, 0 when there is none.
 * - scsdb_read_field returns NULL for an SQL null.
 */
#include <stdlib.h>
#include <mysql.h>

typedef struct {
	MYSQL *mysql;
	MYSQL_RES *result;
	MYSQL_ROW row;
} scsdb;

scsdb *scsdb_open(const char *hostname, const char *username, const char *password, const char *database)
{
	scsdb *con = calloc(1, sizeof(scsdb));
	con->mysql = mysql_init(NULL);
	mysql_options(con->mysql, MYSQL_SET_CHARSET_NAME, "utf8mb4");
	mysql_options(con->mysql, MYSQL_INIT_COMMAND, "SET sql_mode = CONCAT(@@sql_mode, ',NO_BACKSLASH_ESCAPES')");
	if (!mysql_real_connect(con->mysql, hostname, username, password, database, 0, NULL, 0)) {
		mysql_close(con->mysql);
		free(con);
		return NULL;
	}
	return con;
}

int scsdb_release(scsdb *con)
{
	mysql_free_result(con->result);
	con->result = NULL;
	con->row = NULL;
	return 0;
}

int scsdb_close(scsdb *con)
{
	scsdb_release(con);
	mysql_close(con->mysql);
	free(con);
	return 0;
}

int scsdb_executesql(scsdb *con, const char *sql)
{
	scsdb_release(con);
	if (mysql_query(con->mysql, sql) == 0) {
		con->result = mysql_store_result(con->mysql);
	}
	return mysql_errno(con->mysql);
}

int scsdb_colum_num(scsdb *con)
{
	return con->result ? mysql_num_fields(con->result) : 0;
}

const char *scsdb_column_name(scsdb *con, int num)
{
	return mysql_fetch_field_direct(con->result, num)->name;
}

int scsdb_read_row(scsdb *con)
{
	con->row = con->result ? mysql_fetch_row(con->result) : NULL;
	return con->row != NULL;
}

const char *scsdb_read_field(scsdb *con, int index)
{
	return con->row[index];
}

int scsdb_affected_rows(scsdb *con)
{
	return (int) mysql_affected_rows(con->mysql);
}

int scsdb_error_code(scsdb *con)
{
	return mysql_errno(con->mysql);
}

const char *scsdb_error_string(scsdb *con)
{
	return mysql_error(con->mysql);
}

const char *scsdb_get_ver(scsdb *con)
{
	return mysql_get_server_info(con->mysql);
}
