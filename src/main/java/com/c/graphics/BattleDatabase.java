package com.c.graphics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class BattleDatabase extends SQLiteOpenHelper{
  /**
   * A '|'-terminated token queue. Example: appendToken("3") then appendToken("ab") give "3|ab|".
   * nextInt then returns 3 and leaves "ab|", and nextToken returns "ab" and leaves "".
   */
  public String pendingTitles = "";
  public String[] titles = new String[]{"","","",""};
	  
      public BattleDatabase(Context context){
    	super(context,"sec_db",null,1);
    	
      }
      
      
      /**
       * With no '|' left, the whole remainder is taken and the queue cleared. An empty queue
       * throws NumberFormatException.
       */
      public final int nextInt(){
    	  int pos = pendingTitles.indexOf('|');
    	  String str;
    	  if(pos == -1){
    		  str = pendingTitles;
    		  pendingTitles = "";
    		  return Integer.parseInt(str);
    	  }
    	  else{
    		  str =  pendingTitles.substring(0, pos);
    		  pendingTitles = pendingTitles.substring(pos+1);
    	  }
    	  
    	  return Integer.parseInt(str);
      }
      
      public final void appendToken(String str){
    	  pendingTitles += str + '|';
      }
      
      /**
       * Same as nextInt without parsing; an empty queue yields an empty string.
       */
      public final String nextToken(){
    	  String str;
    	  int pos = pendingTitles.indexOf('|');
    	  if(pos == -1){
    		  str = pendingTitles;
    		  pendingTitles = "";
    		  return str;
    	  }
    	  else{
    		  str =  pendingTitles.substring(0, pos);
    		  pendingTitles = pendingTitles.substring(pos+1);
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
		pendingTitles = "";
		db.execSQL(" DROP TABLE IF EXISTS sec_pwd2");
		onCreate(db);	
	}
	
	
	/**
	 * slot must be 0..3 to fit titles. The cached title and the cleared queue are set before the
	 * insert, so they change even when insert returns -1.
	 */
	public final long saveToSlot(int slot){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("Battle_Title", pendingTitles);
		titles[slot] = pendingTitles;
		pendingTitles = "";
		long id = db.insert("sec_pwd2", null, cv);	
	   return id;
	}
	public final long insertTitle(String titles){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("Battle_Title", titles);
		long id = db.insert("sec_pwd2", null, cv);	
		return id;
	}
	public final Cursor queryTitles(){
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query("sec_pwd2",null,null,null,null,null,null);	 
	   return cursor;
	}
}
