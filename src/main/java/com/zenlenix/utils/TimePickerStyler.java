package com.zenlenix.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.TimePicker;

public class TimePickerStyler {

	/**
	 * Draws the selection dividers of picker's spinners with divider, like DatePickerStyler.
	 */
	public static void apply(Activity activity, TimePicker picker, Drawable divider) {
		DatePickerStyler.colourDividers(picker, divider);
	}
}
