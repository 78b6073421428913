/*
 * Builds an AlertDialog where the user steps an integer total up or down by tens and ones, and
 * shows it as a three-digit tens part plus a single ones digit. CreateDialog stores the dialog id
 * and starting total, inflates the layout, makes one instance the click listener of every leaf
 * view, binds the two text views and draws them. Each button click changes the total, splits it
 * again and redraws. Save sends the id, the total and both parts to the Sub4Activity, and cancel
 * notifies it. The fields are static, so each CreateDialog call replaces the previous dialog's
 * state.
 */
package com.allanix.EasyDietRecords;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DecimalFormat;

public class DialogNum31_Sub4 implements View.OnClickListener, DialogInterface.OnClickListener{

	private static int mNumP1;
	private static int mNumP2;
	private static int mTotalNum;

	private static int mDialogId;

	private Sub4Activity m_Context;
	private static TextView mTextView1;
	private static TextView mTextView2;

	private DialogNum31_Sub4(Sub4Activity context){
		m_Context = context;
	}

	public static AlertDialog CreateDialog(Sub4Activity context,int dialogId,int totalnum,String titleName){
		mDialogId = dialogId;

		mTotalNum = totalnum;
		// Example: a total of 653 gives mNumP1 65 and mNumP2 3.
		mNumP1  = mTotalNum / 10;
		mNumP2  = mTotalNum % 10;

		DialogNum31_Sub4 impl = new DialogNum31_Sub4(context);

		View v = context.getLayoutInflater().inflate(R.layout.dialognum31, null);
		// Must run before the text views are looked up. The same impl later receives the positive
		// and negative button callbacks.
		innerSetOnClickListener(v,impl);

		mTextView1 = (TextView) v.findViewById(R.id.dn31_t1);
		mTextView2 = (TextView) v.findViewById(R.id.dn31_t2);

		setTextView();

		AlertDialog dlg = new AlertDialog.Builder(context)
			.setTitle(titleName)
			.setView(v)
			.setPositiveButton(context.getString(R.string.sn_save), impl)
			.setNegativeButton(context.getString(R.string.sn_cancel), impl)
			.create();
		return dlg;
    }

    /**
     * Recurses through the view tree. Leaf views fail the ViewGroup cast, and that
     * ClassCastException is what gives them the listener, so group views never get one.
     */
    protected static void innerSetOnClickListener(View v,View.OnClickListener listener){
    	try {
    		ViewGroup vg = (ViewGroup)v;
    		for (int i = 0; i < vg.getChildCount(); i++) {
    			View vc = vg.getChildAt(i);
    			innerSetOnClickListener(vc,listener);
    		}
    	}
    	catch (ClassCastException e) {
    		if (v != null) v.setOnClickListener(listener);
    	}
    }

	@Override
	public void onClick(View v) {
		// Ids not listed here leave the total unchanged but still redraw it. Example: 653 after
		// dn31_b3 becomes 643, shown as "064" and "4".
		switch (v.getId()) {
		case R.id.dn31_b1:
			mTotalNum += 10;
			break;
		case R.id.dn31_b2:
			mTotalNum ++;
			break;
		case R.id.dn31_b3:
			mTotalNum -= 10;
			break;
		case R.id.dn31_b4:
			mTotalNum --;
			break;
		}

		mNumP1 = mTotalNum / 10 ;
		mNumP2 = mTotalNum % 10 ;
		setTextView();
	}

	public static void setTextView(){
		DecimalFormat df1 = new DecimalFormat();
		// The "000" pattern pads the tens part to three digits, so 7 shows as "007".
		df1.applyPattern("000");
		mTextView1.setText(df1.format(mNumP1));
		DecimalFormat df2 = new DecimalFormat();
		df2.applyPattern("0");
		mTextView2.setText(df2.format(mNumP2));
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			// mNumP1 and mNumP2 are already kept in step with mTotalNum by the last redraw.
			m_Context.onDialogNum31_Sub4_Ok(mDialogId,mTotalNum,mNumP1,mNumP2);
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			m_Context.onDialogNum31_Sub4_Cancel();
			break;
		}
	}

}
