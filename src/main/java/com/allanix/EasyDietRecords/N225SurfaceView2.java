/*
 * Draws a line chart of weight and body-fat records on a SurfaceView from a background thread.
 * surfaceCreated starts a thread whose run loop calls doDraw again and again until
 * surfaceDestroyed clears isAttached. Each frame paints the grid with drawWaku and, when records
 * were placed, the two series with drawChart. The slot arrays, high/low values and axis scales are
 * rebuilt only when mChartNew differs from mChart: setArrayData reads the database, then getScale
 * and getStartScale size each axis. Slot 0 holds the newest period and is plotted at the right
 * edge.
 */
package com.allanix.EasyDietRecords;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Calendar;

class N225SurfaceView2 extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	/**
	 * -999 matches no chart mode, so the first frame always loads data.
	 */
	public int mChart = -999;
	/**
	 * Holds CHART_DAY, CHART_WEEK or CHART_MONTH; when it differs from mChart, the drawing thread
	 * reloads the data on its next frame.
	 */
	public int mChartNew = CHART_DAY;

	static final int CHART_DAY = 0;
	static final int CHART_WEEK = 1;
	static final int CHART_MONTH = 2;

	/**
	 * Number of date slots, which is also the number of vertical grid lines.
	 */
	public int MAX_DATA = 14;
	public int mDataCnt = 0;

	/**
	 * Each slot holds a yyyymmdd date, newest at index 0; mWeightData and mBodyPerData hold -1
	 * where a slot has no record.
	 */
	public int mYMDData[] = new int[MAX_DATA];
	public float mWeightData[] = new float[MAX_DATA];
	public float mBodyPerData[] = new float[MAX_DATA];

	/**
	 * These start outside any data range, so the first real value replaces them in setArrayData.
	 */
	public float mWeightHigh = 0.0f;
	public float mWeightLow = 9999.0f;
	public float mBodyPerHigh = 0.0f;
	public float mBodyPerLow = 9999.0f;
	public float mWeight_Scale;
	public float mWeight_StartScale;
	public float mBodyPer_Scale;
	public float mBodyPer_StartScale;

	public int mWeight_Unit;

	public float mWidth;
	public float mHeight;
	/**
	 * Margin unit; the top of the plot sits at twice this value.
	 */
	public float mYohaku;

	private float x_start;
	private float y_add;
	private float x_add;
	private float x_end;

	float textSize;	//描画文字サイズ

	// コンストラクタ
	public N225SurfaceView2(Context context) {
		super(context);
		// フォーカスを設定します
		setFocusable(true);
		// SurfaceHolderを取得します
		getHolder().addCallback(this);
		mContext = context;
		// A value of 1 labels the weight axis in kg; any other value labels it in pounds.
		mWeight_Unit = N225Preference.ReadPreference_int("pr_weight_unit");
	}

	public Context mContext;

	// コンストラクタ
	public N225SurfaceView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		// フォーカスを設定します
		setFocusable(true);
		// SurfaceHolderを取得します
		getHolder().addCallback(this);
		mContext = context;
		mWeight_Unit = N225Preference.ReadPreference_int("pr_weight_unit");
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
		//View のサイズを覚えておきます
		mWidth = width;
		mHeight = height;
		// For example, a height of 1200 gives a 20-pixel margin unit.
		mYohaku = mHeight / 60f;
	}

	// SurfaceHolderが生成された時に呼び出されます
	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		// スレッドの作成と開始
		isAttached = true;
		thread = new Thread(this);
		thread.start();
	}

	// SurfaceHolderが破棄される場合に呼び出されます
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Stops the loop in run; the empty loop then spins until the drawing thread has finished
		// its current frame.
		isAttached = false;
		// 描画スレッドの終了を待つ
		while (thread.isAlive()) {
		}
	}

	// スレッドcallback
	volatile boolean isAttached;
	@Override
	public void run() {
		// Redraws with no delay between frames; isAttached is volatile, so the false written by
		// surfaceDestroyed is seen here.
		while (isAttached) {
			doDraw(getHolder());
		}
	}

	// スレッド
	Thread thread;

	// 描画を行うメソッドです
	public void doDraw(SurfaceHolder holder) {

		// Canvas(描画領域)をロックします。
		Canvas canvas = holder.lockCanvas();

		// 背景色
		canvas.drawColor(Color.argb(255, 205, 244, 201));

		//グラフチェンジ？
		if(mChart != mChartNew){
			// Copying the mode first makes the reload happen once per change rather than on every
			// frame.
			mChart = mChartNew;

			//データ表示用に最新データを時系列に沿って抜き出す
			mDataCnt = setArrayData(mChart);

			//縦軸のいちを算出
			mWeight_Scale = getScale(mWeightHigh, mWeightLow);
			//縦軸の初期値を決定
			mWeight_StartScale = getStartScale(mWeight_Scale, mWeightHigh, mWeightLow);

			//縦軸のいちを算出
			mBodyPer_Scale = getScale(mBodyPerHigh, mBodyPerLow);
			//縦軸の初期値を決定
			mBodyPer_StartScale = getStartScale(mBodyPer_Scale, mBodyPerHigh, mBodyPerLow);
		}

		//枠組み描画
		drawWaku(canvas);

		//チャートを描画
		if(mDataCnt >= 1) {
			drawChart(canvas);
		}

		// Canvasのロックを解除します。
		holder.unlockCanvasAndPost(canvas);
	}


	///////////////////////////////////
	// 枠組み描画
	///////////////////////////////////
	public void drawWaku(Canvas canvas){

		// The left margin is 12% of the width, and x_end mirrors it on the right.
		x_start = mWidth / 30f * 3.6f;
		x_end = mWidth - x_start;
		// Each band is height/14, and nine bands form the plot area.
		y_add = mHeight / 1.4f / 10f;
		// There are 13 gaps, so the first and last of the 14 slots fall on the frame edges.
		x_add = (x_end - x_start) / (MAX_DATA - 1);
		textSize = mWidth / 30f;

		//色と太さを決める
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setTextSize(textSize * 1.5f);	//文字サイズを設定
		p.setColor(Color.rgb(0, 153, 204));	//ゼブラ？ライン色

		//背景のシマシマ表示
		int zebra_cnt = 9;
		for(int i = 0; i < zebra_cnt; i++){
			p.setStyle(Paint.Style.FILL);
			if(i % 2 == 0){
				p.setColor(Color.argb(255, 255, 255, 255));	//背景色
			}
			else {
				p.setColor(Color.argb(255, 240, 240, 240));	//背景色
			}
			canvas.drawRect(new RectF(x_start, y_add * i + mYohaku * 2, x_end, y_add * i + mYohaku * 2 + y_add), p);
		}

		//中の罫線の表示
		p.setColor(Color.argb(255, 220, 220, 220)); //罫線色
		p.setStrokeWidth(1f); // LineWidth
		// Draws one vertical line per date slot, at the x where drawChart plots that slot.
		for(int i = 0; i < MAX_DATA; i++){
			canvas.drawLine(x_start + i * x_add, mYohaku * 2, x_start + i * x_add, y_add * 9 + mYohaku * 2, p);
		}

		//枠の表示
		p.setStyle(Paint.Style.STROKE);
		p.setColor(Color.argb(255, 80, 80, 80));	//枠線色
		p.setStrokeWidth(3f); // LineWidth
		RectF r = new RectF(x_start, mYohaku * 2, x_end, y_add * 9 + mYohaku * 2);
		canvas.drawRect(r, p);
	}

	/////////////////////////////////////////////////////
	// タッチイベントの処理 デバイスタップ時の処理
	/////////////////////////////////////////////////////
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// タッチイベントの種類を参照します
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// デバイスにタッチした時
				break;
			}
			// 「移動」イベント
			case MotionEvent.ACTION_MOVE:
				break;
			// 「アップ」イベント
			case MotionEvent.ACTION_UP:
				break;
		}
		// Returning true consumes every touch event, although no case acts on it.
		return true;
	}

	/////////////////////////////////////////////
	// 配列データを日付順に抽出
	/////////////////////////////////////////////
	public int setArrayData(int chart){

		// ret holds the row count; cnt counts the rows that were placed into slots.
		int ret = 0;
		int cnt = 0;
		int q_ymd;

		//配列を初期化
		for(int i = 0; i < MAX_DATA; i++){
			mYMDData[i] = 0;
			mWeightData[i] = -1;
			mBodyPerData[i] = -1;
		}
		mWeightHigh = 0.0f;
		mWeightLow = 9999.0f;
		mBodyPerHigh = 0.0f;
		mBodyPerLow = 9999.0f;

		//データベースを開く
		N225DBHelper helper = new N225DBHelper(mContext.getApplicationContext());
		SQLiteDatabase db;
		try{
			db = helper.getReadableDatabase();

			//ID降順に全レコード抽出のクエリ
			String sql = "select * from EasyDietRecords_table order by _id desc;";

			Cursor c = db.rawQuery(sql, null);

			ret = c.getCount();
			// An empty table returns 0, with the arrays already reset, so drawChart is skipped.
			if(ret <= 0){
				c.close();
				helper.close();
				db.close();
				return ret;
			}
			c.moveToFirst();

			//グラフ描画の日付配列をつくる
			Calendar calendar = Calendar.getInstance();
			// The first row has the highest _id; its date (columns 1 to 3, with a 1-based month)
			// anchors slot 0, and each later slot steps back from it.
			calendar.set(Integer.valueOf(c.getString(1)), Integer.valueOf(c.getString(2)) - 1, Integer.valueOf(c.getString(3)));

			for(int i = 0; i < MAX_DATA; i++){

				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DATE);
				// For example, year Y, month index 2 and day 7 give Y*10000 + 307.
				q_ymd = (year * 10000 + (month + 1) * 100 + day);
				mYMDData[i] = q_ymd;

				switch(chart) {
					case CHART_DAY:
						calendar.add(Calendar.DAY_OF_MONTH, -1);
						break;
					case CHART_WEEK:
						calendar.add(Calendar.DAY_OF_MONTH, -7);
						break;
					case CHART_MONTH:
						calendar.add(Calendar.MONTH, -1);
						break;
				}
			}

			//データ配列に最新データを入れる
			for(int i = 0; i < ret; i++){
				// A row matches a slot only if column 0 divided by 10 equals a yyyymmdd value, so
				// that column carries the date followed by one extra digit.
				q_ymd = Integer.valueOf(c.getString(0));
				q_ymd = q_ymd / 10;
				// Weight and body fat come from columns 5 and 6 as integers in tenths; the axis
				// labels divide by 10.
				if(setArrayDataSub(chart, q_ymd, Integer.valueOf(c.getString(5)), Integer.valueOf(c.getString(6))))
					cnt++;
				c.moveToNext();
			}

			c.close();
		}catch(SQLiteException e){
			helper.close();
			return 0;
		}
		helper.close();
		db.close();

		//ハイとローを探す
		for(int i = 0; i < MAX_DATA ; i++) {
			if(mWeightData[i] != -1) {
				if (mWeightData[i] > mWeightHigh) mWeightHigh = mWeightData[i];
				if (mWeightData[i] < mWeightLow) mWeightLow = mWeightData[i];
			}
			if(mBodyPerData[i] != -1){
				if (mBodyPerData[i] > mBodyPerHigh) mBodyPerHigh = mBodyPerData[i];
				if (mBodyPerData[i] < mBodyPerLow) mBodyPerLow = mBodyPerData[i];
			}
		}

		return cnt;
	}

	///////////////////////////////////////
	// 配列データセットのサブ ret=true=setOk
	///////////////////////////////////////
	public Boolean setArrayDataSub(int chart, int ymd, int weight, int bodyper){

		Boolean ret = false;

		switch(chart){
			//日表示の時は日付が一致すれば入れる
			case CHART_DAY:
				for(int i = 0; i < MAX_DATA; i++){
					// Rows arrive with the newest _id first, so the first row for a date wins and
					// any later row with the same date is dropped.
					if(ymd == mYMDData[i] && mWeightData[i] == -1){
						mWeightData[i] = weight;
						mBodyPerData[i] = bodyper;
						ret = true;
						break;
					}
				}
				break;

				//週、月表示の時は日付が一致しなくてもそれよりも新しい日付の場合はその配列に入れる
			case CHART_WEEK:
			case CHART_MONTH:
				for(int i = 0; i < MAX_DATA; i++){
					// Slot i covers dates after slot i+1's date, up to and including slot i's
					// date. For example, in week mode a record dated three days before slot 0's
					// date lands in slot 0. Only the first row for each bucket is kept, because a
					// later row that fails the empty-slot test also fails the range test of the
					// next slot.
					if(ymd <= mYMDData[i] && mWeightData[i] == -1) {
						// The oldest slot takes any date on or before its own date.
						if(i == MAX_DATA -1){
							mWeightData[i] = weight;
							mBodyPerData[i] = bodyper;
							ret = true;
							break;
						}
						else if(ymd > mYMDData[i + 1]){
							mWeightData[i] = weight;
							mBodyPerData[i] = bodyper;
							ret = true;
							break;
						}
					}
				}
				break;
		}
		return(ret);
	}

	//////////////////////////////////////////////////////////
	//体重と体脂肪推移グラフの表示
	//////////////////////////////////////////////////////////
	public void drawChart(Canvas canvas){

		float x_s = x_end;
		float x_e = 0;
		float y_e = 0;
		float y_s;

		//色と太さを決める
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setTextSize(textSize);	//文字サイズを設定
		p.setColor(Color.argb(255, 0, 0, 0));	//文字色

		//日付の表示
		//回転して描画
		float year_start_y;

		canvas.save();
		// Rotating 90° about the centre makes the labels read vertically; a larger y then moves
		// left on screen, so slot 0 lands near the right edge and each x_add step moves one column
		// left.
		canvas.rotate(90f, mWidth / 2, mHeight / 2);
		year_start_y = mHeight / 2 - x_add * 6.3f;

		for(int i = 0; i < MAX_DATA; i++) {
			// Turns yyyymmdd into "m/d"; for example, a value ending in 0307 gives "3/7".
			String mmdd = String.valueOf(mYMDData[i] % 10000 / 100) + "/" + String.valueOf(mYMDData[i] % 100);
			canvas.drawText(mmdd, mWidth / 1.2f, year_start_y, p);
			year_start_y += x_add;
		}
		canvas.restore();

		//左にメモリの表示
		p.setColor(Color.rgb(0, 153, 204));	//体重の色
		p.setTextSize(textSize * 1.3f);	//文字サイズを設定
		// Labels run from the start scale down one step per grid line and are divided by 10 to
		// undo the tenths storage.
		float memori = mWeight_StartScale;

		//10個分目盛り表示をする
		for(int i = 0; i < 10; i++) {
			String str = String.format("%.1f", memori / 10f);
			canvas.drawText(str, 0, mWidth / 30f + y_add * i + mYohaku, p);
			memori = memori - mWeight_Scale;
		}

		if(mWeight_Unit == 1) {
			canvas.drawText("   kg", 0, y_add * 10, p);
		}
		else {
			canvas.drawText(" pound", 0, y_add * 10, p);
		}

		//右に体脂肪メモリを表示
		p.setColor(Color.rgb(229, 1, 103));	//体脂肪の色
		memori = mBodyPer_StartScale;

		//10個分目盛り表示をする
		for(int i = 0; i < 10; i++) {
			String str = String.format("%.1f", memori / 10f);
			canvas.drawText(str, x_end, mWidth / 30f + y_add * i + mYohaku, p);
			memori = memori - mBodyPer_Scale;
		}
		canvas.drawText("%", mWidth - mWidth / 30 * 2, y_add * 10, p);

		//点と線の太さ
		p.setStrokeWidth(3f);
		float high;
		float low;
		float h_l = y_add * 9;

		//体重部分数値表示
		p.setColor(Color.rgb(0, 153, 204));

		x_s = x_end;
		x_e = x_end;
		y_e = 0;
		high = mWeight_StartScale;
		// The 10 labels span 9 steps, so low is the value at the bottom edge of the plot.
		low = mWeight_StartScale - mWeight_Scale * 9;

		//体重推移グラフ
		for(int i = 0; i < MAX_DATA; i++) {

			//データがあれば点を一つ描画
			if (mWeightData[i] != -1) {
				// Maps a value linearly to pixels below the top of the plot. For example, high 670
				// with scale 5 gives low 625, so a value of 650 sits 20/45 of h_l down.
				y_s = (high - mWeightData[i]) * (h_l / (high - low));
				canvas.drawCircle(x_s, mYohaku * 2 + y_s, 6, p);

				//直線で繋ぐ
				if (y_s != 0 && y_e != 0) {
					canvas.drawLine(x_s, mYohaku * 2 + y_s, x_e, mYohaku * 2 + y_e, p);
				}
				x_e = x_s;
				y_e = y_s;
			}
			// x moves left one column per slot, whether or not the slot is filled.
			x_s -= x_add;
		}

		//体脂肪部分数値表示
		p.setColor(Color.rgb(229, 1, 103));
		x_s = x_end;
		x_e = x_end;
		y_e = 0;
		high = mBodyPer_StartScale;
		low = mBodyPer_StartScale - mBodyPer_Scale * 9;

		//体脂肪率推移グラフ
		for(int i = 0; i < MAX_DATA; i++) {

			//データがあれば点を一つ描画
			if (mBodyPerData[i] != -1) {
				y_s = (high - mBodyPerData[i]) * (h_l / (high - low));
				canvas.drawCircle(x_s, mYohaku * 2 + y_s, 6, p);

				//直線で繋ぐ
				if (y_s != 0 && y_e != 0) {
					canvas.drawLine(x_s, mYohaku * 2 + y_s, x_e, mYohaku * 2 + y_e, p);
				}
				x_e = x_s;
				y_e = y_s;
			}
			x_s -= x_add;
		}
	}

	///////////////////////////////////////////////////
	//グラフ縦軸の１目盛りを算出
	///////////////////////////////////////////////////
	public float getScale(float high,float low){

		// Each threshold equals seven steps, so the spread fits within seven grid steps; for
		// example, a diff of 15 exceeds 14 but not 35, giving 5. A negative diff gives 0.2.
		float diff = high - low;
		float ret = 0;

		if(diff <= 1.4f)
			ret = 0.2f;
		else if(diff <= 3.5f)
			ret = 0.5f;
		else if(diff <= 7f)
			ret = 1.0f;
		else if(diff <= 14f)
			ret = 2.0f;
		else if(diff <= 35f)
			ret = 5.0f;
		else if(diff <= 70f)
			ret = 10f;
		else if(diff <= 140f)
			ret = 20f;
		else if(diff <= 350f)
			ret = 50f;
		else if(diff <= 700f)
			ret = 100f;
		else
			ret = 200f;

		return(ret);
	}

	///////////////////////////////////////////////////
	//グラフ縦軸の先頭の目盛り値を求める
	///////////////////////////////////////////////////
	public float getStartScale(float scale,float high,float low){

		float ret = 0;

		//負の値や小さすぎる目盛りの場合は-1を返す
		if(high < 0 || low < 0 || scale < 0.2f){
			ret = -1;
			return(ret);
		}

		//データが無い場合は0を返す
		if(high == 0 && low == 0)
			return ret;

		// For example, high 655, low 640 and scale 5 give a base of 647.5; the loop stops at 650,
		// and adding 4 steps gives 670, so the labels run from 67.0 down to 62.5.
		float base = (high + low) / 2f;

		//中央値以上となる最初の目盛り値を探す
		for(ret = 0; !(ret >= base); ret += scale) {
		}
		// The top label sits 4 steps above the first multiple at or over the midpoint, and the
		// bottom label 5 steps below that multiple. This places the midpoint near the middle of
		// the nine-step axis.
		ret += scale * 4;

		return(ret);
	}
}
