/*
 * A stepper dialog for one packed height value. CreateDialog seeds the shared total, splits it
 * with setNum, inflates the layout and draws the three parts, then builds the Save/Cancel
 * AlertDialog. Each step button lands in onClick(View), which adds or subtracts 10000, 100 or 1
 * and then re-splits and redraws, so the parts always follow the total. Save or Cancel reaches
 * onClick(DialogInterface, int), which reports to the Sub4Activity held by the instance.
 * CreateDialog must run before any click or setTextView call, since the text view fields are
 * assigned only there.
 */
package com.allanix.EasyDietRecords;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * Height dialog for feet: the total packs feet * 10000 plus hundredths of an inch, so 51050 is 5
 * feet 10.50 inches. State is static, as in DialogNum31_Sub4.
 */
public class DialogNum122_Sub4 implements View.OnClickListener, DialogInterface.OnClickListener{

	private static int mNumP1;
	private static int mNumP2;
	private static int mNumP3;
	private static int mTotalNum;

	private static int mDialogId;

	/**
	 * The only per-instance field, so Save and Cancel go to the activity that opened this dialog
	 * while the numbers stay shared.
	 */
	private Sub4Activity m_Context;
	private static TextView mTextView1;
	private static TextView mTextView2;
	private static TextView mTextView3;

	private DialogNum122_Sub4(Sub4Activity context){
		m_Context = context;
	}

	public static AlertDialog CreateDialog(Sub4Activity context,int dialogId,int totalnum,String titleName){
		mDialogId = dialogId;

		mTotalNum = totalnum;
		setNum();

		DialogNum122_Sub4 impl = new DialogNum122_Sub4(context);

		View v = context.getLayoutInflater().inflate(R.layout.dialognum122, null);
		// The same helper DialogNum31_Sub1 uses; the step button ids it wires are handled by the
		// switch in onClick(View).
		DialogNum31_Sub4.innerSetOnClickListener(v,impl);

		mTextView1 = (TextView) v.findViewById(R.id.dn122_t1);
		mTextView2 = (TextView) v.findViewById(R.id.dn122_t2);
		mTextView3 = (TextView) v.findViewById(R.id.dn122_t3);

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
		case R.id.dn122_b1:
			// Steps change the packed total directly with no bounds, so a carry crosses parts:
			// 60099 plus 1 is 60100, read as 6 feet 1.00 inch.
			mTotalNum += 10000;
			break;
		case R.id.dn122_b2:
			mTotalNum += 100;
			break;
		case R.id.dn122_b3:
			mTotalNum ++;
			break;
		case R.id.dn122_b4:
			mTotalNum -= 10000;
			break;
		case R.id.dn122_b5:
			mTotalNum -= 100;
			break;
		case R.id.dn122_b6:
			mTotalNum --;
			break;
		}

		setNum();
		setTextView();
	}

	/**
	 * Splits the total into feet, whole inches and hundredths of an inch.
	 */
	private static void setNum(){
		mNumP1 = mTotalNum / 10000;
		mNumP2 = mTotalNum % 10000 / 100;
		mNumP3 = mTotalNum % 100;
	}

	public static void setTextView(){
		mTextView1.setText(new DecimalFormat("0").format(mNumP1));
		mTextView2.setText(new DecimalFormat("00").format(mNumP2));
		mTextView3.setText(new DecimalFormat("00").format(mNumP3));
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			m_Context.onDialogNum122_Sub4_Ok(mDialogId,mTotalNum,mNumP1,mNumP2,mNumP3);
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			m_Context.onDialogNum122_Sub4_Cancel();
			break;
		}
	}

}
