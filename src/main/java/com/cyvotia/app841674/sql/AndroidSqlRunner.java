/*
 * Loads a statement script from the app's assets by name and runs it through the inherited execute
 * with failOnError false, so statements that throw are logged and skipped.
 */
package com.cyvotia.app841674.sql;

import android.content.Context;

import com.cyvotia.app841674.error.DBException;
import com.cyvotia.app841674.error.ErrorHandler;

import java.io.IOException;
import java.io.InputStream;

public abstract class AndroidSqlRunner extends SqlRunner{
	private String scriptName = null;
	
	public AndroidSqlRunner(String scriptName){
		this.scriptName = scriptName;
	}
	
	/**
	 * Load failures become a DBException, while a failure closing the asset stream is only
	 * reported.
	 */
	public int execute(Context context) throws DBException{
		SqlScript script = null;
		int result = -1;
		
		InputStream in = null;
		try{
			in = context.getAssets().open(this.scriptName);
			script = SqlScript.loadScript(in);
		
		} catch (Exception e){
			throw new DBException(e);
		} finally {
			if (in != null){
				try {
					in.close();
				} catch (IOException e){
					ErrorHandler.handleException(e);
				}
			}
		}
		
		if (script != null){
			result = this.execute(script.getStatements(), false);
		}
		return result;
	}
}
