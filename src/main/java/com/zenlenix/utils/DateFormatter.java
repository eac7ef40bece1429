/*
 * Turns timestamps and clock times into display strings. formatDate and formatYearMonth take a
 * style index from 0 to 9. getDateSamples renders today's date in each of the ten date styles in
 * the same order, so a picker's position can be stored and passed back as sdIndex. Chinese locales
 * get 日 after the day number in the month-name styles.
 */
package com.zenlenix.utils;

import android.content.Context;

import com.zenlenix.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

	private static DateFormatter instance;

	private DateFormatter() {
		
	}

	public static DateFormatter getInstance() {
		if (instance == null) {
			instance = new DateFormatter();
		}
		return instance;
	}

	public String formatDate(Context context, Locale locale, long time, int sdIndex) {
		// This yyyy/MM/dd result is computed before the branches, so it is what any sdIndex
		// outside 0 to 9 returns.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", locale);
		Date date = new Date();
        date.setTime(time);
        String result = sdf.format(date);

		
		if(sdIndex == 0){
			// Index 0 follows the device's date format setting through the context, not the locale
			// argument.
			result = android.text.format.DateFormat.getDateFormat(context).format(time);
		}else if(sdIndex == 1){
			sdf = new SimpleDateFormat("yyyy/MM/dd", locale);
			result = sdf.format(date);
		}else if(sdIndex == 2){
			sdf = new SimpleDateFormat("MM/dd/yyyy", locale);
			result = sdf.format(date);
		}else if(sdIndex == 3){
			sdf = new SimpleDateFormat("dd/MM/yyyy", locale);
			result = sdf.format(date);
		}else if(sdIndex == 4){
			sdf = new SimpleDateFormat("yyyy-MM-dd", locale);
			result = sdf.format(date);
		}else if(sdIndex == 5){
			sdf = new SimpleDateFormat("yyyy MM dd", locale);
			result = sdf.format(date);
		}else if(sdIndex == 6){
			sdf = new SimpleDateFormat("dd MM yyyy", locale);
			result = sdf.format(date);
		}else if(sdIndex == 7){
			// Only the lowercased language code is checked, so every locale whose language is "zh"
			// takes the 日 variant, whatever its country.
			if(locale.getLanguage().toLowerCase().equals("zh")){
				sdf = new SimpleDateFormat("d日 MMM, yyyy", locale);
			}else{
				// In these styles d prints the day without padding and MMM prints the locale's
				// short month name, whereas dd and MM always print two digits; day 5 prints as "5"
				// rather than "05".
				sdf = new SimpleDateFormat("d MMM, yyyy", locale);
			}
			result = sdf.format(date);
		}else if(sdIndex == 8){
			if(locale.getLanguage().toLowerCase().equals("zh")){
				sdf = new SimpleDateFormat("MMM d日, yyyy", locale);
			}else{
				sdf = new SimpleDateFormat("MMM d, yyyy", locale);
			}
			result = sdf.format(date);
		}else if(sdIndex == 9){
			if(locale.getLanguage().toLowerCase().equals("zh")){
				sdf = new SimpleDateFormat("yyyy MMM d日", locale);
			}else{
				sdf = new SimpleDateFormat("yyyy MMM d", locale);
			}
			result = sdf.format(date);
		}
		return result;
	}

	public String formatYearMonth(Context context, Locale locale, long time, int sdIndex) {
		// Year-month styles reuse formatDate's indices with the day removed. Indices 0 and 1 both
		// give yyyy/MM, 2 and 3 both give MM/yyyy, and 7 and 8 both give "MMM, yyyy"; out-of-range
		// indices fall back to yyyy/MM.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM", locale);
		Date date = new Date();
        date.setTime(time);
        String result = sdf.format(date);
		if(sdIndex == 0){
			sdf = new SimpleDateFormat("yyyy/MM", locale);
			result = sdf.format(date);
		}else if(sdIndex == 1){
			sdf = new SimpleDateFormat("yyyy/MM", locale);
			result = sdf.format(date);
		}else if(sdIndex == 2){
			sdf = new SimpleDateFormat("MM/yyyy", locale);
			result = sdf.format(date);
		}else if(sdIndex == 3){
			sdf = new SimpleDateFormat("MM/yyyy", locale);
			result = sdf.format(date);
		}else if(sdIndex == 4){
			sdf = new SimpleDateFormat("yyyy-MM", locale);
			result = sdf.format(date);
		}else if(sdIndex == 5){
			sdf = new SimpleDateFormat("yyyy MM", locale);
			result = sdf.format(date);
		}else if(sdIndex == 6){
			sdf = new SimpleDateFormat("MM yyyy", locale);
			result = sdf.format(date);
		}else if(sdIndex == 7){
			sdf = new SimpleDateFormat("MMM, yyyy", locale);
			result = sdf.format(date);
		}else if(sdIndex == 8){
			sdf = new SimpleDateFormat("MMM, yyyy", locale);
			result = sdf.format(date);
		}else if(sdIndex == 9){
			sdf = new SimpleDateFormat("yyyy MMM", locale);
			result = sdf.format(date);
		}
		return result;
	}

	public String formatTime(Context context, Locale locale, int hour, int minute) {
		SimpleDateFormat format;
		// The system 24-hour setting chooses the pattern. Hour 14, minute 5 gives "14:05", or
		// "02:05 PM" in the 12-hour pattern, where aa is the locale's marker.
		if(android.text.format.DateFormat.is24HourFormat(context))
			format = new SimpleDateFormat("HH:mm", locale);
		else
			format = new SimpleDateFormat("hh:mm aa", locale);
        Date date = new Date();
		// Only hour and minute are replaced on the current Date, and the patterns print nothing
		// else, so the day and seconds do not matter.
		date.setHours(hour);
		date.setMinutes(minute);

		return format.format(date);
	}
	
	public String[] getDateSamples(Context context, Locale locale){
		String samples[] = new String[10];
        Date date = new Date();
        date.setTime(System.currentTimeMillis());
        // Slot 0 holds a label instead of a formatted date, matching formatDate's index 0, which
        // follows the device setting.
        samples[0] = context.getResources().getString(R.string.default_text);
        samples[1] = new SimpleDateFormat("yyyy/MM/dd", locale).format(date);
        samples[2] = new SimpleDateFormat("MM/dd/yyyy", locale).format(date);
        samples[3] = new SimpleDateFormat("dd/MM/yyyy", locale).format(date);
        samples[4] = new SimpleDateFormat("yyyy-MM-dd", locale).format(date);
        samples[5] = new SimpleDateFormat("yyyy MM dd", locale).format(date);
        samples[6] = new SimpleDateFormat("dd MM yyyy", locale).format(date);
		if(locale.getLanguage().toLowerCase().equals("zh")){
	        samples[7] = new SimpleDateFormat("d日 MMM, yyyy", locale).format(date);
	        samples[8] = new SimpleDateFormat("MMM d日, yyyy", locale).format(date);
	        samples[9] = new SimpleDateFormat("yyyy MMM d日", locale).format(date);
		}else{
	        samples[7] = new SimpleDateFormat("d MMM, yyyy", locale).format(date);
	        samples[8] = new SimpleDateFormat("MMM d, yyyy", locale).format(date);
	        samples[9] = new SimpleDateFormat("yyyy MMM d", locale).format(date);
		}
		return samples;
	}

}
