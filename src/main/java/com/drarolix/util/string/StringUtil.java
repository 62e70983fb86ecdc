package com.drarolix.util.string;

import java.util.List;

public class StringUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** The part after the last '/', or the whole string when it has none. */
	public static String getFileNameFromPath(String path) {
		if (path == null) {
			return null;
		}
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public static String stringJoin(List<String> list, String sep) {
		StringBuilder sb = new StringBuilder();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (i > 0) {
					sb.append(sep);
				}
				sb.append(list.get(i));
			}
		}
		return sb.toString();
	}
}
