/*
 * Checks the two chart views against saved records: N225SurfaceView2 with its day, week and month
 * buttons, and N225SurfaceView5 with the newest records. Frames are drawn through AppTest's proxy
 * holder onto a 480x800 bitmap, so the shadow canvas can count circles and read drawn text. Other
 * tests call setArrayDataSub, getScale and getStartScale directly on views built by hand after
 * launch has set the units.
 */
package com.allanix.EasyDietRecords;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import java.util.Calendar;

import org.junit.Test;

public class ChartTest extends AppTest {

	/** Draws one frame of the view on a new 480x800 canvas and returns that canvas. */
	private Canvas draw(N225SurfaceView2 view) {
		// The holder hands back this canvas for lockCanvas, and surfaceChanged gets the bitmap's
		// own size before doDraw.
		Canvas canvas = canvas();
		SurfaceHolder holder = holder(canvas);
		view.surfaceChanged(holder, 0, 480, 800);
		view.doDraw(holder);
		return canvas;
	}

	private Canvas draw(N225SurfaceView5 view) {
		Canvas canvas = canvas();
		SurfaceHolder holder = holder(canvas);
		view.surfaceChanged(holder, 0, 480, 800);
		view.doDraw(holder);
		return canvas;
	}

	/**
	 * Builds an expected 14-slot array: every slot is -1 for empty, then pairs of slot and value
	 * are applied, so weights(0, 700, 7, 690) sets slot 0 to 700 and slot 7 to 690.
	 */
	private float[] weights(int... tenths) {
		float[] ret = new float[14];
		java.util.Arrays.fill(ret, -1);
		for (int i = 0; i < tenths.length; i += 2) {
			ret[tenths[i]] = tenths[i + 1];
		}
		return ret;
	}

	@Test
	public void chartButtonsSwitchBetweenDayWeekAndMonth() throws Exception {
		setUnits(1, 1);
		Activity main = launch();
		// Month arguments count from 0, so 2 is March; the 15th gets both an AM and a PM record.
		saveRecord(2012, 1, 10, 0, 680, 190);
		saveRecord(2012, 2, 8, 0, 690, 200);
		saveRecord(2012, 2, 14, 0, 705, 215);
		saveRecord(2012, 2, 15, 0, 710, 210);
		saveRecord(2012, 2, 15, 1, 700, 205);
		Sub2Activity sub2 = open(main, R.id.main_button2, Sub2Activity.class);
		N225SurfaceView2 view = sub2.surfaceView;

		Canvas canvas = draw(view);
		// Day slots run back one day at a time from the newest record's date, 3/15 down to 3/02,
		// so the February record is left out.
		assertEquals(20120315, view.mYMDData[0]);
		assertEquals(20120302, view.mYMDData[13]);
		assertEquals(3, view.mDataCnt);
		// Slot 0 holds the PM 700, slot 1 is 3/14 and slot 7 is 3/08.
		assertArrayEquals(weights(0, 700, 1, 705, 7, 690), view.mWeightData, 0f);
		// Six circles for three filled slots, two per slot.
		assertEquals(6, shadowOf(canvas).getCirclePaintHistoryCount());

		sub2.findViewById(R.id.sub2_button2).performClick();
		canvas = draw(view);
		assertEquals(20120308, view.mYMDData[1]);
		// Week slots are seven days apart; 2/10 falls in slot 4, whose date is 2/16.
		assertArrayEquals(weights(0, 700, 1, 690, 4, 680), view.mWeightData, 0f);
		assertEquals(700, view.mWeightHigh, 0f);
		assertEquals(6, shadowOf(canvas).getCirclePaintHistoryCount());

		sub2.findViewById(R.id.sub2_button1).performClick();
		canvas = draw(view);
		assertEquals(20120215, view.mYMDData[1]);
		// Month slot 1 ends on 2/15 and takes the 2/10 record, so only two slots are filled,
		// giving four circles.
		assertArrayEquals(weights(0, 700, 1, 680), view.mWeightData, 0f);
		assertEquals(4, shadowOf(canvas).getCirclePaintHistoryCount());

		sub2.findViewById(R.id.sub2_button3).performClick();
		draw(view);
		assertEquals(20120314, view.mYMDData[1]);

		sub2.findViewById(R.id.sub2_button4).performClick();
		assertTrue(sub2.isFinishing());
	}

	@Test
	public void latestChartHoldsTheNewestFourteenRecords() throws Exception {
		setUnits(1, 1);
		Activity main = launch();
		for (int day = 1; day <= 15; day++) {
			saveRecord(2012, 2, day, day % 2, 600 + day, 200 + day);
		}
		Sub5Activity sub5 = open(main, R.id.main_button5, Sub5Activity.class);
		N225SurfaceView5 view = sub5.surfaceView;
		assertEquals(14, view.mDataCnt);
		// Each entry packs date times 10 plus half day, so 201203151 is 3/15 PM and 201203020 is
		// 3/02 AM; the 3/01 record drops out.
		assertEquals(201203151, view.mYMDData[0]);
		assertEquals(201203020, view.mYMDData[13]);
		assertEquals(615, view.mWeightData[0]);
		assertEquals(202, view.mBodyPerData[13]);

		Canvas canvas = draw(view);
		// 28 circles, two for each of the 14 records.
		assertEquals(28, shadowOf(canvas).getCirclePaintHistoryCount());
		assertEquals("3/15:PM", shadowOf(canvas).getDrawnTextEvent(0).text);

		sub5.findViewById(R.id.sub5_button1).performClick();
		assertTrue(sub5.isFinishing());
	}

	@Test
	public void latestChartPlacesASingleRecordOnItsScale() throws Exception {
		setUnits(1, 1);
		Activity main = launch();
		saveRecord(2012, 2, 15, 0, 650, 200);
		N225SurfaceView5 view = open(main, R.id.main_button5, Sub5Activity.class).surfaceView;
		Canvas canvas = draw(view);
		for (int i = 0; i < 2; i++) {
			float y = shadowOf(canvas).getDrawnCircle(i).centerY;
			// A lone record must still be plotted inside the band the test derives from the 800
			// height.
			assertTrue(y > view.mYohaku * 2 && y < view.mYohaku * 2 + 800 / 1.4f / 10f * 9);
		}
	}

	@Test
	public void daySlotsTakeOnlyTheirOwnDateAndTheNewestRecord() throws Exception {
		setUnits(1, 1);
		launch();
		N225SurfaceView2 view = new N225SurfaceView2(app());
		for (int i = 0; i < 14; i++) {
			view.mYMDData[i] = 20120315 - i;
			view.mWeightData[i] = -1;
		}
		// The first record offered for a date fills its slot; a second one for 3/13 is refused and
		// 700 stays. Dates after slot 0 or before slot 13 are refused.
		assertTrue(view.setArrayDataSub(0, 20120313, 700, 200));
		assertFalse(view.setArrayDataSub(0, 20120313, 710, 210));
		assertFalse(view.setArrayDataSub(0, 20120316, 710, 210));
		assertFalse(view.setArrayDataSub(0, 20120301, 710, 210));
		assertArrayEquals(weights(2, 700), view.mWeightData, 0f);
	}

	@Test
	public void weekAndMonthSlotsTakeTheDatesUpToTheirOwn() throws Exception {
		setUnits(1, 1);
		launch();
		N225SurfaceView2 view = new N225SurfaceView2(app());
		Calendar slot = Calendar.getInstance();
		slot.set(2012, 2, 1);
		for (int i = 0; i < 14; i++) {
			view.mYMDData[i] = slot.get(Calendar.YEAR) * 10000 + (slot.get(Calendar.MONTH) + 1) * 100 + slot.get(Calendar.DATE);
			view.mWeightData[i] = -1;
			slot.add(Calendar.MONTH, -1);
		}
		// Month slots start at 2012/03/01 and go back monthly. A date after slot 0 is refused. A
		// slot takes dates up to its own that fall after the next slot's, and slot 13 takes any
		// older date, but only once.
		assertFalse(view.setArrayDataSub(2, 20120302, 1, 1));
		assertTrue(view.setArrayDataSub(2, 20120301, 2, 2));
		assertTrue(view.setArrayDataSub(1, 20120115, 3, 3));
		assertFalse(view.setArrayDataSub(2, 20120201, 4, 4));
		assertTrue(view.setArrayDataSub(2, 20100101, 5, 5));
		assertFalse(view.setArrayDataSub(2, 20090101, 6, 6));
		assertArrayEquals(weights(0, 2, 1, 3, 13, 5), view.mWeightData, 0f);
	}

	@Test
	public void bothChartsPickTheirScaleFromTheSpread() throws Exception {
		setUnits(1, 1);
		launch();
		N225SurfaceView2 day = new N225SurfaceView2(app());
		N225SurfaceView5 latest = new N225SurfaceView5(app());
		float[][] spreads = { { 1.4f, 0.2f }, { 1.5f, 0.5f }, { 7f, 1f }, { 50f, 10f }, { 700f, 100f }, { 701f, 200f } };
		for (float[] s : spreads) {
			// Both views must return the same scale for each spread, 1.4 giving 0.2 and 701 giving
			// 200.
			assertEquals(s[1], day.getScale(s[0], 0), 0f);
			assertEquals(s[1], latest.getScale(s[0], 0), 0f);
		}
		// Each row is a scale, two values and the expected start.
		float[][] starts = { { 10, 650, 600, 670 }, { 10, 630, 630, 670 }, { 10, 0, 0, 0 }, { 10, 650, -1, -1 }, { 0.1f, 650, 600, -1 } };
		for (float[] s : starts) {
			assertEquals(s[3], day.getStartScale(s[0], s[1], s[2]), 0.001f);
			assertEquals(s[3], latest.getStartScale(s[0], s[1], s[2]), 0.001f);
		}
	}
}
