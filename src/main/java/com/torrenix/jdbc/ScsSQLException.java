/*
 * Wraps driver error text as a SQLException; unsupported() casts it to a type parameter so it
 * escapes methods without throws clauses.
 */
package com.torrenix.jdbc;

import java.sql.SQLException;

/**
 * 
 * SCS SQLException
 * 
 * 
 */
public class ScsSQLException extends SQLException {

	public ScsSQLException(String error) {
		super(error);
	}

	/**
	 * 不支持的接口抛出此异常. 编译器不检查它, 所以一行写成的接口方法不必声明SQLException, 调用者按接口捕获.
	 */
	@SuppressWarnings("unchecked")
	static <E extends Exception> RuntimeException unsupported() throws E {
		throw (E) new ScsSQLException("暂不支持此接口!");
	}

}
