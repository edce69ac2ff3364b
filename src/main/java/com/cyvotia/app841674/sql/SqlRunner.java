/*
 * Runs a parsed map of SQL statements in map order, skipping a statement unless a query it depends
 * on meets a stated condition. execute walks only the statements not marked dependent. For each
 * one that names a depends id, checkDependency validates that dependency's type, condition and
 * mode, runs its query through executeSelect and compares the outcome with the expected result.
 * Subclasses supply the three execute methods that touch the database, and SqlResult carries the
 * query rows back for the comparison.
 */
package com.cyvotia.app841674.sql;

import com.cyvotia.app841674.error.DBException;
import com.cyvotia.app841674.systems.LogSystem;
import com.cyvotia.app841674.util.EmptyUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class SqlRunner {
	
	public abstract SqlResult executeSelect(String sql);
	public abstract void executeUpdate(String sql);
	public abstract void executeInsert(String sql);

	/**
	 * Returns how many statements ran without an exception. With failOnError false each exception
	 * is logged and the loop moves on; with true the first one is wrapped in DBException and later
	 * statements are not attempted.
	 */
	public int execute(Map<String, SqlStatement> statements, boolean failOnError) throws DBException{
		int processed = 0;
		// Dependent statements are left out here; they run only as checks when another statement
		// names them in depends.
		Map<String, SqlStatement>copy = getNonDependentScripts(statements);
		boolean okToExecute = true;
		if (!EmptyUtil.isEmpty(copy)){
			SqlStatement statement = null;
			
			for (Iterator<SqlStatement> itr = copy.values().iterator(); itr.hasNext();){
				statement = itr.next();
				// Reset for every statement so a failed check on the previous one does not carry
				// over.
				okToExecute = true;
				if (statement.getDepends() != null){
					// Looked up in the full map, not the copy, because the target is usually a
					// dependent statement that the copy omits.
					SqlStatement dependentStatement = statements.get(statement.getDepends());
					if (dependentStatement != null){
						okToExecute = checkDependency(dependentStatement);
					} else {
						// A missing target does not block the statement; okToExecute stays true.
						LogSystem.getLogger().warn("Statement ["+statement.getStatement()+"] with ID ["+statement.getId()+"] is said to depend on statement with ID ["+statement.getDepends()+"] but the latter could not be found.  The dependency will be ignored.");
					}
				}
				if (okToExecute){
					LogSystem.getLogger().info("Executing script: ["+statement.getStatement()+"].");
					try{
						// valueOf throws on a null or unknown mode, and the catch below treats
						// that as a failed statement. Only update and insert send SQL from this
						// loop.
						SqlStatement.StatementMode mode = SqlStatement.StatementMode.valueOf(statement.getMode());
						if (mode.equals(SqlStatement.StatementMode.update)){
							executeUpdate(statement.getStatement());
						} else if (mode.equals(SqlStatement.StatementMode.insert)){
							executeInsert(statement.getStatement());
						}
						LogSystem.getLogger().info("Script: ["+statement.getStatement()+"] executed OK.");
						processed++;
					} catch (Exception e){
						if (failOnError){
							throw new DBException(statement.getStatement(), e);
						} else {
							LogSystem.getLogger().error("Script error occurred on: "+statement.getStatement()+": "+e.getMessage());
						}
					}
				} else {
					LogSystem.getLogger().info("Script: ["+statement.getStatement()+"] will not be executed due to a failed dependency.");
				}
			}
		}
		return processed;
	}
	
	/**
	 * Keeps the source's iteration order, so execution follows the script order.
	 */
	private Map<String, SqlStatement> getNonDependentScripts(Map<String, SqlStatement> statements){
		Map<String, SqlStatement>copy = new LinkedHashMap<String, SqlStatement>();
		
		SqlStatement statement = null;
		for (Iterator<SqlStatement> itr = statements.values().iterator(); itr.hasNext();){
			statement = itr.next();
			if (!statement.isDependent()){
				copy.put(statement.getId(), statement);
			}
		}
		return copy;
	}
	
	/**
	 * Returns true only when the dependency's configuration is usable and its query outcome
	 * matches the expected result. Every configuration problem is logged and returns false, which
	 * makes execute skip the statement. All validation happens before any SQL runs.
	 */
	private boolean checkDependency(SqlStatement depends) {
		boolean ok = false;
		if (!depends.isDependent()){
			LogSystem.getLogger().warn("Dependent script ["+depends.getStatement()+"] with id ["+depends.getId()+"] should designate dependent=\"true\" in configuration");
		}
		
		String result = depends.getResult();
		SqlStatement.ReturnType returnType;
		// The null test must come first: toEnum catches only IllegalArgumentException, and
		// Enum.valueOf throws NullPointerException on a null name.
		if (depends.getType() != null && toEnum(SqlStatement.ReturnType.class, depends.getType()) != null){
			returnType = SqlStatement.ReturnType.valueOf(depends.getType());
		} else {
			LogSystem.getLogger().error("Dependent script ["+depends.getStatement()+"] with id ["+depends.getId()+"] does not designate a valid return type ["+printEnum(SqlStatement.ReturnType.values())+"]. Statement will be ignored.");
			return false;
		}
		SqlStatement.Condition condition;
		if (depends.getCondition() != null && toEnum(SqlStatement.Condition.class, depends.getCondition()) != null){
			condition = SqlStatement.Condition.valueOf(depends.getCondition());
		} else {
			LogSystem.getLogger().error("Dependent script ["+depends.getStatement()+"] with id ["+depends.getId()+"] does not designate a valid condition ["+printEnum(SqlStatement.Condition.values())+"]. Statement will be ignored.");
			return false;
		}
		
		try {
			
			// These parses only reject result text the type cannot hold. Long.parseLong throws on
			// null or non-numeric text and lands in the catch, while Boolean.parseBoolean never
			// throws and reads anything but "true", in any case, as false.
			switch (returnType){
				case bool:{
					Boolean.parseBoolean(result);
					// bool allows exists, equal and column_exists; any other condition rejects the
					// dependency.
					switch (condition){
						case exists:
						case equal:
						case column_exists:{
							//valid condition
							break;
						}
						
						default:{
							LogSystem.getLogger().error("Dependent script ["+depends.getStatement()+"] with id ["+depends.getId()+"] does not describe a valid condition ["+condition.name()+"] according to the return type ["+returnType.name()+"].  Statement will be ignored.");
							return false;
						}
					}
					break;
				}
				case integer:{
					Long.parseLong(result);
					// integer allows only the six comparisons; any other condition, such as
					// exists, is rejected.
					switch (condition){
						case equal:
						case greaterthan:
						case greaterthanequal:
						case lessthan:
						case lessthanequal:
						case notequal:{
							//valid condition
							break;
						}
						default:{
							LogSystem.getLogger().error("Dependent script ["+depends.getStatement()+"] with id ["+depends.getId()+"] does not describe a valid condition ["+condition.name()+"] according to the return type ["+returnType.name()+"].  Statement will be ignored.");
							return false;
						}
					}
					break;
				}
			}
		} catch (Exception e){
			LogSystem.getLogger().error("Dependent script ["+depends.getStatement()+"] with id ["+depends.getId()+"] does not describe a valid return value ["+result+"] according to the return type ["+returnType.name()+"].  Statement will be ignored.");
			return false;
		}
		
		SqlStatement.StatementMode mode;
		// A missing or unknown mode falls back to select with a warning instead of rejecting the
		// dependency.
		if (depends.getMode() == null){
			LogSystem.getLogger().warn("Dependent script ["+depends.getStatement()+"] with id ["+depends.getId()+"] does not designate a valid mode ["+printEnum(SqlStatement.StatementMode.values())+"].  Default mode ["+SqlStatement.StatementMode.select.name()+"] will be used.");
			mode = SqlStatement.StatementMode.select;
		} else {
			mode = toEnum(SqlStatement.StatementMode.class, depends.getMode());
			if (mode == null){
				LogSystem.getLogger().warn("Invalid statement mode ["+depends.getMode()+"] for dependent statement ["+depends.getStatement()+"] with id ["+depends.getId()+"].   Default mode ["+SqlStatement.StatementMode.select.name()+"] will be used.");
				mode = SqlStatement.StatementMode.select;
			}
		}
		
		if (mode == SqlStatement.StatementMode.update){
			switch (returnType){
				case integer:
				case bool:{
					break;
				}
				default:{
					LogSystem.getLogger().error("Dependent script ["+depends.getStatement()+"] with id ["+depends.getId()+"] does not designate a valid return type for mode ["+mode.name()+"]. Statement will be ignored.");
					return false;
				}
			}
		}
		
		SqlResult rs = null;
		try{
			switch(mode){
				case select:{
					LogSystem.getLogger().info("Executing dependency script ["+depends.getStatement()+"]");				
					// The result is closed in the finally block even if a comparison throws.
					rs = executeSelect(depends.getStatement());
					switch(returnType){
						case bool:{
							switch(condition){
								// Passes when row presence matches the expected flag: with result
								// "false" and no rows, false == false, so ok is true.
								case exists:{
									ok = rs.hasNext();
									ok = ok == Boolean.parseBoolean(result);
									break;
								}
								// Reads column 1 of the first row. With no rows, the check passes
								// only when the expected result is false.
								case equal:{
									if (rs.hasNext()){
										ok = rs.getBoolean(1) == Boolean.parseBoolean(result);
									} else {
										ok = !Boolean.parseBoolean(result);
									}
									break;
								}
								case column_exists:{
									// Tests the query's column names rather than its rows, so a
									// query that returns no rows can still pass.
									String colName = depends.getColumnName();
									ok = rs.hasColumn(colName);
									ok = ok == Boolean.parseBoolean(result);
									break;
								}
							}
							break;
						}
						case integer:{
							// An empty result counts as 0. Example: greaterthan with result "0"
							// passes when the first row's first column is 3 (3 > 0) and fails on
							// no rows (0 > 0).
							long lResult = Long.parseLong(result);
							long statementValue = 0;
							if (rs.hasNext()){
								statementValue = rs.getLong(1);
							}
							
							switch (condition){
								case equal:{
									ok = (statementValue == lResult);
									break;
								}
								case greaterthan:{
									ok = (statementValue > lResult);
									break;
								}
								case greaterthanequal:{
									ok = (statementValue >= lResult);
									break;
								}
								case lessthan:{
									ok = (statementValue < lResult);
									break;
								}
								case lessthanequal:{
									ok = (statementValue <= lResult);
									break;
								}
								case notequal:{
									ok = (statementValue != lResult);
									break;
								}
							}
							
							break;
						}
					}
					break;
				}
			}
		
		} finally {
			if (rs != null){
				rs.close();
			}
		}
		
		return ok;
	}
	
	/**
	 * Null for a name that is none of the enum's constants, where valueOf would throw.
	 */
	private <E extends Enum<E>> E toEnum(Class<E> type, String name){
		try {
			return Enum.valueOf(type, name);
		} catch (IllegalArgumentException e){
			return null;
		}
	}
	
	/**
	 * Joins the constant names with commas and no spaces, e.g. "a,b,c", for the log messages
	 * listing valid values.
	 */
	private String printEnum(Enum<?>[] e){
		StringBuffer buffer = new StringBuffer();
		for (int i=0; i<e.length; i++){
			if (i > 0){
				buffer.append(",");
			}
			buffer.append(e[i].name());
		}
		return buffer.toString();
	}
}
