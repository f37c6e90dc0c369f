/*
 * Converts a String map to an array of key/value entries and back, so that JAXB can carry it
 * across a SOAP call. marshal copies the entries in the map's iteration order, and unmarshal
 * rebuilds a HashMap from them.
 */
package com.elrotra.autotest.mate4j.servlet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Carries a Map<String, String> across a SOAP call as a list of key/value entries.
 */
public class MapAdapter extends XmlAdapter<MapAdapter.Entry[], Map<String, String>> {

	public static class Entry {
		public String key;
		public String value;
	}

	@Override
	public Entry[] marshal(Map<String, String> map) {
		List<Entry> entries = new ArrayList<Entry>();
		for (Map.Entry<String, String> e : map.entrySet()) {
			Entry entry = new Entry();
			entry.key = e.getKey();
			entry.value = e.getValue();
			entries.add(entry);
		}
		// An empty map gives an empty array.
		return entries.toArray(new Entry[0]);
	}

	@Override
	public Map<String, String> unmarshal(Entry[] entries) {
		Map<String, String> map = new HashMap<String, String>();
		// A null array, as when no entries arrive, gives an empty map.
		if (entries != null) {
			for (Entry entry : entries) {
				// If a key appears twice, the later entry's value is kept.
				map.put(entry.key, entry.value);
			}
		}
		return map;
	}
}
