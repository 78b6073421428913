/*
 * Main menu screen with six buttons: five open the sub-screens and the last closes the app. The
 * options menu shows an About dialog. onCreate registers this activity in Global before any
 * preference read, because N225Preference reaches SharedPreferences through Global.mainActivity.
 * It then either shows a status toast or asks for the height and weight units that are still
 * missing. Unit choices are saved as the choice index plus one, so the default read of 0 means the
 * user has not chosen yet.
 */
package com.allanix.EasyDietRecords;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import java.util.Calendar;

public class EasyDietRecordsActivity extends Activity implements android.view.View.OnClickListener {

	private static final int MENU_ABOUT = Menu.FIRST + 7;

	private int mHeight_Unit;
	private int mWeight_Unit;

	private Button button1;
	private Button button2;
	private Button button3;
	private Button button4;
	private Button button5;
	private Button button6;

	@Override
	public boolean onCreateOptionsMenu(final Menu menu){
		super.onCreateOptionsMenu(menu);
		menu.add(Menu.NONE, MENU_ABOUT , Menu.NONE,"About").setIcon(android.R.drawable.ic_menu_info_details);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Unhandled items return false so the framework can process them.
		boolean ret = true;

		switch (item.getItemId()) {
		case MENU_ABOUT:
			// Joins the About text lines using the platform line separator.
			String crlf = System.getProperty("line.separator");

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

			// AlertDialogのタイトルを設定
	        alertDialogBuilder.setTitle(getString(R.string.app_name));
	        // AlertDialogのメッセージを設定
	        alertDialogBuilder.setMessage(
	        		"Copyright 2012-2012 Sample Developer"+crlf+
	        		" "+crlf+
	        		"Email : developer@mail.example"+crlf+
	        		" "+crlf+
	        		" "+crlf+
	        		"V1.4"+crlf+"-2012/07/11 Redesign"+crlf+
	        		"V1.3.0"+crlf+"-2012/04/06 Correction chart"+crlf+
	        		"V1.2.0"+crlf+"-2012/03/25 Corresponding increase in terminal"+crlf+
	        		"V1.1.0"+crlf+"-2012/03/21 Bug Fix"+crlf+" feet,lb Support"+crlf+
	        		"V1.0.0"+crlf+"-2012/03/15 Release"
	        );

	        // AlertDialogを表示
	        alertDialogBuilder.create().show();
			break;
		default:
			ret = false;
			break;
		}

		return ret;
	}


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.RGBA_8888);
        // requestWindowFeature has to come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.main4);

        // Must precede the N225Preference reads below, since they use this reference.
        Global.mainActivity = this;
        Global.onPause = false;

        button1 = (Button)findViewById(R.id.main_button1);
        button2 = (Button)findViewById(R.id.main_button2);
        button3 = (Button)findViewById(R.id.main_button3);
        button4 = (Button)findViewById(R.id.main_button4);
        button5 = (Button)findViewById(R.id.main_button5);
        button6 = (Button)findViewById(R.id.main_button6);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);

        mHeight_Unit = N225Preference.ReadPreference_int("pr_height_unit");
        mWeight_Unit = N225Preference.ReadPreference_int("pr_weight_unit");
        // The status toast appears only once both units have been chosen. The unit dialogs are
        // shown on a later launch.
        if(mHeight_Unit!=0 && mWeight_Unit!=0){
        	drawMessage();
        }
        else{

        	// If both units are missing, both dialogs are opened in this same call.
        	if(mHeight_Unit==0){
	        	final CharSequence[] heightitems = {"cm","feet"};
	        	AlertDialog.Builder adb1 = new AlertDialog.Builder(this);
	        	adb1.setTitle(getString(R.string.sn_height_unit));
	        	// Item 0 is preselected. If the user saves without tapping, mHeight_Unit stays 0
	        	// and 1 (cm) is written.
	        	adb1.setSingleChoiceItems(heightitems, 0, new DialogInterface.OnClickListener() {
	    	         public void onClick(DialogInterface dialog, int item) {
	    	        	 mHeight_Unit = item;
	    	         }
	    		});
	        	adb1.setPositiveButton(getString(R.string.sn_save), new DialogInterface.OnClickListener() {
	    	        public void onClick(DialogInterface dialog, int id) {
	    	            // Stores index plus one, for example feet (index 1) as 2, so 0 keeps
	    	            // meaning "unset".
	    	            N225Preference.WritePreference_int("pr_height_unit", mHeight_Unit + 1);
	    	            dialog.cancel();
	    	        }
	    		});
	        	adb1.show();
        	}

        	if(mWeight_Unit==0){
	        	final CharSequence[] weightitems = {"kg","lb"};
	        	AlertDialog.Builder adb2 = new AlertDialog.Builder(this);
	        	adb2.setTitle(getString(R.string.sn_weight_unit));
	        	adb2.setSingleChoiceItems(weightitems, 0, new DialogInterface.OnClickListener() {
	    	         public void onClick(DialogInterface dialog, int item) {
	    	        	 mWeight_Unit = item;
	    	         }
	    		});
	        	adb2.setPositiveButton(getString(R.string.sn_save), new DialogInterface.OnClickListener() {
	    	        public void onClick(DialogInterface dialog, int id) {
	    	            N225Preference.WritePreference_int("pr_weight_unit", mWeight_Unit + 1);
	    	            dialog.cancel();
	    	        }
	    		});
	        	adb2.show();
        	}

        }

        AdManager adMgr = new AdManager(this);
        adMgr.setAdnet();
    }

    @Override
    public void onClick(View v) {
        Intent i;
        switch (v.getId()){
        case R.id.main_button1:
        	// Calendar.MONTH is zero-based, so January is passed as 0.
        	Calendar calendar = Calendar.getInstance();
    		int year  = calendar.get(Calendar.YEAR);
    		int month = calendar.get(Calendar.MONTH);
    		int day   = calendar.get(Calendar.DATE);
    		// time is 0 before noon and 1 from 12:00 on.
    		int time = calendar.get(Calendar.HOUR_OF_DAY) >= 12 ? 1 : 0;

    		int weight = N225Preference.ReadPreference_int("last_weight");
    		// A missing last weight (read as 0) falls back to 500 as the starting value.
    		if(weight==0){
    			weight = 500;
    		}
    		int bodyPer = N225Preference.ReadPreference_int("last_bodyper");

            i = new Intent(this,Sub1Activity.class);
            i.putExtra("pr_year",   year);
            i.putExtra("pr_month",  month);
            i.putExtra("pr_day",    day);
            i.putExtra("pr_time",   time);
            i.putExtra("pr_weight", weight);
            i.putExtra("pr_bodyper",bodyPer);
            startActivity(i);
        	break;
        case R.id.main_button2:
        	i = new Intent(this,Sub2Activity.class);
        	startActivity(i);
        	break;
        case R.id.main_button3:
        	i = new Intent(this,Sub3Activity.class);
        	startActivity(i);
    		break;
        case R.id.main_button4:
        	i = new Intent(this,Sub4Activity.class);
        	startActivity(i);
        	break;
        case R.id.main_button5:
        	i = new Intent(this,Sub5Activity.class);
        	startActivity(i);
        	break;
        case R.id.main_button6:
        	finish();
        	break;
        }

    }

    /**
     * Picks at most one toast message. Missing height gives message 1 and missing target weight
     * gives message 2. A last record from a day other than today gives message 3. A record from
     * today gives message 4, but only one time in five, followed by the gap between last and
     * target weight divided by 10: for example, last 655 and target 600 give "5.5".
     */
    private void drawMessage(){
    	String str = "";
    	int targetWeight = N225Preference.ReadPreference_int("targetweight");
    	if(N225Preference.ReadPreference_int("height")==0){
    		str = getString(R.string.sn_message_1);
    	}
    	else if(targetWeight==0){
    		str = getString(R.string.sn_message_2);
    	}
    	else{
	    	int year  = N225Preference.ReadPreference_int("last_year");
    		int month = N225Preference.ReadPreference_int("last_month");
    		int day   = N225Preference.ReadPreference_int("last_day");

    		Calendar calendar = Calendar.getInstance();
    		int year2  = calendar.get(Calendar.YEAR);
    		int month2 = calendar.get(Calendar.MONTH);
    		int day2   = calendar.get(Calendar.DATE);
	    	// Compared against the zero-based Calendar.MONTH, so the saved last_month must use the
	    	// same base.
	    	if(year==year2 && month==month2 && day==day2){
	    		if(Global.rand.nextInt(5)==0){
		    		int lastWeight = N225Preference.ReadPreference_int("last_weight");
		    		str = getString(R.string.sn_message_4)+String.valueOf(((float)lastWeight-(float)targetWeight)/10f);
	    		}
	    	}
	    	else{
	    		str = getString(R.string.sn_message_3);
	    	}
    	}
    	// An empty string means no message was chosen, so no toast is shown.
    	if(str.length()>0){
    	    Toast toast = Toast.makeText(this, str, Toast.LENGTH_LONG);
    	    toast.setGravity(Gravity.CENTER, 0, 0);	//中心に置きたい場合の表示。
    	    toast.show();
    	}
    }

}
