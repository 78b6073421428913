/*
 * Lists every saved diet record, newest first, and lets a long press update or delete one.
 * getListData reads the whole table ordered by descending _id and turns each row into a map of
 * formatted strings keyed to the five columns of the row layout, computing BMI from the height
 * preference. The long-press handler reruns the same query to find the touched row by position,
 * copies its values into the pr_* fields, and offers a dialog. Update opens the edit screen with
 * those values, delete removes the row by _id, and either choice closes this list.
 */
package com.allanix.EasyDietRecords;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Sub3Activity extends Activity implements View.OnClickListener {
	
    /**
     * Filled by the long-press handler from the touched row and read afterwards by the dialog
     * buttons, which run after the handler has returned.
     */
    public String _id = "";
    public int pr_year;
    public int pr_month;
    public int pr_day;
    public int pr_time;
    public int pr_weight;
    public int pr_bodyper;
    /**
     * Unit preferences: height unit 2 means a packed feet/inch value and weight unit 2 means
     * pounds; any other value is treated as metric.
     */
    public int mHeight_Unit;
    public int mWeight_Unit;
	
	private Button button1;
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		getWindow().setFormat( PixelFormat.RGBA_8888 );
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView(R.layout.sub3);
		
		button1 = (Button) findViewById(R.id.sub3_button1);
        button1.setOnClickListener(this);
        
        TextView textView1 = (TextView) findViewById(R.id.sub3_text_top1);
        textView1.setText(getString(R.string.sn_date));
        TextView textView2 = (TextView) findViewById(R.id.sub3_text_top2);
        textView2.setText(getString(R.string.sn_time));
        TextView textView3 = (TextView) findViewById(R.id.sub3_text_top3);
        textView3.setText(getString(R.string.sn_weight));
        TextView textView4 = (TextView) findViewById(R.id.sub3_text_top4);
        textView4.setText(getString(R.string.sn_bodyper));
        TextView textView5 = (TextView) findViewById(R.id.sub3_text_top5);
        textView5.setText("BMI");
        
        mHeight_Unit = N225Preference.ReadPreference_int("pr_height_unit");
        mWeight_Unit = N225Preference.ReadPreference_int("pr_weight_unit");
        
		
        ListView listView = (ListView) findViewById(R.id.listview_id);
    	// The key array and the view id array pair up by position, so each map key fills the
    	// matching text view in sub3_list.
    	SimpleAdapter adapter = new SimpleAdapter(this, getListData(), R.layout.sub3_list, 
                new String[]{"date","time","weight","bodyfat","bmi"},
                new int[]{ R.id.sub3_list_1,R.id.sub3_list_2,R.id.sub3_list_3,R.id.sub3_list_4,R.id.sub3_list_5});
    	
    	listView.setAdapter(adapter);
    	
		AdManager ad = new AdManager(this);
		ad.setAdnet(); 
		 
		  //長押しメッセージ（アップデート・削除）
		  Toast toast = Toast.makeText(this, getString(R.string.sn_longtouch_update_delete), Toast.LENGTH_LONG);
		  toast.setGravity(Gravity.CENTER, 0, 0);
		  toast.show(); 

		  listView.setOnItemLongClickListener(
		  	new AdapterView.OnItemLongClickListener(){
		  		@Override
		  		public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		  			String _id_string = "";
		  			SQLiteDatabase db = null;
		  			N225DBHelper helper = new N225DBHelper( getApplicationContext() );
		  			try{
		  				db = helper.getWritableDatabase();
		  				// Same query and order as getListData, so the list position indexes the
		  				// same cursor row as long as the table has not changed since the list was
		  				// built.
		  				String sql = "select * from EasyDietRecords_table order by _id desc;";
		  				Cursor c = db.rawQuery(sql, null);
		  				c.moveToPosition(position);
		  				String ampm;
		  				// Column 4 holds the time flag; "0" is AM and anything else is PM.
		  				if(c.getString(4).equals("0"))
		  				{
		  					ampm = "AM";
		  				}else{
		  					ampm = "PM";
		  				}
		  				_id_string = c.getString(1) + "/" + 
		  				c.getString(2) + "/" + c.getString(3) + ampm;
		  				
		  				_id = c.getString(0);
		  				pr_year = Integer.valueOf(c.getString(1));
		  				// The stored month is one-based. Subtracting 1 gives the zero-based month
		  				// Sub1Activity expects, so saving unchanged values rebuilds the same _id
		  				// and updates this row.
		  				pr_month = Integer.valueOf(c.getString(2)) - 1;
		  				pr_day = Integer.valueOf(c.getString(3));
		  				pr_time = Integer.valueOf(c.getString(4));
		  				pr_weight = Integer.valueOf(c.getString(5));
		  				pr_bodyper = Integer.valueOf(c.getString(6));
		  				c.close();
		  				
		  			}catch(SQLiteException e ){
		  				// ここで例外補足処理
		  				finish();
		  			} 
		  			
		  			helper.close();
					db.close();
		  			
		  			new AlertDialog.Builder(Sub3Activity.this)
					.setMessage( _id_string + " " + getString(R.string.sn_update_delete) )
					.setCancelable( false )
					.setPositiveButton(getString(R.string.sn_update),new DialogInterface.OnClickListener(){
						
						@Override
			              public void onClick(DialogInterface dialog, int id) {
							
							Intent intent1 = new Intent(Sub3Activity.this, Sub1Activity.class);
							intent1.putExtra("pr_year", pr_year);
							intent1.putExtra("pr_month", pr_month);
							intent1.putExtra("pr_day", pr_day);
							intent1.putExtra("pr_time", pr_time);
							intent1.putExtra("pr_weight", pr_weight);
							intent1.putExtra("pr_bodyper", pr_bodyper);

							// The edit screen starts with this record's values, and this list
							// finishes right after.
							startActivity(intent1);
							
							finish();
						
						}
					}).setNeutralButton(getString(R.string.sn_delete),new DialogInterface.OnClickListener(){
						
						@Override
			              public void onClick(DialogInterface dialog, int id) {
							
							SQLiteDatabase db = null;
							N225DBHelper helper = new N225DBHelper( getApplicationContext() );
							try{
								db = helper.getWritableDatabase();
								
								// Deletes by the _id string captured from column 0 of the touched
								// row.
								db.delete("EasyDietRecords_table", "_id = ?", new String[]{ _id });
								
							}catch(SQLiteException e ){
				  				// ここで例外補足処理
								finish();
							}
							helper.close();
							db.close();
							
							finish();
						
						}
					}).setNegativeButton(getString(R.string.sn_cancel),new DialogInterface.OnClickListener(){
						
						@Override
			              public void onClick(DialogInterface dialog, int id) {
			                  dialog.cancel();
						}
					}).show();  
		  			// Returning false reports the long press as not consumed.
		  			return false;
		  		}
		  	});
	}
	
    /**
     * Builds one map per row in descending _id order; an empty table yields an empty list.
     */
    private List<Map<String, String>> getListData() {
        List<Map<String, String>> listData = new ArrayList<Map<String, String>>();
        
        String str_ymd;
        String str_time;
        String str_weight;
        String str_bodyfat;
        String str_bmi;
        
        SQLiteDatabase db = null;
        N225DBHelper helper = new N225DBHelper( getApplicationContext() );
        try{
        	db = helper.getReadableDatabase();
        	String sql = "select * from EasyDietRecords_table order by _id desc;";
        	Cursor c = db.rawQuery(sql, null);
        	c.moveToFirst();
        	int cnt = c.getCount();
        	String ampm;
        	DecimalFormat df = new DecimalFormat();
        	df.applyPattern("000.0");
        	DecimalFormat df00 = new DecimalFormat();
        	df00.applyPattern("00");
        	float retWeight;
        	float retBMI;
        	// Height comes from the height preference. In metric it is taken as tenths of a
        	// centimetre, so 1700 becomes 1.7 m in the BMI below.
        	float retHeight = N225Preference.ReadPreference_int("height");
        	
        	// feet/inch height converted to the metric scale
        	if(mHeight_Unit == 2){
				// A feet/inch height is packed as feet*10000 + inches*100. For example, 51100
				// gives 5 ft 11.00 in, which converts to (152.4 + 27.94)*10 = 1803.4 tenths of a
				// centimetre.
				float feet = (int)(retHeight/ (float)10000.0 );
				float inches = (retHeight % (float)10000.0 ) / (float)100.0;
				retHeight = ((float)30.48 * feet + (float)2.54 * inches) * (float)10.0;
			}
        	
        	for(int i=0; i < cnt; i++){
        		if(c.getString(4).equals("0")){
        			ampm = "AM";
        		}else{
        			ampm = "PM";
        		}
        		// Weight is stored in tenths, so 1600 becomes 160.0.
        		retWeight = (Float.valueOf(c.getString(5)) / (float)10.0 );
        		
        		// A zero height would divide by zero, so in that case the BMI is shown as 000.0
        		// instead.
        		if(retHeight != (float)0.0){
        			if(mWeight_Unit == 2){
        				// Pounds are converted to kilograms first: 160.0 lb is 72.57 kg, and with
        				// a height of 1.8034 m the BMI is 72.57 / 3.2523 = 22.3.
        				retBMI = ((float)0.45359236 * retWeight) / 
        						(((retHeight / (float)1000.0 ) * (retHeight / (float)1000.0 )));
        			}else{
        				retBMI = retWeight / (((retHeight / (float)1000.0 ) * (retHeight / (float)1000.0 )));
        			}
    			}else{
    				retBMI = (float)0.0;
    			}
        		
        		// Month and day are padded to two digits, so the date reads year/MM/DD.
        		str_ymd = c.getString(1) + "/" + df00.format(Integer.valueOf(c.getString(2))) + "/" 
        				+ df00.format(Integer.valueOf(c.getString(3)));
        		str_time = ampm;
        		str_weight = df.format(retWeight);
        		str_bodyfat = df.format((Float.valueOf(c.getString(6)) / (float)10.0 ));
        		str_bmi = df.format(retBMI);
        		listData.add(getMapData(new String[][] { 
        				{ "date", str_ymd }, 
        				{ "time", str_time },
        				{ "weight", str_weight },
        				{ "bodyfat", str_bodyfat },
        				{ "bmi", str_bmi }
        				
        		}));
        		c.moveToNext();
        	}
        	c.close();
        	
        	}catch(SQLiteException e ){
				  // ここで例外補足処理
				  finish();
		}
		
		helper.close();
		db.close();

        return listData;
    }
    /**
     * Turns key/value pairs into a map; if a key repeats, the last value wins.
     */
    private Map<String, String> getMapData(String[][] values) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < values.length; i++) {
            map.put(values[i][0], values[i][1]);
        }
        return map;
    }
	
	/**
	 * The only button, like any other view, closes the list.
	 */
	public void onClick(View v){
		switch(v.getId()){
		case R.id.sub3_button1:
			finish();
			break;
		default:
			finish();
			break;
		}
	}
}
