/*
 * Opens the app's SQLite database through OrmLite, building the schema on first use from a create
 * script and running an update script when the version rises. SqlLiteRunner runs both scripts with
 * the stored context. Script failures go to ErrorHandler instead of being thrown, so opening
 * carries on.
 */
package com.cyvotia.app841674.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app841674.error.DBException;
import com.cyvotia.app841674.error.ErrorHandler;
import com.cyvotia.app841674.sql.SqlLiteRunner;
import com.cyvotia.app841674.systems.LogSystem;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public class CyvoTiaOrmLiteSqliteOpenHelper extends OrmLiteSqliteOpenHelper {
	
	/**
	 * Kept so the scripts can be run later in onCreate and onUpgrade, which receive no context.
	 */
	private Context context;
	private String databaseName;
    
    private static final String SCRIPT_UPDATE_NAME	= "db_update.xml";
    private static final String SCRIPT_CREATE_NAME	= "db_create.xml";
    
    public CyvoTiaOrmLiteSqliteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory cursorFactory, int databaseVersion) {
        super(context, databaseName, cursorFactory, databaseVersion);
        this.context = context;
        this.databaseName = databaseName;
    }
    
    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource cs) {
       	LogSystem.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper creating DB " + databaseName);
       	
       	SqlLiteRunner runner = new SqlLiteRunner(db, SCRIPT_CREATE_NAME);
       	try {
			runner.execute(context);
		} catch (DBException e) {
			ErrorHandler.handleException(e);
		}
       	
    	// With old version 1 and new version 0 the check in onUpgrade is false, so this call only
    	// logs.
    	onUpgrade(db, cs, 1, 0);
    	
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource cs, int oldVersion, int newVersion) {
        LogSystem.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper onUpgrade");
        if(newVersion > oldVersion) {
        	SqlLiteRunner runner = new SqlLiteRunner(db, SCRIPT_UPDATE_NAME);
        	try {
				runner.execute(context);
			} catch (DBException e) {
				ErrorHandler.handleException(e);
			}
        }
    }
  
}
