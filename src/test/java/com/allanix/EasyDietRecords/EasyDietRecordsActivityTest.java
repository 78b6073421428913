/*
 * Launches the main screen under different stored preferences and checks what it shows: the two
 * unit dialogs on a first launch, which toast appears for the profile and last record, the About
 * dialog, and the screen each button opens. Global.rand is swapped for a fixed Random to pin the
 * toast choice, then put back afterwards.
 */
package com.allanix.EasyDietRecords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.MenuItem;

import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class EasyDietRecordsActivityTest extends AppTest {

	@Test
	public void firstLaunchStoresTheChosenUnits() throws Exception {
		Activity main = launch();
		List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
		assertEquals(2, shown.size());
		AlertDialog height = (AlertDialog) shown.get(0);
		AlertDialog weight = (AlertDialog) shown.get(1);
		assertEquals(main.getString(R.string.sn_height_unit), shadowOf(height).getTitle());
		assertEquals(main.getString(R.string.sn_weight_unit), shadowOf(weight).getTitle());

		// Item 1 of the height list is stored as 2, and saving the weight dialog untouched stores
		// 1, so a stored unit is the item index plus 1.
		shadowOf(height).clickOnItem(1);
		save(height);
		save(weight);
		assertEquals(2, pref("pr_height_unit"));
		assertEquals(1, pref("pr_weight_unit"));
	}

	@Test
	public void laterLaunchAsksForTodaysRecord() throws Exception {
		setUnits(1, 1);
		setPref("height", 1750);
		setPref("targetweight", 600);
		Activity main = launch();
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
		assertEquals(main.getString(R.string.sn_message_3), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void messagesFollowTheProfileAndTodaysRecord() throws Exception {
		setUnits(1, 1);
		Activity main = launch();
		// No height gives message_1; a height without a target weight gives message_2.
		assertEquals(main.getString(R.string.sn_message_1), ShadowToast.getTextOfLatestToast());

		setPref("height", 1750);
		launch();
		assertEquals(main.getString(R.string.sn_message_2), ShadowToast.getTextOfLatestToast());

		setPref("targetweight", 600);
		setPref("last_weight", 652);
		Calendar today = Calendar.getInstance();
		setPref("last_year", today.get(Calendar.YEAR));
		// Stored as Calendar.MONTH, counted from 0, to match today.
		setPref("last_month", today.get(Calendar.MONTH));
		setPref("last_day", today.get(Calendar.DATE));
		Global.rand = fixedRandom(0);
		launch();
		// A record from today adds the gap to the target: 652 minus 600 is 52 tenths, shown as
		// 5.2.
		assertEquals(main.getString(R.string.sn_message_4) + "5.2", ShadowToast.getTextOfLatestToast());

		int toasts = ShadowToast.shownToastCount();
		Global.rand = fixedRandom(3);
		launch();
		// With the random value 3, no toast is shown at all.
		assertEquals(toasts, ShadowToast.shownToastCount());
		// Global.rand is static, so later tests would otherwise inherit the fixed one.
		Global.rand = new Random();
	}

	private Random fixedRandom(final int value) {
		return new Random() {
			// Ignores the bound, so the caller always gets value.
			@Override
			public int nextInt(int bound) {
				return value;
			}
		};
	}

	@Test
	public void aboutShowsTheVersionList() throws Exception {
		setUnits(1, 1);
		Activity main = launch();
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		MenuItem about = menu.getItem(0);
		assertEquals("About", about.getTitle());
		assertTrue(main.onOptionsItemSelected(about));

		AlertDialog dialog = latestDialog();
		assertEquals(main.getString(R.string.app_name), shadowOf(dialog).getTitle());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("V1.0.0"));
	}

	@Test
	public void buttonsOpenEachScreenAndExitCloses() throws Exception {
		setUnits(1, 1);
		Activity main = launch();
		int[] buttons = { R.id.main_button1, R.id.main_button2, R.id.main_button3, R.id.main_button4, R.id.main_button5 };
		Class<?>[] screens = { Sub1Activity.class, Sub2Activity.class, Sub3Activity.class, Sub4Activity.class, Sub5Activity.class };
		for (int i = 0; i < buttons.length; i++) {
			open(main, buttons[i], screens[i].asSubclass(Activity.class));
		}
		main.findViewById(R.id.main_button6).performClick();
		assertTrue(main.isFinishing());
	}
}
