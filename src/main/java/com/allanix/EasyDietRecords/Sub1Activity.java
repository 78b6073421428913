/*
 * Edits one diet record (date, AM/PM half of the day, weight and body-fat percentage) and saves it
 * to EasyDietRecords_table. onCreate seeds the fields from intent extras and paints them onto the
 * buttons through the set* methods. Each button click opens a picker or number dialog, whose
 * result updates the matching field and its button label. The save button checks the weight,
 * stores the values as last_* preferences, then inserts or updates the row keyed by a packed
 * numeric _id and closes the activity. Weight and body fat are held as integers in tenths, and the
 * month stays zero-based until it is written.
 */
package com.allanix.EasyDietRecords;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

public class Sub1Activity extends Activity implements View.OnClickListener {
	
	/**
	 * Request codes handed to DialogNum31_Sub1.CreateDialog and matched in onDialogNum31_Sub1_Ok
	 * to decide which field receives the entered total.
	 */
	private static final int DIALOG_WEIGHT = 101;
	private static final int DIALOG_BODY_PER = 102;
	
	private Button button1;
	private Button button2;
	private Button button3;
	private Button button4;
	private Button button5;
	private Button button6;
	
	DatePickerDialog datePickerDialog;
	
	private int mDay;
	private int mMonth;
	private int mYear;
	/**
	 * 0 means AM and 1 means PM; setTime shows PM for any nonzero value.
	 */
	private int mTime;
	/**
	 * Weight and body fat are kept in tenths, so 725 is shown as 72.5.
	 */
	public int mWeight;
	public int mBodyPer;
	/**
	 * Read from the pr_weight_unit preference; 1 labels the weight in kg, and any other value
	 * labels it in lb.
	 */
	public int mWeight_Unit;
	
	/**
	 * Receives the date chosen in the dialog opened by the first button; monthOfYear is zero-based
	 * like Calendar, which matches mMonth.
	 */
	DatePickerDialog.OnDateSetListener DateSetListener =
	        new DatePickerDialog.OnDateSetListener() {

	    @Override
	    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {

	        mYear = year;
	        mMonth = monthOfYear;
	        mDay = dayOfMonth;
	        
	        setYYYYMMDD(mYear , mMonth , mDay);

	    }
	};
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		getWindow().setFormat( PixelFormat.RGBA_8888 );
		// The window feature has to be requested before setContentView, or the platform rejects
		// the request.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView(R.layout.sub1);
		
        button1 = (Button) findViewById(R.id.sub1_button1);
        button2 = (Button) findViewById(R.id.sub1_button2);
        button3 = (Button) findViewById(R.id.sub1_button3);
        button4 = (Button) findViewById(R.id.sub1_button4);
        button5 = (Button) findViewById(R.id.sub1_button5);
        button6 = (Button) findViewById(R.id.sub1_button6);
        
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        
        mWeight_Unit = N225Preference.ReadPreference_int("pr_weight_unit");
        
        // Extras default to 0 when absent, so a caller that wants a real date must pass pr_year,
        // pr_month (zero-based) and pr_day; the list screen passes all of them when it opens a
        // record for update.
        Intent intent = getIntent();
        
        mYear = intent.getIntExtra("pr_year",0);
        mMonth = intent.getIntExtra("pr_month",0);
        mDay = intent.getIntExtra("pr_day",0);
        mTime = intent.getIntExtra("pr_time",0);
        mWeight = intent.getIntExtra("pr_weight",0);
        mBodyPer = intent.getIntExtra("pr_bodyper",0);
        
        setYYYYMMDD(mYear, mMonth, mDay);
        setTime(mTime);
        setWeight(mWeight);
        setBodyPer(mBodyPer);
        
	}
	
	public void onClick(View v){
		
		switch(v.getId()){
		case R.id.sub1_button1:
			datePickerDialog = new DatePickerDialog(this,DateSetListener,mYear,mMonth,mDay);
			datePickerDialog.show();
			break;
		case R.id.sub1_button2:
			final CharSequence[] timeitems = new CharSequence[]{
				getString(R.string.sn_am),
				getString(R.string.sn_pm)
			};
			android.app.AlertDialog.Builder adb = new android.app.AlertDialog.Builder(this);
			adb.setTitle(getString(R.string.sn_time_setting));
			// mTime doubles as the checked index, so the current choice is preselected. Picking an
			// item applies it at once, and the Ok button only dismisses the dialog.
			adb.setSingleChoiceItems(timeitems, mTime, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					 // Any index outside the two items falls back to AM.
					 if(item >=0 && item <=1){
						 mTime = item;
					 }else{
						 mTime = 0;
					 }
					 setTime(mTime);
				}
			});
			adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					//選択時の処理
                    dialog.cancel();
				}
			});
			adb.show();
			break;
		case R.id.sub1_button3:
			DialogNum31_Sub1.CreateDialog(this, DIALOG_WEIGHT, mWeight, getString(R.string.sn_weight)).show();
			break;
		case R.id.sub1_button4:
			DialogNum31_Sub1.CreateDialog(this, DIALOG_BODY_PER, mBodyPer, getString(R.string.sn_bodyper)).show();
			break;
		case R.id.sub1_button5:
			// A zero or negative weight only shows a message; nothing is written and the screen
			// stays open.
			if(mWeight <= 0){
				 Toast toast = Toast.makeText(this, getString(R.string.sn_message_5), Toast.LENGTH_LONG);
				 toast.setGravity(Gravity.CENTER, 0, 0);
				 toast.show(); 
			}else{
				// The preferences are written before the database, so they change even if the
				// insert later fails.
				N225Preference.WritePreference_int("last_weight",mWeight);
				N225Preference.WritePreference_int("last_bodyper",mBodyPer);
				N225Preference.WritePreference_int("last_year",mYear);
				N225Preference.WritePreference_int("last_month",mMonth);
				N225Preference.WritePreference_int("last_day",mDay); 
				// データベースを開く
				N225DBHelper helper = new N225DBHelper(getApplicationContext());
				SQLiteDatabase db = helper.getWritableDatabase();
				try{
					ContentValues values = new ContentValues();
					// ID packs year, month, day and AM/PM into one number
					int num = mYear * 100000 + (mMonth + 1) * 1000 + mDay * 10 + mTime;
					// Example: month index 4, day 7 and PM add 5*1000 + 7*10 + 1 = 5071 to the
					// year times 100000. The digits therefore read year, two-digit month,
					// two-digit day, time flag, and sorting by descending _id puts the newest
					// entry first.
					values.put("_id", num);
					values.put("year", mYear);
					values.put("month", mMonth + 1);
					values.put("day", mDay);
					values.put("time", mTime);
					values.put("weight",mWeight);
					values.put("bodyper",mBodyPer);
					// 指定したデータが存在するか調べる
					String[] key = new String[] {"_id"};
				    // The update reuses this same selection string, so only the row with this
				    // packed key changes.
				    String selection = "_id = " + String.valueOf(num);
					Cursor c = db.query("EasyDietRecords_table", key, selection, null, null, null, null);
					// Saving a date and half-day that already exist replaces that row instead of
					// adding a second one.
					if (c.getCount() == 0 ){
						// 新規登録
						long ret_id = db.insert("EasyDietRecords_table",null,values);
						// A negative id from insert means the row was not stored; the activity
						// closes without the saved message.
						if (ret_id < 0)
						{
							c.close();
							db.close();
							helper.close();
							finish();
							return;
						}
					}else {
						// 更新 
						db.update("EasyDietRecords_table", values, selection, null);
					}
					c.close();
				}catch(SQLiteException e ){
					db.close();
					helper.close();
					finish();
					return;
				}finally{
					db.close();
					helper.close();
				}
				//保存しました
				Toast toast = Toast.makeText(this, getString(R.string.sn_saved), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				
				finish();
			}
			break;
		case R.id.sub1_button6:
			finish();
			break;
		default:
			finish();
			break;
		}		
	}
	
	/**
	 * Stores the confirmed total in the field selected by id and refreshes its label. num1 and
	 * num2 are not used, and unknown ids are ignored.
	 */
	public void onDialogNum31_Sub1_Ok(int id, int total, int num1, int num2) {
        switch(id){
        case DIALOG_WEIGHT:
        	mWeight = total;
            setWeight(mWeight);
            break;
        case DIALOG_BODY_PER:
        	mBodyPer = total;
            setBodyPer(mBodyPer);
            break;
        default:
            break;
        }
    }
	
	/**
	 * Cancelling the number dialog leaves every field unchanged.
	 */
	public void onDialogNum31_Sub1_Cancel() {
    }
	
	/**
	 * month is zero-based as Calendar expects, and the text follows the device's locale date
	 * format.
	 */
	public void setYYYYMMDD(int year,int month,int day){
		Calendar calendar = Calendar.getInstance();
	    calendar.set(year,month,day);
	    Date d = calendar.getTime();
	    DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(this);
	    button1.setText(dateFormat.format(d));
	}
	
	public void setTime(int time){
		if(time == 0){
			button2.setText(getString(R.string.sn_am));
		}else{
			button2.setText(getString(R.string.sn_pm));
		}
	}
	
	public void setWeight(int weight){
		if(mWeight_Unit == 1){
			button3.setText(retNumStringB(weight) + " kg");
		}else{
			button3.setText(retNumStringB(weight) + " lb");
		}
	}
	
	public void setBodyPer(int bodyper){
		button4.setText(retNumStringB(bodyper) + " %");
	}
	
	/**
	 * Formats a tenths value with at least three integer digits; for example, 55 gives 005.5.
	 */
	public String retNumStringA(int num){
		DecimalFormat df = new DecimalFormat();
		df.applyPattern("000.0");
		float retNum = (float)num / (float)10.0;
		return df.format(retNum);
	}
	
	/**
	 * Formats a tenths value with a single leading zero at most; for example, 55 gives 5.5 and 725
	 * gives 72.5.
	 */
	public String retNumStringB(int num){
		DecimalFormat df = new DecimalFormat();
		df.applyPattern("##0.0");
		float retNum = (float)num / (float)10.0;
		return df.format(retNum);
	}
}
