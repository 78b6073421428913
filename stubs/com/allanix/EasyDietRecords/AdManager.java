// Stand-in for the app's ad manager: the ad networks are not rebuilt here, so it shows no ad.
package com.allanix.EasyDietRecords;

import android.app.Activity;

public class AdManager {

	public AdManager(Activity activity) {
	}

	public void setAdnet() {
	}
}
