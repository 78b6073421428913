/*
 * Reads up to MAX_DATA recent records from the app's SQLite table once, at construction, and draws
 * them on a SurfaceView as two line series with date labels. The constructor fills the arrays and
 * finds each series' high and low. It then turns those into a label step and a top label value.
 * surfaceChanged supplies the size that every drawing coordinate is derived from. A background
 * thread runs from surfaceCreated until surfaceDestroyed clears isAttached, repainting in a loop:
 * doDraw clears the screen, drawWaku draws the grid, and drawChart draws the dates, axis labels
 * and both series using the spacing fields drawWaku has just set.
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

class N225SurfaceView5 extends SurfaceView implements SurfaceHolder.Callback,Runnable{
	public Context mContext;
	Thread thread;

    public float mWidth;
    public float mHeight;

    // データ関係
    public int MAX_DATA = 14;
    public int mDataCnt = 0;
    /**
     * The three arrays are parallel, with one index per record. Slot 0 holds the newest record,
     * because rows are read in descending _id order.
     */
    public int[] mYMDData = new int[MAX_DATA];
    public int[] mWeightData = new int[MAX_DATA];
    public int[] mBodyPerData = new int[MAX_DATA]; 
    /**
     * High starts at 0 and low at 9999 so the first record read replaces both. With no records
     * they keep these starting values.
     */
    public float mWeightHigh = 0.0f ;
    public float mWeightLow = 9999.0f;
    public float mBodyPerHigh = 0.0f;
    public float mBodyPerLow = 9999.0f;
    public float mWeight_Scale ;
    public float mWeight_StartScale ;
    public float mBodyPer_Scale ;
    public float mBodyPer_StartScale ;
    public int mWeight_Unit ;

    // チャート用
    private float x_start;
    private float x_end;
    private float x_add;
    private float y_add;
    public float mYohaku;
    float textSize;
    volatile boolean isAttached;

    public N225SurfaceView5(Context context, AttributeSet attrs) {   
        super(context, attrs);
        setFocusable(true);
        getHolder().addCallback(this);
        
        mContext = context;
        // setArrayData must run before the scale calls, because it sets the high and low fields
        // that getScale and getStartScale read.
        mDataCnt = setArrayData();
        mWeight_Scale = getScale(mWeightHigh, mWeightLow);
        mWeight_StartScale = getStartScale(mWeight_Scale ,mWeightHigh, mWeightLow);
        mBodyPer_Scale = getScale(mBodyPerHigh, mBodyPerLow);
        mBodyPer_StartScale = getStartScale(mBodyPer_Scale ,mBodyPerHigh, mBodyPerLow);
        mWeight_Unit = N225Preference.ReadPreference_int("pr_weight_unit");
    }
    public N225SurfaceView5(Context context) { 	
        super(context);
        setFocusable(true);
        getHolder().addCallback(this);
        mContext = context;
        mDataCnt = setArrayData();
        mWeight_Scale = getScale(mWeightHigh, mWeightLow);
        mWeight_StartScale = getStartScale(mWeight_Scale ,mWeightHigh, mWeightLow);
        mBodyPer_Scale = getScale(mBodyPerHigh, mBodyPerLow);
        mBodyPer_StartScale = getStartScale(mBodyPer_Scale ,mBodyPerHigh, mBodyPerLow);
        mWeight_Unit = N225Preference.ReadPreference_int("pr_weight_unit");
    }
    // ------------------- サーフェスの変更イベントハンドラ -------------------
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            
        // 横幅　縦幅　を保存
        mWidth = width;
        mHeight = height;
        // Every vertical position in the chart is offset by 2 * mYohaku; at height 1200 that top
        // margin is 40.
        mYohaku = mHeight/ (60f) ;	
    }


 // ------------------- サーフェスの作成イベントハンドラ -------------------
    public void surfaceCreated(SurfaceHolder holder) {
        isAttached = true;
        // A new Thread is made on each creation, since a Thread that has finished cannot be
        // started again.
        thread = new Thread(this);
        thread.start();	
    }

    // ------------------- サーフェスの破棄イベントハンドラ -------------------
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag lets the run loop end after its current frame, and the wait below
        // keeps this callback from returning until the thread has stopped.
        isAttached = false;
        // スレッドが終わるまで待つ
        while (thread.isAlive()) {
        }
    }

    // ------------------- スレッドの実行処理をオーバーライド -------------------
    public void run() {
        // Repaints continuously with no delay while the surface exists. Data are not re-read, so
        // every frame shows what the constructor loaded.
        while (isAttached) {
            doDraw (getHolder());
        }
    }

    // ------------------- 描画を行う -------------------
    public void doDraw (SurfaceHolder holder) {
            // キャンバス取得
        Canvas canvas = holder.lockCanvas();

        // 画面クリア
        canvas.drawColor(Color.argb(0xff,0xba,0xd2,0xea));
        // drawWaku must come before drawChart, because it sets x_start, x_end, x_add, y_add and
        // textSize, which drawChart uses.
        drawWaku(canvas);

        if(mDataCnt >=1 ){
            drawChart(canvas);
        }
        holder.unlockCanvasAndPost(canvas);
    }

    public void drawWaku (Canvas g) {
        // At width 1080, x_start is 129.6 and x_end is 950.4. That leaves 820.8 for 13 gaps of
        // about 63.1 each, giving one vertical line per data slot.
        x_start = mWidth / 30 * 3.6f ; 
        x_end = mWidth -x_start ;
        // The plot holds nine horizontal bands of height y_add. At height 1400, y_add is 100, so
        // the plot spans 900 below the top margin.
        y_add = mHeight /1.4f / 10f ;
        x_add = (x_end - x_start) / (MAX_DATA -1);

        textSize = mWidth / 30;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize * 1.5f);
        paint.setColor(Color.rgb(0, 153, 204 ));

        // Bands alternate white and light grey, starting with white at the top.
        for(int y = 0 ; y < 9;y++){
            paint.setStyle(Paint.Style.FILL);
            if( y%2 == 0){
                paint.setColor(Color.argb(0xff,0xff,0xff,0xff));
            }else{
                paint.setColor(Color.argb(0xff,0xf0,0xf0,0xf0));
            }
            g.drawRect(new RectF(x_start ,y * y_add + 2f * mYohaku ,x_end,y * y_add + 2f * mYohaku + y_add ), paint);

        }

        paint.setColor(Color.argb(0xff,0xdc,0xdc,0xdc));

        paint.setStrokeWidth(1f);
        for(int x = 0 ; x < MAX_DATA;x++){
            g.drawLine(x_start + x* x_add , 2f * mYohaku , x_start + x* x_add , 2f * mYohaku +  9f * y_add, paint );
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.argb(0xff,0x50,0x50,0x50));
        paint.setStrokeWidth(3f);
        g.drawRect(new RectF(x_start,2f * mYohaku,x_end, y_add*9 + 2f * mYohaku), paint);

    }


    // ------------------- タッチイベントハンドラ -------------------
    public boolean onTouchEvent(MotionEvent event)
    {
    	switch(event.getAction())
        {
            // 指がタッチスクリーンにタッチされたとき
        	case MotionEvent.ACTION_DOWN:
        		break;
        }

        // ACTION_DOWN takes no action, and every touch event is reported as handled.
        return true; 
    }


    public int setArrayData(){
        for(int i = 0;i < MAX_DATA;i++){
            mYMDData[i] = 0;
            mWeightData[i] = 0;
            mBodyPerData[i] = 0;
        }

        N225DBHelper helper = new N225DBHelper(mContext.getApplicationContext());
        SQLiteDatabase db ;
        String sql ;
        Cursor c ;
        int arrayCnt = 0 ;
        int i ,ymd, data_cnt;

        // 例外にそなえてTRY
        try{
            db = helper.getReadableDatabase();
            // Newest rows come first. Column 0 is read as the date code and columns 5 and 6 as the
            // two series values, all parsed from strings as integers.
            sql = "select * from EasyDietRecords_table order by _id desc;";

            c = db.rawQuery(sql, null);
            arrayCnt = c.getCount();

            // An empty table returns 0 before any slot is filled, so doDraw skips drawChart.
            if(arrayCnt <= 0){
                c.close();
                helper.close();
                db.close();
                return arrayCnt;
            }

            c.moveToFirst();
            data_cnt = 0;
            for(i = 0; i< arrayCnt ;i++){

                // Only the newest MAX_DATA rows are kept; older rows are ignored.
                if( data_cnt >= MAX_DATA ){
                    break;
                }
                mWeightData[data_cnt] = Integer.valueOf(c.getString(5));
                mBodyPerData[data_cnt] = Integer.valueOf(c.getString(6));
                ymd = Integer.valueOf(c.getString(0));

                mYMDData[data_cnt] = ymd;
                data_cnt++;
                c.moveToNext();
            }
            c.close();
        } catch(SQLiteException e) {
            helper.close();
            return 0;
        }
        helper.close();
        db.close();

        // High and low are taken over the loaded records only, not over the whole table.
        for(i = 0;i< data_cnt;i++){
            if(mWeightData[i] > mWeightHigh){
                mWeightHigh = mWeightData[i] ;
            }
            if(mWeightData[i] < mWeightLow){
                mWeightLow = mWeightData[i];
            }
            if(mBodyPerData[i] > mBodyPerHigh){
                mBodyPerHigh = mBodyPerData[i];
            }
            if(mBodyPerData[i] < mBodyPerLow){
                mBodyPerLow = mBodyPerData[i];
            }
        }
        return data_cnt;
    }

    public void drawChart(Canvas g) {

        int i;
        float y_s, y_e  ;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setColor(Color.argb(0xff,0x0,0x0,0x0));

        // 日付
        g.save();
        // Rotating 90 degrees about the centre turns the text baseline vertical. Adding x_add to
        // ymd_start_y in the rotated frame moves the next label one slot left on screen, matching
        // the series drawn from the right edge.
        g.rotate(90, mWidth/2,mHeight/2);
        float ymd_start_y = mHeight/2 - x_add * 6.3f ;
        int ymd ;
        String mmdd;
        for(i = 0;i< mDataCnt;i++){
            // The last digit of each date code picks the AM suffix for 0 and PM for any other
            // digit. The remaining number is split with %10000/100 and %100 into the values
            // printed on either side of the slash.
            ymd = mYMDData[i] /10 ;
            if(mYMDData[i] % 10 == 0){
                mmdd  = String.valueOf(ymd%10000/100) + "/" + String.valueOf(ymd%100) + ":AM" ;
            }else{
                mmdd  = String.valueOf(ymd%10000/100) + "/" + String.valueOf(ymd%100) + ":PM" ;
            }
            g.drawText(mmdd,mWidth/1.2f,ymd_start_y, paint);
            ymd_start_y += x_add;
        }
        g.restore();

        // 左
        String memori;
        float memoriData;
        paint.setColor(Color.rgb(0, 153, 204 ));
        paint.setTextSize(textSize *1.3f);
        memoriData = mWeight_StartScale;
        // Ten labels step down from mWeight_StartScale by one step each and are divided by 10 for
        // display. A top of 730 with step 5 therefore prints 73.0 down to 68.5.
        for(i = 0;i < 10;i++){
            memori = String.format("%.1f",memoriData/10) ;
            g.drawText(memori,0,mWidth/30 + y_add * i + mYohaku,paint);
            memoriData -= mWeight_Scale;

        }

        // A unit preference of 1 labels the axis in kg; any other value labels it in pounds.
        if(mWeight_Unit == 1){
            g.drawText("   kg",0,y_add * 10,paint);
        }else{
            g.drawText(" pound",0,y_add * 10,paint);
        }

        // 右
        paint.setColor(Color.rgb(229,1,103));
        // The right-hand labels follow the same ten-step pattern, using the percentage series' top
        // value and step.
        memoriData = mBodyPer_StartScale;

        for(i = 0;i < 10;i++){
            memori = String.format("%.1f",memoriData/10) ;
            g.drawText(memori,x_end,mWidth/30 + y_add * i + mYohaku,paint);
            memoriData -= mBodyPer_Scale;
        }
        g.drawText("%",mWidth - mWidth/30*2,y_add * 10,paint);
        
        // 体重
        paint.setStrokeWidth(3f);
        y_e = 0;
        paint.setColor(Color.rgb(0, 153, 204 ));
        float y_total,startHigh,startLow,x_start ;
                
        y_total = y_add * 9;
        // This local x_start shadows the field and starts at the right edge. The newest record is
        // plotted at x_end, and each older record sits one x_add further left.
        x_start = x_end;

        startHigh = mWeight_StartScale;
        // startLow lies nine steps under the top, matching the nine bands. Values map linearly, so
        // with top 730 and step 5 a value of 710 lands 20/45 of the way down the plot.
        startLow = mWeight_StartScale - 9*mWeight_Scale;
                
        if(mDataCnt != 1){
            for(i = 0;i < mDataCnt-1;i++){
                y_s = (startHigh - mWeightData[i] )*(y_total/(startHigh - startLow));
                y_e = (startHigh - mWeightData[i +1] )*(y_total/(startHigh - startLow));
                g.drawLine(x_start, y_s + mYohaku * 2f,  x_start - x_add ,  y_e + mYohaku *2f ,  paint );
                g.drawCircle(x_start ,mYohaku * 2f + y_s, 6.0f, paint);
                x_start -= x_add;
            }
            // The loop draws a dot only at each segment's start, so the oldest point gets its dot
            // here using the last y_e.
            g.drawCircle(x_start ,mYohaku * 2f + y_e, 6.0f, paint);
        }else{
            // A single record is placed on the labelled scale too.
            y_s = (startHigh - mWeightData[0] )*(y_total/(startHigh - startLow));
            g.drawCircle(x_start ,mYohaku * 2f + y_s, 6.0f, paint);
        }
                
        // 体脂肪率
        x_start = x_end;
        // The percentage series repeats the weight mapping with its own top and step, starting
        // again from the right edge.
        startHigh = mBodyPer_StartScale;
        startLow = mBodyPer_StartScale - 9*mBodyPer_Scale;
        paint.setColor(Color.rgb(229,1,103));
        if(mDataCnt != 1){
            for(i = 0;i < mDataCnt-1;i++){
                y_s = (startHigh - mBodyPerData[i] )*(y_total/(startHigh - startLow));
                y_e = (startHigh - mBodyPerData[i +1] )*(y_total/(startHigh - startLow));
                g.drawLine(x_start, y_s + mYohaku * 2f,  x_start - x_add ,  y_e + mYohaku *2f ,  paint );
                g.drawCircle(x_start ,mYohaku * 2f + y_s, 6.0f, paint);
                x_start -= x_add;
            }
            g.drawCircle(x_start ,mYohaku * 2f + y_e, 6.0f, paint);
        }else{
            y_s = (startHigh - mBodyPerData[0] )*(y_total/(startHigh - startLow));
            g.drawCircle(x_start ,mYohaku * 2f + y_s, 6.0f, paint);
        }
    }

    public float getScale(float highData,float lowData){
        float ret ;
        float temp ;
        ret = 1;

        temp = highData - lowData;
        // Each threshold is seven times its step, so a spread up to 1400 fits in at most seven
        // steps. For example, high 720 and low 700 give a spread of 20 and a step of 5, while a
        // negative spread falls into the first branch.
        if(temp  <= 1.4f){
            ret = 0.2f;
        }else if( temp <= 3.5f){
            ret = 0.5f;
        }else if( temp <= 7f){
            ret = 1f;
        }else if( temp <= 14f){
            ret = 2f;
        }else if( temp <= 35f){
            ret = 5f;
        }else if( temp <= 70f){
            ret = 10f;
        }else if( temp <= 140f){
            ret = 20f;
        }else if( temp <= 350f){
            ret = 50f;
        }else if( temp <= 700f){
            ret = 100f;
        }else {
            ret = 200f;
        }
        return ret;
    }

    public float getStartScale(float scale,float highData,float lowData){
        float ret ;
        float center ;
        // Negative inputs or a step below 0.2 return -1, and an all-zero pair returns 0, without
        // any search.
        if( highData < 0 || lowData < 0 || scale < 0.2f ){
            return -1;
        }
        if( highData == 0 && lowData == 0 ){
            return 0;
        }

        ret = 0;
        center = (highData + lowData) / 2;
        // Counts up from 0 in whole steps to the first multiple at or above the centre, then adds
        // four steps. With centre 710 and step 5 this gives 710 + 20 = 730.
        while(true){
            if(ret  >= center){
                break;
            }
            ret += scale;
        }
        ret = ret + 4 * scale;
        return ret;
    }
}
