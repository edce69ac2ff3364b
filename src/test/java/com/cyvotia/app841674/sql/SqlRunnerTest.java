/*
 * Runs a small XML SQL script through SqlLiteRunner on an in-memory database to check dependent
 * statements. Statements marked dependent are checks: a select whose result, read as the given
 * type, is compared with the result attribute. Statements with depends run only while the named
 * check holds.
 */
package com.cyvotia.app841674.sql;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app841674.AppTestCase;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class SqlRunnerTest extends AppTestCase {

    private static final String SCRIPT = "<statements>"
            + "<statement id='t' mode='update'>CREATE TABLE t (n INTEGER)</statement>"
            + "<statement id='empty' dependent='true' mode='select' type='integer' condition='equal' result='0'>select count(*) from t</statement>"
            + "<statement id='a' mode='insert' depends='empty'>INSERT INTO t VALUES (1)</statement>"
            + "<statement id='b' mode='insert' depends='empty'>INSERT INTO t VALUES (2)</statement>"
            + "<statement id='max1' dependent='true' mode='select' type='bool' condition='equal' result='true'>select max(n) = 1 from t</statement>"
            + "<statement id='c' mode='insert' depends='max1'>INSERT INTO t VALUES (3)</statement>"
            + "<statement id='d' mode='insert' depends='max1'>INSERT INTO t VALUES (4)</statement>"
            + "</statements>";

    @Test
    public void dependencyChecksRunOrSkipStatements() throws Exception {
        // A null path gives an in-memory database that disappears on close.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        SqlScript script = SqlScript.loadScript(new ByteArrayInputStream(SCRIPT.getBytes("UTF-8")));
        // The check is evaluated again before each statement that depends on it: count(*) is 0
        // before a, so 1 is inserted, but it is 1 before b, so b is skipped; max(n) = 1 holds
        // before c but max is 3 before d. The 3 returned matches t, a and c, the statements that
        // ran apart from the checks.
        assertEquals(3, new SqlLiteRunner(db, null).execute(script.getStatements(), true));
        Cursor rows = db.rawQuery("select group_concat(n) from t", null);
        rows.moveToFirst();
        assertEquals("1,3", rows.getString(0));
        db.close();
    }
}
