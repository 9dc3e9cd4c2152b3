// Stand-in for the analytics library's hit builder: it builds the event's fields into a map.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

	private final Map<String, String> fields = new HashMap<String, String>();

	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		MapBuilder builder = new MapBuilder();
		builder.fields.put("hitType", "event");
		builder.fields.put("eventCategory", category);
		builder.fields.put("eventAction", action);
		builder.fields.put("eventLabel", label);
		builder.fields.put("eventValue", value == null ? null : String.valueOf(value));
		return builder;
	}

	public Map<String, String> build() {
		return new HashMap<String, String>(fields);
	}
}
