package com.torrenix.jdbc;

/**
 * scs update sql解析器
 * 
 * 
 */
public class ScsUpdateSqlParser {

}
