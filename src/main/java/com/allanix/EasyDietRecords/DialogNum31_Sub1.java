/*
 * A two-part stepper dialog for a value kept in tenths, reporting to Sub1Activity. CreateDialog
 * splits the starting total into whole and tenth parts, shows them and builds the Save/Cancel
 * dialog. The four step buttons change the total by 10 or 1, then re-split and redraw. Save passes
 * the total and both parts to onDialogNum31_Sub1_Ok, and Cancel calls onDialogNum31_Sub1_Cancel.
 */
package com.allanix.EasyDietRecords;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * DialogNum31_Sub4's dialog for Sub1Activity: a value in tenths, stepped by 1.0 and 0.1. State is
 * static, so only one such dialog works at a time.
 */
public class DialogNum31_Sub1 implements View.OnClickListener, DialogInterface.OnClickListener{

	private static int mNumP1;
	private static int mNumP2;
	private static int mTotalNum;

	private static int mDialogId;

	private Sub1Activity m_Context;
	private static TextView mTextView1;
	private static TextView mTextView2;

	private DialogNum31_Sub1(Sub1Activity context){
		m_Context = context;
	}

	public static AlertDialog CreateDialog(Sub1Activity context,int dialogId,int totalnum,String titleName){
		mDialogId = dialogId;

		mTotalNum = totalnum;
		// 505 splits into 50 and 5; the split runs here as well as after each click, so the first
		// display matches the total.
		mNumP1  = mTotalNum / 10;
		mNumP2  = mTotalNum % 10;

		DialogNum31_Sub1 impl = new DialogNum31_Sub1(context);

		View v = context.getLayoutInflater().inflate(R.layout.dialognum31, null);
		DialogNum31_Sub4.innerSetOnClickListener(v,impl);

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

	@Override
	public void onClick(View v) {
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

		// The parts are re-split from the total rather than stepped on their own, so a borrow
		// crosses over: 500 minus 1 is 499, shown as 049 and 9.
		mNumP1 = mTotalNum / 10 ;
		mNumP2 = mTotalNum % 10 ;
		setTextView();
	}

	public static void setTextView(){
		// "000" pads the whole part to three digits, so 50 shows as 050.
		mTextView1.setText(new DecimalFormat("000").format(mNumP1));
		mTextView2.setText(new DecimalFormat("0").format(mNumP2));
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			m_Context.onDialogNum31_Sub1_Ok(mDialogId,mTotalNum,mNumP1,mNumP2);
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			m_Context.onDialogNum31_Sub1_Cancel();
			break;
		}
	}

}
