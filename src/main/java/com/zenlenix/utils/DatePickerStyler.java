package com.zenlenix.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

public class DatePickerStyler {

	/**
	 * Draws the selection dividers of picker's spinners with divider. Where the platform keeps them
	 * elsewhere the picker is left as it is.
	 */
	public static void apply(Activity activity, DatePicker picker, Drawable divider) {
		colourDividers(picker, divider);
	}

	/**
	 * Sets the divider of every NumberPicker under view. Never throws.
	 */
	static void colourDividers(View view, Drawable divider) {
		try {
			if (view instanceof NumberPicker) {
				Field field = NumberPicker.class.getDeclaredField("mSelectionDivider");
				field.setAccessible(true);
				field.set(view, divider);
				view.invalidate();
			} else if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				for (int i = 0; i < group.getChildCount(); i++) {
					colourDividers(group.getChildAt(i), divider);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}
}
