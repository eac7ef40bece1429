// Stand-in for Google Analytics (play-services-analytics), which no registry serves: hits are logged, never sent.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builders fill a map under Measurement Protocol keys and build copies it; unlike the public
 * library's builders, these lack other setters such as EventBuilder.setValue.
 */
public class HitBuilders {

	/**
	 * Collects the fields of one hit; build returns them as a map.
	 */
	static class HitBuilder {

		final Map<String, String> fields = new HashMap<String, String>();

		HitBuilder(String hitType) {
			fields.put("&t", hitType);
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(fields);
		}
	}

	public static class AppViewBuilder extends HitBuilder {

		public AppViewBuilder() {
			super("screenview");
		}
	}

	public static class ExceptionBuilder extends HitBuilder {

		public ExceptionBuilder() {
			super("exception");
		}

		public ExceptionBuilder setDescription(String description) {
			fields.put("&exd", description);
			return this;
		}

		public ExceptionBuilder setFatal(boolean fatal) {
			fields.put("&exf", fatal ? "1" : "0");
			return this;
		}
	}

	public static class EventBuilder extends HitBuilder {

		public EventBuilder() {
			super("event");
		}

		public EventBuilder setCategory(String category) {
			fields.put("&ec", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			fields.put("&ea", action);
			return this;
		}

		public EventBuilder setLabel(String label) {
			fields.put("&el", label);
			return this;
		}
	}
}
