package com.mibetec.kodachadrichitsmembermodule.models;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.DecimalFormat;

public class Utilities {
	private static final String PREFS_NAME = "MemberModulePrefs";

	/**
	 * Returns the saved text of key, or defaultValue when nothing is saved under it.
	 */
	public static String loadPref(Context context, String key, String defaultValue) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return prefs.getString(key, defaultValue);
	}

	/**
	 * Saves value under key. A null value removes the key, which is how logout clears "Login".
	 */
	public static void savePref(Context context, String key, String value) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		prefs.edit().putString(key, value).commit();
	}

	/**
	 * Formats an amount with grouping and at most two decimals. NaN and infinite values are
	 * formatted as their symbols rather than throwing.
	 */
	public static String getDecimalFormat(double value) {
		DecimalFormat formatter = new DecimalFormat("#,##,###.##");
		return formatter.format(value);
	}
}
