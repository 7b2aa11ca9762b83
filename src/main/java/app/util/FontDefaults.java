/*
 * Holds one shared Typeface, starting as Typeface.DEFAULT, in a public static field that any code
 * can read or replace.
 */
package app.util;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Stack;

public class FontDefaults {

	/*---------------------------------------------------------------------------------------------------------------*/
	public static Typeface defaultTypeface = Typeface.DEFAULT;

	static {
		new HashMap<>();
		new Stack<>();
	}
}
