/*
 * Drives Sub1Activity, which saves one record per date and half day. Each row's _id packs year *
 * 100000 + (month + 1) * 1000 + day * 10 + half day, so the same date and half day land on the
 * same row. The tests cover replacing a row, adding a new date, a refused weight, failed inserts
 * and stepping the weight dialog.
 */
package com.allanix.EasyDietRecords;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Button;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class Sub1ActivityTest extends AppTest {

	@Test
	public void saveWritesOneRowPerDateAndHalfDay() throws Exception {
		setUnits(1, 1);
		Activity main = launch();
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR), month = now.get(Calendar.MONTH), day = now.get(Calendar.DATE);
		// For 15 March 2012 PM: 201200000 + 3000 + 150 + 1 = 201203151.
		int id = year * 100000 + (month + 1) * 1000 + day * 10 + (now.get(Calendar.HOUR_OF_DAY) >= 12 ? 1 : 0);

		Sub1Activity sub1 = open(main, R.id.main_button1, Sub1Activity.class);
		assertEquals("50.0 kg", ((Button) sub1.findViewById(R.id.sub1_button3)).getText().toString());
		sub1.findViewById(R.id.sub1_button5).performClick();
		assertEquals(main.getString(R.string.sn_saved), ShadowToast.getTextOfLatestToast());
		assertTrue(sub1.isFinishing());
		// A fresh screen saves 50.0 kg and 0 body fat, and the last_ preferences follow the saved
		// record.
		assertArrayEquals(new int[] { id, 500, 0 }, rows().get(0));
		assertEquals(500, pref("last_weight"));
		assertEquals(year, pref("last_year"));
		assertEquals(month, pref("last_month"));
		assertEquals(day, pref("last_day"));

		sub1 = open(main, R.id.main_button1, Sub1Activity.class);
		sub1.findViewById(R.id.sub1_button4).performClick();
		AlertDialog dialog = latestDialog();
		// Two +1.0 steps take body fat from 0 to 20 tenths.
		clickTimes(dialog, R.id.dn31_b1, 2);
		save(dialog);
		sub1.findViewById(R.id.sub1_button5).performClick();
		// Same date and half day, so the row is replaced, not added.
		assertEquals(1, rows().size());
		assertArrayEquals(new int[] { id, 500, 20 }, rows().get(0));

		sub1 = open(main, R.id.main_button1, Sub1Activity.class);
		sub1.findViewById(R.id.sub1_button1).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2012, 2, 15);
		save(picker);
		sub1.findViewById(R.id.sub1_button2).performClick();
		shadowOf(latestDialog()).clickOnItem(1);
		assertEquals("PM", ((Button) sub1.findViewById(R.id.sub1_button2)).getText().toString());
		sub1.findViewById(R.id.sub1_button5).performClick();
		List<int[]> rows = rows();
		assertEquals(2, rows.size());
		// The 2012 row sorts first by _id, ahead of today's larger id, and it keeps 500 and 20.
		assertArrayEquals(new int[] { 201203151, 500, 20 }, rows.get(0));

		sub1 = open(main, R.id.main_button1, Sub1Activity.class);
		sub1.findViewById(R.id.sub1_button3).performClick();
		// Fifty -1.0 steps bring the weight to 0.0. That save is refused with message_5, leaving
		// the rows and last_weight alone.
		clickTimes(latestDialog(), R.id.dn31_b3, 50);
		save(latestDialog());
		sub1.findViewById(R.id.sub1_button5).performClick();
		assertEquals(main.getString(R.string.sn_message_5), ShadowToast.getTextOfLatestToast());
		assertEquals(2, rows().size());
		assertEquals(500, pref("last_weight"));

		sub1.findViewById(R.id.sub1_button6).performClick();
		assertTrue(sub1.isFinishing());
	}

	@Test
	public void failedSaveIsNotReportedAsSaved() throws Exception {
		setUnits(1, 1);
		launch();
		int toasts = ShadowToast.shownToastCount();
		SQLiteDatabase db = new N225DBHelper(app()).getWritableDatabase();
		// The first insert finds no table; the second meets a table with an extra not-null note
		// column. Neither may add a row or a toast.
		db.execSQL("drop table EasyDietRecords_table");
		saveRecord(2012, 2, 15, 0, 650, 200);
		db.execSQL("create table EasyDietRecords_table (_id integer primary key, year integer, month integer,"
				+ " day integer, time integer, weight integer, bodyper integer, note text not null)");
		saveRecord(2012, 2, 15, 0, 650, 200);
		db.close();
		assertEquals(0, rows().size());
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void weightDialogStepsTheValue() throws Exception {
		setUnits(1, 1);
		Activity main = launch();
		Sub1Activity sub1 = open(main, R.id.main_button1, Sub1Activity.class);
		sub1.findViewById(R.id.sub1_button3).performClick();
		AlertDialog dialog = latestDialog();
		assertEquals(main.getString(R.string.sn_weight), shadowOf(dialog).getTitle());
		TextView whole = (TextView) dialog.findViewById(R.id.dn31_t1);
		TextView tenth = (TextView) dialog.findViewById(R.id.dn31_t2);
		assertEquals("050.0", whole.getText() + "." + tenth.getText());

		clickTimes(dialog, R.id.dn31_b1, 1);
		clickTimes(dialog, R.id.dn31_b4, 1);
		// 50.0 + 1.0 - 0.1 = 50.9.
		assertEquals("050.9", whole.getText() + "." + tenth.getText());
		clickTimes(dialog, R.id.dn31_b2, 2);
		clickTimes(dialog, R.id.dn31_b3, 1);
		// 50.9 + 0.2 - 1.0 = 50.1.
		assertEquals("050.1", whole.getText() + "." + tenth.getText());
		clickTimes(dialog, R.id.dn31_b1, 1);
		clickTimes(dialog, R.id.dn31_b4, 2);
		// 50.1 + 1.0 - 0.2 = 50.9, stored as 509.
		save(dialog);
		assertEquals("50.9 kg", ((Button) sub1.findViewById(R.id.sub1_button3)).getText().toString());

		sub1.findViewById(R.id.sub1_button5).performClick();
		assertEquals(509, rows().get(0)[1]);
	}
}
