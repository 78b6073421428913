/*
 * Checks the history list: rows come newest first with date, time, weight, body fat and BMI, and a
 * long press opens a dialog whose buttons delete a record or open Sub1Activity with its values.
 * BMI is also checked in feet and pounds and with no height stored.
 */
package com.allanix.EasyDietRecords;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.util.Map;

import org.junit.Test;

public class Sub3ActivityTest extends AppTest {

	private ListView list(Activity sub3) {
		return (ListView) sub3.findViewById(R.id.listview_id);
	}

	@SuppressWarnings("unchecked")
	private String cell(Activity sub3, int row, String key) {
		return ((Map<String, String>) list(sub3).getAdapter().getItem(row)).get(key);
	}

	private AlertDialog longPress(Activity sub3, int row) {
		ListView list = list(sub3);
		// Calls the long-click listener directly, passing null for the row view and the row as
		// both position and id.
		list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
		return latestDialog();
	}

	private void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idles the main looper so work posted by the button runs before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listShowsRecordsNewestFirstAndUpdatesOrDeletes() throws Exception {
		setUnits(1, 1);
		setPref("height", 1750);
		Activity main = launch();
		saveRecord(2011, 11, 31, 0, 690, 200);
		saveRecord(2012, 2, 15, 0, 710, 210);
		saveRecord(2012, 2, 15, 1, 700, 205);

		Activity sub3 = open(main, R.id.main_button3, Sub3Activity.class);
		assertEquals(3, list(sub3).getAdapter().getCount());
		String[] keys = { "date", "time", "weight", "bodyfat", "bmi" };
		String[] first = new String[5], last = new String[5];
		for (int i = 0; i < 5; i++) {
			first[i] = cell(sub3, 0, keys[i]);
			last[i] = cell(sub3, 2, keys[i]);
		}
		// 70.0 kg over 1.75 m squared is 22.86, shown as 022.9; 69.0 gives 22.53, shown as 022.5.
		assertArrayEquals(new String[] { "2012/03/15", "PM", "070.0", "020.5", "022.9" }, first);
		assertArrayEquals(new String[] { "2011/12/31", "AM", "069.0", "020.0", "022.5" }, last);
		assertEquals("AM", cell(sub3, 1, "time"));

		AlertDialog dialog = longPress(sub3, 1);
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("2012/3/15AM"));
		// Neutral deletes the 3/15 AM row and closes the list, leaving the 2011 row and 201203151.
		click(dialog, DialogInterface.BUTTON_NEUTRAL);
		assertTrue(sub3.isFinishing());
		assertEquals(2, rows().size());
		assertEquals(201203151, rows().get(1)[0]);

		sub3 = open(main, R.id.main_button3, Sub3Activity.class);
		click(longPress(sub3, 0), DialogInterface.BUTTON_POSITIVE);
		Intent update = shadowOf(sub3).getNextStartedActivity();
		assertEquals(Sub1Activity.class.getName(), update.getComponent().getClassName());
		int[] extras = new int[6];
		String[] names = { "pr_year", "pr_month", "pr_day", "pr_time", "pr_weight", "pr_bodyper" };
		for (int i = 0; i < 6; i++) {
			extras[i] = update.getIntExtra(names[i], -1);
		}
		// Month stays counted from 0, and weight and body fat stay in tenths.
		assertArrayEquals(new int[] { 2012, 2, 15, 1, 700, 205 }, extras);

		sub3 = open(main, R.id.main_button3, Sub3Activity.class);
		sub3.findViewById(R.id.sub3_button1).performClick();
		assertTrue(sub3.isFinishing());
	}

	@Test
	public void bmiConvertsFeetAndPoundsAndNeedsAHeight() throws Exception {
		setUnits(2, 2);
		Activity main = launch();
		saveRecord(2012, 2, 15, 0, 1543, 200);
		// No stored height, so BMI reads 000.0.
		assertEquals("000.0", cell(open(main, R.id.main_button3, Sub3Activity.class), 0, "bmi"));

		setPref("height", 51050);
		// 51050 is 70.5 inches; 703 * 154.3 / 70.5 squared is 21.82.
		assertEquals("021.8", cell(open(main, R.id.main_button3, Sub3Activity.class), 0, "bmi"));

		setUnits(2, 1);
		// Weight is now in kg: 154.3 over (70.5 * 0.0254 m) squared is 48.12.
		assertEquals("048.1", cell(open(main, R.id.main_button3, Sub3Activity.class), 0, "bmi"));
	}
}
