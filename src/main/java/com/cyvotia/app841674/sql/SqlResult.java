/*
 * Row access that SqlRunner uses to test dependency queries: row presence, first-row values and
 * column names.
 */
package com.cyvotia.app841674.sql;

public abstract class SqlResult {
	public abstract boolean hasNext();
	public abstract boolean getBoolean(int columnIndex);
	public abstract long getLong(int columnIndex);
	public abstract boolean hasColumn(String colName);
	public abstract void close();
}
