package com.torrenix.jdbc;

import java.sql.SQLException;

/**
 * 
 * SCS SQLException
 * 
 * 
 */
public class ScsSQLException extends SQLException {

	/**
	 * Carries only a message, with no SQLState or vendor code.
	 */
	public ScsSQLException(String error) {
		super(error);
	}

}
