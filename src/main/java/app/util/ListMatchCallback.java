/*
 * Wraps a Converter so that a String result is checked against an allowed list and passed on as a
 * DeviceUtils.CheckResult; the wrapper itself always returns null.
 */
package app.util;

import app.runtime.Converter;

import java.util.List;

public class ListMatchCallback implements Converter {

	public final List allowed;
	public final Converter callback;

	@Override
	public Object convert(Object ob) {
		// A non-String argument throws ClassCastException here; null is passed on with matched
		// false.
		final String s = (String)ob;
		boolean match = (s != null && allowed.contains(s));
		DeviceUtils.CheckResult check = new DeviceUtils.CheckResult(match, s);
		callback.convert(check);
		return null;
	}

	public ListMatchCallback(final List allowed, final Converter callback) {
		this.allowed = allowed;
		this.callback = callback;
	}
}
