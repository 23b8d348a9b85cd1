/*
 * Both helpers are static. split gathers pieces in a Vector and copies them into an array, and the
 * indexed form reruns the whole split on each call.
 */
package com.Car.tools;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * Text helpers for the game's asset files: UTF-8 decoding, and splitting on a literal separator.
 */
public class StringFunction {

	/** Decodes asset bytes as UTF-8. */
	public static String convertToUTF(byte[] b) {
		try {
			return new String(b, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java platforms must support UTF-8, so this only turns the checked exception into an
			// unchecked one.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Splits on the literal separator and keeps every piece, the trailing empty one included: n
	 * separators give n + 1 pieces, so "1<br>2<br>" gives "1", "2" and "".
	 */
	public static String[] split(String s, String sep) {
		Vector<String> pieces = new Vector<String>();
		int start = 0;
		int pos;
		while ((pos = s.indexOf(sep, start)) != -1) {
			pieces.addElement(s.substring(start, pos));
			// The search resumes after the whole separator, so "a<br><br>b" gives "a", "" and "b".
			start = pos + sep.length();
		}
		pieces.addElement(s.substring(start));
		String[] result = new String[pieces.size()];
		pieces.copyInto(result);
		return result;
	}

	/** The piece at index of the same split. */
	public static String split(String s, String sep, int index) {
		// An index past the last piece throws ArrayIndexOutOfBoundsException.
		return split(s, sep)[index];
	}
}
