/*
 * Owns a single SQLite table of records: one insert method writes a number, credit text, date,
 * time and a day number, and two query methods return raw Cursors over the table. Callers own the
 * returned Cursors and are responsible for closing them.
 */
package belvitec.mahdi.mtu;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HistoryDbHelper extends SQLiteOpenHelper {

    public HistoryDbHelper(Context context) {
        super(context, "database.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table Table_name(Id INTEGER PRIMARY KEY AUTOINCREMENT,Namber TEXT, Cridet TEXT, Date TEXT,Time TEXT,dayWeek INT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it empty, so all stored history is lost
        // on upgrade.
        db.execSQL("DROP TABLE IF EXISTS Table_name");
        onCreate(db);
    }

    public boolean insertRecord(String subNumber , String creditResult , String dateResult,String timeResult,int dayWeekResult) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Namber", subNumber);
        values.put("Cridet", creditResult);
        values.put("Date", dateResult);
        values.put("Time", timeResult);
        values.put("dayWeek", dayWeekResult);
        long result = db.insert("Table_name", null, values);
        // SQLiteDatabase.insert returns -1 on failure, so this is true only when a row was
        // written.
        return result != -1;
    }

    public Cursor queryByNumber(String subNumber){
        SQLiteDatabase db = getWritableDatabase();
        // LIKE with the raw argument matches the whole value unless the caller adds % or _
        // wildcards; SQLite's LIKE also ignores ASCII case.
        String query = "SELECT * FROM Table_name WHERE Namber LIKE ?";
        Cursor cursor = db.rawQuery(query,new String[]{subNumber});
        return cursor;
    }

    public Cursor queryAll(){
        SQLiteDatabase db = getWritableDatabase();
        String query = "select * from Table_name";
        Cursor cursor = db.rawQuery(query,null);
        return cursor;
    }
}
