/*
 * Screen that shows the N225SurfaceView5 layout with one button that closes it, and sets up ads
 * through AdManager when it is created.
 */
package com.allanix.EasyDietRecords;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class Sub5Activity extends Activity implements View.OnClickListener{
	/**
	 * Taken from the layout in onCreate under the id N225SurfaceViewMain5.
	 */
	N225SurfaceView5 surfaceView;
	private Button button1;

    /** Activityが呼び出された時に、はじめに動作する関数 */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //ピクセル形式設定
        getWindow().setFormat(PixelFormat.RGBA_8888);
        //タイトルバー削除
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //Layoutの表示
        setContentView(R.layout.sub5);

        //N225SurfaceView5を取得する
        surfaceView = (N225SurfaceView5)findViewById(R.id.N225SurfaceViewMain5);
        
		//親のボタンなどと会話するようにする
        button1 = (Button)findViewById(R.id.sub5_button1);
        button1.setOnClickListener(this);
        
        AdManager ad;		//広告設定
        // The manager gets this activity, then setAdnet configures the ads for the screen.
        ad = new AdManager(this);
		ad.setAdnet();
    }
	//onClick　クリック
	public void onClick(View v) {
        switch(v.getId()){
        case R.id.sub5_button1:
			//終了
            finish();
            break;
        // Any click that does not come from the close button also finishes the activity.
        default:
            finish();
            break;
        }
	}
}
