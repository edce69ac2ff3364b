/*
 * A plain holder for one statement: each field is set through its setter and read back unchanged,
 * with no checks or conversion. The nested enums list the accepted values for mode, return type
 * and condition, while the fields keep the script's raw text. A statement carries its own id and
 * the id it depends on, so statements can be linked to one another by those strings.
 */
package com.cyvotia.app841674.sql;

/**
 * One statement element of a SQL script, as read by StatementParser. The mode, type and condition
 * are kept as the script's text and turned into the enums by SqlRunner.
 */
public class SqlStatement {

	/**
	 * Kinds of statement: one that reads rows, or one that changes them by update or insert.
	 */
	public enum StatementMode {
		select, update, insert
	}

	/**
	 * The two forms a statement's value can take: a truth value or a whole number.
	 */
	public enum ReturnType {
		bool, integer
	}

	/**
	 * The checks a statement's outcome can be tested with; column_exists is the one that goes with
	 * the columnName field.
	 */
	public enum Condition {
		exists, equal, column_exists, greaterthan, greaterthanequal, lessthan, lessthanequal, notequal
	}

	private String id;
	private String depends;
	private String result;
	private String type;
	private String condition;
	private String mode;
	private String runat;
	private String columnName;
	/**
	 * Stays false for any statement whose builder never calls setDependent.
	 */
	private boolean dependent = false;
	private String statement;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDepends() {
		return depends;
	}

	public void setDepends(String depends) {
		this.depends = depends;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setRunat(String runat) {
		this.runat = runat;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public boolean isDependent() {
		return dependent;
	}

	public void setDependent(boolean dependent) {
		this.dependent = dependent;
	}

	public String getStatement() {
		return statement;
	}

	public void setStatement(String statement) {
		this.statement = statement;
	}
}
