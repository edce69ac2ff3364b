/*
 * Builds and upgrades the SQLite database by running the db.xml asset script against the database
 * that SQLiteOpenHelper passes in.
 */
package com.cyvotia.app841674.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyvotia.app841674.error.DBException;
import com.cyvotia.app841674.error.ErrorHandler;

public class SqlLiteHelper extends SQLiteOpenHelper {

	private final String scriptName = "db.xml";
	private Context context = null;
	
	public SqlLiteHelper(Context context, String name, int version){
		super(context, name, null, version);
		this.context = context;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		SqlLiteRunner runner = new SqlLiteRunner(db, scriptName);
		// A script load failure goes to ErrorHandler instead of being thrown, so onCreate returns
		// normally.
		try {
			runner.execute(this.context);
		} catch (DBException dbE){
			ErrorHandler.handleException(dbE);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// oldVersion and newVersion are not consulted; the whole script runs again, and its
		// dependency checks decide which statements apply.
		SqlLiteRunner runner = new SqlLiteRunner(db, scriptName);
		try {
			runner.execute(this.context);
		} catch (DBException dbE){
			ErrorHandler.handleException(dbE);
		}
	}
}
