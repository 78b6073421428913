/*
 * Hosts the chart surface and three buttons that pick its range: month, week or day. A click only
 * writes the chosen constant into the surface view's mChartNew field, and nothing in this activity
 * triggers a redraw. The fourth button, like any other view id, closes the screen.
 */
package com.allanix.EasyDietRecords;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class Sub2Activity extends Activity implements View.OnClickListener {
    
	N225SurfaceView2 surfaceView;
    
	private Button button1;
	private Button button2;
	private Button button3;
	private Button button4;
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		getWindow().setFormat( PixelFormat.RGBA_8888 );
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView(R.layout.sub2);
		surfaceView = (N225SurfaceView2)findViewById(R.id.N225SurfaceViewMain2);
		
        button1 = (Button) findViewById(R.id.sub2_button1);
        button2 = (Button) findViewById(R.id.sub2_button2);
        button3 = (Button) findViewById(R.id.sub2_button3);
        button4 = (Button) findViewById(R.id.sub2_button4);
        
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        
		// An AdManager is created for this activity, and setAdnet is called once the layout is in
		// place.
		AdManager ad = new AdManager(this);
		ad.setAdnet();
	}
	
	public void onClick(View v){
		switch(v.getId()){
		case R.id.sub2_button1:
			surfaceView.mChartNew = N225SurfaceView2.CHART_MONTH;
			break;
		case R.id.sub2_button2:
			surfaceView.mChartNew = N225SurfaceView2.CHART_WEEK;
			break;
		case R.id.sub2_button3:
			surfaceView.mChartNew = N225SurfaceView2.CHART_DAY;
			break;
		case R.id.sub2_button4:
			finish();
			break;
		default:
			finish();
			break;
		}
	}
	
}
