/*
 * Holds what ScsSelectSqlParser produces: SQL with each placeholder rewritten as a {n} marker,
 * plus the number of markers written.
 */
package com.torrenix.jdbc;

/**
 * @description 格式化后的sql
 */
class FormatedSql{
		
	int paramNum;
	String formatedSql;
	

	public FormatedSql() {
		super();
	}
	
	public int getParamNum() {
		return paramNum;
	}
	public void setParamNum(int paramNum) {
		this.paramNum = paramNum;
	}
	public String getFormatedSql() {
		return formatedSql;
	}
	public void setFormatedSql(String formatedSql) {
		this.formatedSql = formatedSql;
	}
	
}
