package com.Car.tools;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Text helpers for the game's asset files: UTF-8 decoding, and splitting on a literal separator.
 */
public class StringFunction {

	/**
	 * Decodes asset bytes as UTF-8 and drops a leading byte order mark. A missing asset (null)
	 * gives "".
	 */
	public static String convertToUTF(byte[] b) {
		if (b == null) {
			return "";
		}
		String s = new String(b, StandardCharsets.UTF_8);
		if (s.startsWith("\uFEFF")) {
			s = s.substring(1);
		}
		return s;
	}

	/**
	 * Splits on the literal separator and keeps every piece, the trailing empty one included: n
	 * separators give n + 1 pieces, so "1<br>2<br>" gives "1", "2" and "".
	 */
	public static String[] split(String s, String sep) {
		ArrayList<String> pieces = new ArrayList<String>();
		int start = 0;
		int pos;
		while ((pos = s.indexOf(sep, start)) != -1) {
			pieces.add(s.substring(start, pos));
			start = pos + sep.length();
		}
		pieces.add(s.substring(start));
		return pieces.toArray(new String[pieces.size()]);
	}

	/**
	 * The piece at index of the same split, or "" when there are not that many pieces.
	 */
	public static String split(String s, String sep, int index) {
		String[] pieces = split(s, sep);
		return index < pieces.length ? pieces[index] : "";
	}
}
