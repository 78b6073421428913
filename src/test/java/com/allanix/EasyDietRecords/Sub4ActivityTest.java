/*
 * Drives the profile screen in both unit systems. In feet the height dialog is the three-part
 * stepper, and in cm it is the tenths stepper; each saved value goes straight to preferences. Sex
 * and birth date are set through a list and a date picker.
 */
package com.allanix.EasyDietRecords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class Sub4ActivityTest extends AppTest {

	private String text(Activity activity, int id) {
		return ((Button) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Joins the dialog's parts with spaces, as "5 10 50".
	 */
	private String text(AlertDialog dialog, int... ids) {
		String ret = "";
		for (int id : ids) {
			ret += ((TextView) dialog.findViewById(id)).getText() + " ";
		}
		return ret.trim();
	}

	@Test
	public void profileInFeetStepsFeetInchesAndHundredths() throws Exception {
		setUnits(2, 2);
		Activity main = launch();
		Activity sub4 = open(main, R.id.main_button4, Sub4Activity.class);
		// The starting value 1600 read with feet packing: 0 feet, 16 inches, 00 hundredths.
		assertEquals("0 feet 16.00 inch", text(sub4, R.id.sub4_button3));

		sub4.findViewById(R.id.sub4_button3).performClick();
		AlertDialog dialog = latestDialog();
		assertEquals("0 16 00", text(dialog, R.id.dn122_t1, R.id.dn122_t2, R.id.dn122_t3));
		clickTimes(dialog, R.id.dn122_b1, 6);
		clickTimes(dialog, R.id.dn122_b4, 1);
		clickTimes(dialog, R.id.dn122_b5, 6);
		clickTimes(dialog, R.id.dn122_b2, 1);
		clickTimes(dialog, R.id.dn122_b3, 1);
		// 1600 + 60000 - 10000 - 600 + 100 + 1 - 51 = 51050.
		clickTimes(dialog, R.id.dn122_b6, 51);
		assertEquals("5 10 50", text(dialog, R.id.dn122_t1, R.id.dn122_t2, R.id.dn122_t3));
		save(dialog);
		assertEquals("5 feet 10.50 inch", text(sub4, R.id.sub4_button3));
		assertEquals(51050, pref("height"));
		// Target weight 500 tenths, shown in pounds.
		assertEquals("50.0 lb", text(sub4, R.id.sub4_button4));
	}

	@Test
	public void profileInCmStoresEachChangeAtOnce() throws Exception {
		setUnits(1, 1);
		Activity main = launch();
		Activity sub4 = open(main, R.id.main_button4, Sub4Activity.class);
		assertEquals("160.0 cm", text(sub4, R.id.sub4_button3));

		sub4.findViewById(R.id.sub4_button3).performClick();
		AlertDialog dialog = latestDialog();
		assertEquals(main.getString(R.string.sn_height), shadowOf(dialog).getTitle());
		assertEquals("160 0", text(dialog, R.id.dn31_t1, R.id.dn31_t2));
		clickTimes(dialog, R.id.dn31_b1, 2);
		clickTimes(dialog, R.id.dn31_b3, 1);
		clickTimes(dialog, R.id.dn31_b2, 3);
		clickTimes(dialog, R.id.dn31_b4, 1);
		// 1600 + 20 - 10 + 3 - 1 = 1612.
		assertEquals("161 2", text(dialog, R.id.dn31_t1, R.id.dn31_t2));
		save(dialog);
		assertEquals("161.2 cm", text(sub4, R.id.sub4_button3));
		assertEquals(1612, pref("height"));

		sub4.findViewById(R.id.sub4_button4).performClick();
		dialog = latestDialog();
		clickTimes(dialog, R.id.dn31_b3, 1);
		save(dialog);
		assertEquals("49.0 kg", text(sub4, R.id.sub4_button4));
		assertEquals(490, pref("targetweight"));

		sub4.findViewById(R.id.sub4_button2).performClick();
		// Item 1 is stored as 1.
		shadowOf(latestDialog()).clickOnItem(1);
		assertEquals(main.getString(R.string.sn_man), text(sub4, R.id.sub4_button2));
		assertEquals(1, pref("sex"));

		sub4.findViewById(R.id.sub4_button1).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month is stored as the picker gives it, counted from 0.
		picker.updateDate(1980, 4, 20);
		save(picker);
		assertEquals(1980, pref("year"));
		assertEquals(4, pref("month"));
		assertEquals(20, pref("day"));

		sub4.findViewById(R.id.sub4_button5).performClick();
		assertTrue(sub4.isFinishing());
	}
}
