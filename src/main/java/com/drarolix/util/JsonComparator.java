/*
 * Orders JSON objects by the string under one key, putting "@" before everything and "#" after
 * everything.
 */
package com.drarolix.util;

import java.util.Comparator;

import org.json.JSONObject;

public class JsonComparator implements Comparator<JSONObject> {
	String keyName="";
	
	public JsonComparator(String keyName){
		this.keyName=keyName;
	}
	@Override
	public int compare(JSONObject mapping1, JSONObject mapping2) {
		String lhsSortLetters=mapping1.optString(this.keyName);
		String rhsSortLetters=mapping2.optString(this.keyName);

		// Other values use String.compareTo, so a missing key's empty string sorts ahead of
		// letters; e.g. "@" < "A" < "#".
		if (lhsSortLetters.equals(rhsSortLetters))
		{
			return 0;
		}
		else if (lhsSortLetters.equals("@"))
		{
			return -1;
		}
		else if (rhsSortLetters.equals("#"))
		{
			return -1;
		}
		else if (lhsSortLetters.equals("#"))
		{
			return 1;
		}
		else if (rhsSortLetters.equals("@"))
		{
			return 1;
		}
		else
		{
			return lhsSortLetters.compareTo(rhsSortLetters);
		}
	}
}
