/*
 * Pairs an in-memory '|'-terminated string queue with the SQLite table sec_pwd2 in the database
 * sec_db, whose rows each hold one text value. Callers queue values with addStr, and insert(int)
 * stores the whole queue as one row, caches it in data and empties it. The cutLineFromContent
 * overloads read a queue back token by token. insert(String) stores a given string directly, and
 * select returns a cursor over all rows.
 */
package com.qualeren.lib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class dbHelper extends SQLiteOpenHelper{
  /**
   * A '|'-terminated token queue. Example: addStr("3") then addStr("ab") give "3|ab|".
   * cutLineFromContent(true) then returns 3 and leaves "ab|", and cutLineFromContent() returns
   * "ab" and leaves "".
   */
  public String temp = "";
  /**
   * Four cached rows, indexed by the slot passed to insert(int), which is the only method here
   * that writes them.
   */
  public String[] data = new String[]{"","","",""};
	  
      public dbHelper(Context context){
    	// Schema version 1 with the default cursor factory; SQLiteOpenHelper runs onCreate when
    	// the database is first created and onUpgrade when its stored version is lower.
    	super(context,"sec_db",null,1);
    	
      }
      
      
      /**
       * With no '|' left, the whole remainder is taken and the queue cleared. An empty queue
       * throws NumberFormatException.
       */
      public final int cutLineFromContent(boolean asInt){
    	  int pos = temp.indexOf('|');
    	  String str;
    	  if(pos == -1){
    		  str = temp;
    		  temp = "";
    		  return Integer.parseInt(str);
    	  }
    	  else{
    		  // The token is removed before it is parsed, so a non-numeric token throws but is
    		  // already gone from the queue.
    		  str =  temp.substring(0, pos);
    		  temp = temp.substring(pos+1);
    	  }
    	  
    	  return Integer.parseInt(str);
      }
      
      public final void addStr(String str){
    	  // A value that itself contains '|' reads back as several tokens.
    	  temp += str + '|';
      }
      
      /**
       * Same as cutLineFromContent(true) without parsing; an empty queue yields an empty string.
       */
      public final String cutLineFromContent(){
    	  String str;
    	  int pos = temp.indexOf('|');
    	  if(pos == -1){
    		  str = temp;
    		  temp = "";
    		  return str;
    	  }
    	  else{
    		  str =  temp.substring(0, pos);
    		  temp = temp.substring(pos+1);
    	  }
    	  
    	  return str;
      }

	public final void onCreate(SQLiteDatabase db){
		db.execSQL("Create table sec_pwd2(_id integer primary key autoincrement,Battle_Title text );");
	}
	/**
	 * Drops the table, with all saved rows, before recreating it.
	 */
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
		temp = "";
		db.execSQL(" DROP TABLE IF EXISTS sec_pwd2");
		onCreate(db);	
	}
	
	
	/**
	 * slot must be 0..3 to fit data. The cached title and the cleared queue are set before the
	 * insert, so they change even when insert returns -1.
	 */
	public final long insert(int slot){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("Battle_Title", temp);
		data[slot] = temp;
		temp = "";
		// Returns the new _id, or -1 if the insert fails.
		long id = db.insert("sec_pwd2", null, cv);	
	   return id;
	}
	public final long insert(String titles){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("Battle_Title", titles);
		long id = db.insert("sec_pwd2", null, cv);	
		return id;
	}
	public final Cursor select(){
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query("sec_pwd2",null,null,null,null,null,null);	 
	   return cursor;
	}
}
