/*
 * Settings screen for birth date, sex, height and target weight. onCreate reads each value through
 * N225Preference, fills in defaults when a value reads as zero, and shows them on four buttons.
 * Tapping a button opens a date picker, a choice list or a number dialog. The number dialogs
 * report back by calling onDialogNum31_Sub4_Ok or onDialogNum122_Sub4_Ok with the dialog id, which
 * then updates the field and the label and saves the value. The date and sex setters save their
 * value on every call.
 */
package com.allanix.EasyDietRecords;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

public class Sub4Activity extends Activity implements View.OnClickListener{
	private Button button1,button2,button3,button4,button5;
	/**
	 * Height and target weight are whole numbers in tenths (1600 is 160.0). When the height unit
	 * is not 1, height is packed as feet*10000 plus inches*100.
	 */
	public int mHeight_Unit,mWeight_Unit,mHeight,mTargetWeight;
	private int mYear,mMonth,mDay,mSex;
	/**
	 * These ids are passed to the number dialogs and come back in the Ok callbacks, which use them
	 * to pick the field to update.
	 */
	private static final int DIALOG_HEIGHT = 100;
	private static final int DIALOG_TARGET_WEIGHT = 102;
	DatePickerDialog datePickerDialog;

    /** Activityが呼び出された時に、はじめに動作する関数 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //ピクセル形式設定
        getWindow().setFormat(PixelFormat.RGBA_8888);
        //タイトルバー削除
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title window feature is requested before setContentView, as the platform
		// requires.
		setContentView(R.layout.sub4);
        
		//親のボタンなどと会話するようにする
        button1 = (Button)findViewById(R.id.sub4_button1);
        button2 = (Button)findViewById(R.id.sub4_button2);
        button3 = (Button)findViewById(R.id.sub4_button3);
        button4 = (Button)findViewById(R.id.sub4_button4);
        button5 = (Button)findViewById(R.id.sub4_button5);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        
        //Preferences読み込み
        mHeight_Unit = N225Preference.ReadPreference_int("pr_height_unit");
        mWeight_Unit = N225Preference.ReadPreference_int("pr_weight_unit");
        mYear = N225Preference.ReadPreference_int("year");
        mMonth = N225Preference.ReadPreference_int("month");
        mDay = N225Preference.ReadPreference_int("day");
        //初期値なら設定
        if(mYear==0){
        	// A zero year is taken to mean no date was ever saved. Months are zero-based as in
        	// Calendar, so the default date is 1 January 2000.
        	mYear=2000;
        	mMonth=0;
        	mDay=1;
        }
        //年月日表示
        setYYYYMMDD(mYear,mMonth,mDay);
        
        //性別設定
        mSex = N225Preference.ReadPreference_int("sex");
        setSex(mSex);

        //身長表示
        mHeight = N225Preference.ReadPreference_int("height");
        // With the cm unit, the default of 1600 is shown as "160.0 cm".
        if(mHeight==0)mHeight=1600;
        setHeight(mHeight);
        
        //目標体重表示
        mTargetWeight = N225Preference.ReadPreference_int("targetweight");
        if(mTargetWeight==0)mTargetWeight=500;
        setTargetWeight(mTargetWeight);        
    }
	//onClick
	public void onClick(View v) {
		AlertDialog.Builder adb;
        switch(v.getId()){
        case R.id.sub4_button1:
			//年月日
    		datePickerDialog = new DatePickerDialog(Sub4Activity.this,DateSetListener,mYear,mMonth,mDay);
    		datePickerDialog.show();
            break;
        case R.id.sub4_button2:
			//性別選択
    		final CharSequence[] sexitems = {getString(R.string.sn_women),getString(R.string.sn_man)};
    		//ダイアログを生成する
    		adb = new AlertDialog.Builder(this);
    		adb.setTitle(getString(R.string.sn_sex));
    		// The current mSex preselects the list entry. A choice is applied and saved at once,
    		// so the Ok button only closes the dialog.
    		adb.setSingleChoiceItems(sexitems, mSex, new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int item) {
    		    	// Any index other than 0 or 1 falls back to 0.
    		    	if(item>=0 && item<=1)mSex = item;
    		    	else mSex = 0;
    		    	setSex(mSex);
    			}
    		});

    		adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int id){
    				dialog.cancel();
    			}
    		});
    		adb.show();
            break;
        // The height dialog depends on the unit: DialogNum31_Sub4 for unit 1, otherwise
        // DialogNum122_Sub4 with separate feet and inch parts.
        case R.id.sub4_button3:
			//身長
    		if(mHeight_Unit==1)
    			DialogNum31_Sub4.CreateDialog(Sub4Activity.this,DIALOG_HEIGHT,mHeight,getString(R.string.sn_height)).show();
    		else
    			DialogNum122_Sub4.CreateDialog(Sub4Activity.this,DIALOG_HEIGHT,mHeight,getString(R.string.sn_height)).show();
            break;
        // Target weight always uses DialogNum31_Sub4, whatever the weight unit.
        case R.id.sub4_button4:
			//目標体重
        	DialogNum31_Sub4.CreateDialog(Sub4Activity.this,DIALOG_TARGET_WEIGHT,mTargetWeight,getString(R.string.sn_targetweight)).show();
            break;
        case R.id.sub4_button5:
			//終了
        	finish();
            break;
        // A click from any other view also closes the screen.
        default:
            finish();
            break;
        }
	}
	/**
	 * total is the new value in the same tenths or packed form. It is saved here because setHeight
	 * and setTargetWeight only change the label.
	 */
	public void onDialogNum31_Sub4_Ok(int id, int total, int num1, int num2) {
		switch(id){
			case DIALOG_HEIGHT:
				mHeight = total;
				setHeight(mHeight);
				N225Preference.WritePreference_int("height",mHeight);
				break;
			case DIALOG_TARGET_WEIGHT:
				mTargetWeight = total;
				setTargetWeight(mTargetWeight);
				N225Preference.WritePreference_int("targetweight",mTargetWeight);
				break;
		}
	}

	public void onDialogNum31_Sub4_Cancel() {
	}

	/**
	 * This dialog is opened only for height, so only DIALOG_HEIGHT is handled.
	 */
	public void onDialogNum122_Sub4_Ok(int id, int total, int num1, int num2, int num3) {
		switch(id){
			case DIALOG_HEIGHT:
				mHeight = total;
				setHeight(mHeight);
				N225Preference.WritePreference_int("height",mHeight);
				break;
		}
	}

	public void onDialogNum122_Sub4_Cancel() {
	}
    //日付
    DatePickerDialog.OnDateSetListener DateSetListener = new DatePickerDialog.OnDateSetListener() {
        // Stores the picked date and passes it to setYYYYMMDD, which shows it and saves it.
        public void onDateSet(
        		DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
			mYear=year; mMonth=monthOfYear; mDay=dayOfMonth;
			setYYYYMMDD(mYear,mMonth,mDay);
        }
    };
	public void setYYYYMMDD(int year,int month,int day){
		//引数で指定した年月日のCalendarをセットする
		Calendar calendar = Calendar.getInstance();
		// Only the date fields are set and the time of day stays at now, but only the date is
		// formatted.
		calendar.set(year, month, day);

		//Calendarから日付を取得する
		Date d = calendar.getTime();

		//表示形式を、環境に合わせたものにする
		java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(this);

		button1.setText(dateFormat.format(d));
		// The date is saved even when called from onCreate, so default values get written too.
		N225Preference.WritePreference_int("year",year);
		N225Preference.WritePreference_int("month",month);
		N225Preference.WritePreference_int("day",day);
		
	}
	public void setSex(int sex){
		if(sex==0)button2.setText(getString(R.string.sn_women));
		else button2.setText(getString(R.string.sn_man));
		N225Preference.WritePreference_int("sex",sex);
	}
	public void setHeight(int height){
		// Unit 1 shows tenths as cm, for example 1755 becomes "175.5 cm". Otherwise the packed
		// feet form is used.
		if(mHeight_Unit==1)button3.setText(retNumStringB(height)+" cm");
		else button3.setText(retNumString122B(height)+" inch");
	}
	public void setTargetWeight(int targetweight){
		// Both units share the tenths format, for example 500 becomes "50.0 kg" or "50.0 lb".
		if(mWeight_Unit==1)button4.setText(retNumStringB(targetweight)+" kg");
		else button4.setText(retNumStringB(targetweight)+" lb");
	}
	/**
	 * The format pads to three integer digits, for example 55 becomes "005.5".
	 */
	public String retNumStringA(int num){
		DecimalFormat df = new DecimalFormat();
		df.applyPattern("000.0");
		float retNum = (float)num/10;
		return df.format(retNum);
	}
	public String retNumStringB(int num){
		DecimalFormat df = new DecimalFormat();
		df.applyPattern("##0.0");
		float retNum = (float)num/10;
		return df.format(retNum);
	}
	public String retNumString122B(int num){
		DecimalFormat df = new DecimalFormat();
		df.applyPattern("00.00");
		// Example: 51050 gives 51050/10000 = 5 feet and 1050/100 = 10.50, so the result is "5 feet
		// 10.50".
		float work = num%10000.0F;
		return num/10000+" feet "+df.format(work/100);
	}
}
