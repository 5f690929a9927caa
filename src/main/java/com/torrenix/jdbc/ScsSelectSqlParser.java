/*
 * Rewrites each ? outside single-quoted text as a numbered {n} marker and counts them.
 */
package com.torrenix.jdbc;

/**
 * sql语句解析器
 * <p>
 * 
 * 
 */
public class ScsSelectSqlParser {

	/**
	 * 将preparedstatement的sql解析成通用的格式
	 * @param sql
	 * @return 格式的sql语句
	 */
	public static FormatedSql parsePreparedStatement(String sql) {
		FormatedSql fs = new FormatedSql();
		StringBuffer sb = new StringBuffer();
		int sqlLength = sql.length();
		int singleQuotesNum = 0; // 单引号个数
		int questionIndex = 0; // {index}
		for(int i=0;i<sqlLength;i++) {
			char c = sql.charAt(i);
			if(c == '\'') {
				singleQuotesNum++;
			}
			// An odd quote count means inside a literal: in a=? and b='?' the first ? becomes {0},
			// the quoted one stays, and paramNum is 1.
			if(c == '?' && singleQuotesNum % 2 ==0) {
				sb.append("{"+questionIndex+"}");
				questionIndex++;
			} else {
				sb.append(c);
			}
		}
		fs.setFormatedSql(sb.toString());
		fs.setParamNum(questionIndex);
		return fs;
	}
	
}
