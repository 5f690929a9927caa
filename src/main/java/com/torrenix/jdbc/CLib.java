/*
 * Declares the native client functions that JNA binds by name when ScsDriver loads the library
 * into its shared INSTANCE. Every function after scsdb_open takes the Pointer handle that call
 * returned, and ScsConnection treats a null handle as a failed connection.
 */
package com.torrenix.jdbc;

import com.sun.jna.Library;
import com.sun.jna.Pointer;

public interface CLib extends Library {
	public Pointer scsdb_open(String hostname,String username , String password,String database);
    public int scsdb_close(Pointer con);
    public int scsdb_executesql(Pointer con,String sql);
    public int scsdb_execute(Pointer con,String sql ,int paramNum);
    public int scsdb_release(Pointer con);
    public int scsdb_row_num(Pointer con);
    public int scsdb_read_row(Pointer con);
    public int scsdb_colum_num(Pointer con);
    public String scsdb_read_field(Pointer con,int index);
	public String scsdb_column_name(Pointer dbconnect,int num);
    public int scsdb_error_code(Pointer con);
	public String scsdb_error_string(Pointer con);
	public String scsdb_get_seq(Pointer con,String user,String tableName,String columnName);
    public String scsdb_get_ver(Pointer con);
    public int scsdb_affected_rows(Pointer con);
}
