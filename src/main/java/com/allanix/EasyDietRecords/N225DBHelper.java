package com.allanix.EasyDietRecords;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the records database. Columns are read by index: 0 _id, 1 year, 2 month (1 to 12), 3 day,
 * 4 time (0 AM, 1 PM), 5 weight, 6 bodyper (both in tenths).
 */
public class N225DBHelper extends SQLiteOpenHelper {

	public N225DBHelper(Context context) {
		super(context, "EasyDietRecords.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table EasyDietRecords_table (_id integer primary key, year integer,"
				+ " month integer, day integer, time integer, weight integer, bodyper integer);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
