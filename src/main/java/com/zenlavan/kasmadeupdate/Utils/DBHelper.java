/*
 * Stores the signed-in member's id, name, mobile and email in a local SQLite table and answers
 * login questions from it. Login state is simply whether the table has any row: insertLogin adds
 * one, getLoginStatus and getId read the first, updateProfile edits by id, and logout deletes
 * every row. Each method opens the database through getReadableDatabase or getWritableDatabase
 * when it runs.
 */
package com.zenlavan.kasmadeupdate.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context) {
        // Schema version 2; raising it runs onUpgrade, which drops tbl_login and so signs the
        // member out.
        super(context, "NewsApplication" , null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table tbl_login (member_id varchar, member_name varchar, member_mobile varchar, member_email varchar)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration: stored login data is discarded and the empty table recreated.
        db.execSQL("drop table if exists tbl_login");
        onCreate(db);
    }

    /**
     * Adds a fixed sample row; if the table was empty, getLoginStatus then returns true and getId
     * returns "100".
     */
    public boolean insertTestMember (){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("member_id", "100");
        contentValues.put("member_name", "test_member");
        contentValues.put("member_mobile", "9876543210");
        contentValues.put("member_email", "testmember@gmail.com");
        // insert returns -1 on failure, so true means the row was written.
        return db.insert("tbl_login", null, contentValues)!=-1;
    }

    /**
     * Does not clear earlier rows, so calling it twice leaves two rows and getId keeps returning
     * the first.
     */
    public boolean insertLogin(String member_id, String member_name, String member_mobile, String member_email) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("member_id", member_id);
        contentValues.put("member_name", member_name);
        contentValues.put("member_mobile", member_mobile);
        contentValues.put("member_email", member_email);
        return db.insert("tbl_login", null, contentValues)!=-1;
    }

    public boolean getLoginStatus(){
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor c = sqLiteDatabase.rawQuery("select * from tbl_login",null);
        // moveToFirst is true only when at least one row exists; the cursor is closed on both
        // paths.
        if(c.moveToFirst()){
            c.close();
            return true;
        }else{
            c.close();
            return false;
        }
    }

    /**
     * Returns member_id from the first row, or null when the table is empty, so callers must check
     * before using it.
     */
    public String getId() {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor c = sqLiteDatabase.rawQuery("select * from tbl_login",null);
        if(c.moveToFirst()){
            String member_id = c.getString(c.getColumnIndex("member_id"));
            c.close();
            return member_id;
        }else{
            c.close();
            return null;
        }
    }

    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor getProfile(){
        return this.getReadableDatabase().rawQuery("select * from tbl_login",null);
    }

    public boolean updateProfile(String member_id, String member_name, String member_mobile, String member_email) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("member_name", member_name);
        contentValues.put("member_mobile", member_mobile);
        contentValues.put("member_email", member_email);
        // True when at least one row had this member_id; an unknown id updates nothing and returns
        // false.
        return db.update("tbl_login", contentValues, "member_id=?", new String[]{member_id}) > 0;
    }

    public void logout(){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.delete("tbl_login",null,null);
    }
}
