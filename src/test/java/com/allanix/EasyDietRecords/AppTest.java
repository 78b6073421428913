package com.allanix.EasyDietRecords;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app as Android does, from the manifest's launcher entry, and walks it through its
 * buttons as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected Application app() {
		return RuntimeEnvironment.getApplication();
	}

	protected void setPref(String key, int value) {
		app().getSharedPreferences(N225Preference.prefrenceName, Activity.MODE_PRIVATE)
				.edit().putInt(key, value).commit();
	}

	protected int pref(String key) {
		return app().getSharedPreferences(N225Preference.prefrenceName, Activity.MODE_PRIVATE).getInt(key, 0);
	}

	/** Sets both units (1 cm / kg, 2 feet / lb) so that no unit dialog opens. */
	protected void setUnits(int height, int weight) {
		setPref("pr_height_unit", height);
		setPref("pr_weight_unit", weight);
	}

	protected Activity launch() throws Exception {
		Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Clicks a button and starts the screen it asks for, which must be cls. */
	protected <T extends Activity> T open(Activity from, int buttonId, Class<T> cls) {
		from.findViewById(buttonId).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Saves one record through Sub1Activity, opened as the history's Update opens it. */
	protected void saveRecord(int year, int month, int day, int time, int weight, int bodyPer) {
		Intent intent = new Intent(app(), Sub1Activity.class);
		intent.putExtra("pr_year", year);
		intent.putExtra("pr_month", month);
		intent.putExtra("pr_day", day);
		intent.putExtra("pr_time", time);
		intent.putExtra("pr_weight", weight);
		intent.putExtra("pr_bodyper", bodyPer);
		Robolectric.buildActivity(Sub1Activity.class, intent).setup().get()
				.findViewById(R.id.sub1_button5).performClick();
	}

	/** Every row as {_id, weight, bodyper}, by _id. */
	protected List<int[]> rows() {
		List<int[]> rows = new ArrayList<int[]>();
		SQLiteDatabase db = new N225DBHelper(app()).getReadableDatabase();
		Cursor c = db.rawQuery("select _id, weight, bodyper from EasyDietRecords_table order by _id", null);
		while (c.moveToNext()) {
			rows.add(new int[] { c.getInt(0), c.getInt(1), c.getInt(2) });
		}
		c.close();
		db.close();
		return rows;
	}

	protected AlertDialog latestDialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected void clickTimes(AlertDialog dialog, int viewId, int times) {
		for (int i = 0; i < times; i++) {
			dialog.findViewById(viewId).performClick();
		}
	}

	protected void save(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Plays the device's part: a holder whose canvas draws into a bitmap. */
	protected SurfaceHolder holder(final Canvas canvas) {
		return (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { SurfaceHolder.class },
				(proxy, method, args) -> method.getName().equals("lockCanvas") ? canvas : null);
	}

	protected Canvas canvas() {
		return new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
	}
}
