/*
 * Binds the SqlRunner operations to one SQLiteDatabase: selects go through rawQuery wrapped in a
 * CursorResult, while updates and inserts compile a statement, execute it and close it.
 */
package com.cyvotia.app841674.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public class SqlLiteRunner extends AndroidSqlRunner{

	private SQLiteDatabase db = null;
	
	public SqlLiteRunner(SQLiteDatabase db, String scriptName) {
		super(scriptName);
		this.db = db;
	}

	@Override
	public SqlResult executeSelect(String sql) {
		// No bind arguments are passed; closing the returned result closes the cursor.
		Cursor cursor = this.db.rawQuery(sql, null);
		return new CursorResult(cursor);
	}
	
	@Override
	public void executeUpdate(String sql){
		SQLiteStatement stmt = this.db.compileStatement(sql);
		stmt.execute();
		stmt.close();
	}
	
	@Override
	public void executeInsert(String sql){
		SQLiteStatement stmt = this.db.compileStatement(sql);
		stmt.execute();
		stmt.close();
	}
}
