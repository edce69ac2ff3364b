package com.cyvotia.app841674.sql;

import android.database.Cursor;

public class CursorResult extends SqlResult {
	
	private Cursor cursor;
	private boolean hasNext = false;
	
	/**
	 * moveToFirst positions on the first row, so hasNext starts false for an empty cursor.
	 */
	public CursorResult(Cursor cursor){
		this.cursor = cursor;
		hasNext = cursor.moveToFirst();
	}

	@Override
	public boolean hasNext() {
		return hasNext;
	}

	/**
	 * Each getter reads the current row and then advances, so one value is consumed per row.
	 * Column indexes count from 1, as SqlRunner passes them; the cursor counts from 0.
	 */
	@Override
	public boolean getBoolean(int columnIndex) {
		boolean result = this.cursor.getInt(columnIndex - 1) == 1;
		hasNext = this.cursor.moveToNext();
		return result;
	}

	@Override
	public long getLong(int columnIndex) {
		long result = this.cursor.getLong(columnIndex - 1);
		hasNext = this.cursor.moveToNext();
		return result;
	}

	@Override
	public boolean hasColumn(String colName) {
		return this.cursor.getColumnIndex(colName) >= 0;
	}

	@Override
	public void close(){
		this.cursor.close();
	}
}
