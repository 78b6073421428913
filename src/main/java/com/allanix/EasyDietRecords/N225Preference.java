package com.allanix.EasyDietRecords;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 * All values live in one private preferences file, opened through Global.mainActivity, so every
 * call needs that field set first.
 */
public class N225Preference {

	static public String prefrenceName = "N225ZeroPreferenceEasyDietRecords";

	/**
	 *
	 * <b>Preference に書き込み</b>
	 *
	 * @param keyname: String
	 *            キー名
	 * @param  num: int
	 *            値
	 * @return ない
	 */
	final static public void WritePreference_int(final String keyname,final int num) {
		final SharedPreferences pre = Global.mainActivity.getSharedPreferences(prefrenceName, Activity.MODE_PRIVATE);
		final SharedPreferences.Editor editor = pre.edit();

		// commit() writes synchronously and returns only after the change is stored.
		editor.remove(keyname);
	    editor.putInt(keyname, num);
	    editor.commit();
	}

	/**
	 *
	 * <b>Preference から読み込み</b>
	 *
	 * @param keyname: String
	 *            キー名
	 * @return int 読み込めなかったら 0 を返す。
	 */
	final static public int ReadPreference_int(final String keyname) {
		final SharedPreferences pre = Global.mainActivity.getSharedPreferences(prefrenceName, Activity.MODE_PRIVATE);
	    // A missing key reads as 0, so callers treat 0 as "not set"; a saved 0 can't be told apart
	    // from it.
	    return pre.getInt(keyname,0);
	}

	/**
	 *
	 * <b>Preference に書き込み</b>
	 *
	 * @param keyname: String
	 *            キー名
	 * @param  num: long
	 *            値
	 * @return ない
	 */
	final static public void WritePreference_long(final String keyname,final long num) {
		final SharedPreferences pre = Global.mainActivity.getSharedPreferences(prefrenceName, Activity.MODE_PRIVATE);
		final SharedPreferences.Editor editor = pre.edit();

		editor.remove(keyname);
	    editor.putLong(keyname, num);
	    editor.commit();
	}

	/**
	 *
	 * <b>Preference から読み込み</b>
	 *
	 * @param keyname: String
	 *            キー名
	 * @return long 読み込めなかったら 0 を返す。
	 */
	final static public long ReadPreference_long(final String keyname) {
		final SharedPreferences pre = Global.mainActivity.getSharedPreferences(prefrenceName, Activity.MODE_PRIVATE);
	    // As with ints, a missing key reads as 0.
	    return pre.getLong(keyname,0);
	}
}
