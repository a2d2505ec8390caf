/*
 * Named key whose constructor records each instance in a static name registry, letting
 * convertInfoKeys turn name strings back into key objects. Creating a second key with an existing
 * name replaces the registry entry.
 */
package com.drabenex.useranalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoKey {

	private static final Map<String, UserInfoKey> sDynamicInfoKeys = new HashMap<String, UserInfoKey>();
	private String mName;

	protected UserInfoKey(String name) {
		mName = name;
		sDynamicInfoKeys.put(name, this);
	}

	public String name() {
		return mName;
	}
	
	private static UserInfoKey getKey(String key) {
		return sDynamicInfoKeys.get(key);
	}
	 
	private static boolean containsKey(String key) {
		return sDynamicInfoKeys.containsKey(key);
	}

	/**
	 * Unknown names are skipped, so the result can be shorter than the input; for example, [a,
	 * missing] yields only the key for a.
	 */
	public static UserInfoKey[] convertInfoKeys(List<String> events) {
		List<UserInfoKey> keys = new ArrayList<UserInfoKey>();
		for (String event : events) {
			if (containsKey(event)) {
				keys.add(getKey(event));
			}
		}
		return keys.toArray(new UserInfoKey[keys.size()]);
	}

}
