/*
 * Vibrates the device for 600 ms (long) or 300 ms (short), fetching the system Vibrator once from
 * the first caller's context and reusing it afterwards.
 */
package com.telmeto.sevenMinutes.util;

import android.content.Context;
import android.os.Vibrator;

public class VibrationUtils {

	private static Vibrator vibrator;
	
	public static void vibrateLong(Context context) {
		if(vibrator == null) {
			vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		}
		vibrator.vibrate(600);
	}
	public static void vibrateShort(Context context) {
		if(vibrator == null) {
			vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		}
		vibrator.vibrate(300);
	}
}
