package com.zenlenix.utils;

import android.app.Activity;

public class TtsEngineChecker {

	private static TtsEngineChecker instance;

	private TtsEngineChecker() {
	}

	public static TtsEngineChecker getInstance() {
		if (instance == null) {
			instance = new TtsEngineChecker();
		}
		return instance;
	}

	/**
	 * Whether the engine package enginePkg is installed; "" (no engine chosen yet) gives false.
	 */
	public boolean checkEngine(Activity activity, String enginePkg) {
		return MarketUtils.isInstalled(activity, enginePkg);
	}
}
