/*
 * Shared static state: the main activity used for preferences, a pause flag and a seeded Random.
 */
package com.allanix.EasyDietRecords;

import java.util.Random;

public class Global {

	public static EasyDietRecordsActivity	mainActivity = null;
	public static Boolean					onPause;
	public static Random rand = new Random(System.currentTimeMillis());
}
