/*
 * Gathers device facts: the process id and CPU count, read once at class load, screen sizes in px,
 * dp and sp from display metrics, memory, build and locale values, and the Play services
 * advertising ID. The static pid and cpuCount fields feed sampleCpuTime and
 * CpuSample.percentSince, which turn two /proc stat samples into a CPU percentage. Several helpers
 * catch exceptions, log them through DebugLogger wrapped in ThrottleException, and return a
 * fallback value instead of throwing. The display-cutout answer is cached in a static flag that
 * stays true once set.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

import app.diagnostics.DebugLogger;
import app.runtime.Converter;
import app.runtime.ThrottleException;
import app.toolbar.Dimensions;
import app.reflect.ObjectDumper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

public class DeviceUtils {

	/**
	 * Own process id, read once at class load, or -1 if reading it failed; sampleCpuTime builds
	 * the /proc/<pid>/stat path from it.
	 */
	public static int pid;
	/**
	 * Count of entries under /sys/devices/system/cpu/ that CpuDirFilter accepts, or 1 if the
	 * listing failed; percentSince divides by it to spread ticks across CPUs.
	 */
	public static int cpuCount;
	static {
		int p;
		try {p = Integer.parseInt("" + Process.myPid());}
		catch (Exception x) {
			DebugLogger.logException(new ThrottleException("J42UD0189E:" + x.getMessage(), x));
			p = -1;
		}
		pid = p;
		/*-------+---------+---------+---------+---------+---------+---------+---------+---------+---------+---------*/
		int c;
		// File.listFiles returns null when the path is not a readable directory, so reading
		// .length then throws and the catch falls back to one CPU.
		try {c = new File("/sys/devices/system/cpu/").listFiles(new CpuDirFilter()).length;}
		catch (Exception x) {
			DebugLogger.logException(new ThrottleException("J42UD0189E: CPU count set to 1.", x));
			c = 1;
		}
		cpuCount = c;
		Locale locale = Locale.US;
	}

	/**
	 * Hands callback the advertising ID, an error text with the availability status, or an
	 * exception message, which can be null. The advertising ID lookup blocks and must not run on
	 * the main thread. A call made on the main thread is therefore passed to TaskUtil.runDelayed
	 * with 10 and tried again, and callback only runs from a pass that finds itself off the main
	 * thread.
	 */
	static public void checkPlayServices(final Context context, final Converter<Void, String> callback) {
		if (!TaskUtil.isMainThread()) {
			String result;
			try {
				GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
				int minVer = GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
				// Only a zero (SUCCESS) counts as success. Any other value is reported as error
				// text, and the check is called a second time to build that text.
				if (availability.isGooglePlayServicesAvailable(context, minVer) == ConnectionResult.SUCCESS) {
					result = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
				}
				else {
					result = "J42UD341E: error:" + availability.isGooglePlayServicesAvailable(context, minVer);
				}
			}
			catch (Exception x) {
				DebugLogger.logException(new ThrottleException("J42UD0334E:", x));
				// Here the callback gets the bare exception message, without the error prefix used
				// in the branch above.
				result = x.getMessage();
			}
			callback.convert(result);
		}
		else {
			TaskUtil.runDelayed(10, new Runnable() {@Override public void run() {
				checkPlayServices(context, callback);
			}});
		}
	}

	@Deprecated
	static public CpuSample sampleCpuTime() {
		// Both fields start at the current time; if /proc/<pid> is missing or reading fails, the
		// sample is returned with these starting values.
		CpuSample result = new CpuSample();
		result.timeMillis = System.currentTimeMillis();
		result.cpuTicks = System.currentTimeMillis();
		try {
			if (new File("/proc/").exists() && new File("/proc/" + pid).exists()) {
				File statFile = new File("/proc/" + pid + "/stat");
				try {
					BufferedReader reader = new BufferedReader(new FileReader(statFile));
					double user = 0;
					double system = 0;
					String line;
					// Each line restarts the token index at zero; zero-based fields 13 and 14 are
					// the process's user and system CPU time in clock ticks.
					while((line = reader.readLine()) != null) {
						StringTokenizer tokenizer = new StringTokenizer(line, " ", false);
						int index = 0;
						while(tokenizer.hasMoreElements()) {
							String s = tokenizer.nextToken();
							/*--- proc-stat format ---*/
							if (index == 13) user = Long.parseLong(s);
							if (index == 14) system = Long.parseLong(s);
							if (index == 15) Long.parseLong(s);
							if (index == 16) Long.parseLong(s);
							index ++;
						}
					}
					reader.close();
					result.timeMillis = System.currentTimeMillis();
					// Sum of user and system ticks; percentSince compares two such sums.
					result.cpuTicks = user + system;
				}
				catch (Exception x) {DebugLogger.logException(new ThrottleException("J42UD0625E:", x));}
			}
		}
		catch (Exception x) {
			DebugLogger.logException(new ThrottleException("J42UD0632E:", x));
		}
		return result;
	}

	static public class CpuSample {
		public long timeMillis;
		public double cpuTicks;

		/**
		 * The order of the two samples does not matter, since both differences are taken as max
		 * minus min. Example: 200 ticks apart over 2 seconds with cpuCount 4 gives 200 / 100 / 4 =
		 * 0.5 CPU-seconds, and 0.5 * 100 / 2 = 25 percent. If both samples share a timestamp,
		 * seconds is 0, and the cast turns the infinite or NaN quotient into Integer.MAX_VALUE or
		 * 0.
		 */
		public int percentSince(final CpuSample sample) {
			double ticks = Math.max(cpuTicks, sample.cpuTicks) - Math.min(cpuTicks, sample.cpuTicks);	/*-- ticks are 100 per second */
			double seconds = (Math.max(timeMillis, sample.timeMillis) - Math.min(timeMillis, sample.timeMillis)) / 1000.0;
			double cpuSec = ticks / 100.0 / DeviceUtils.cpuCount;
			return (int)(cpuSec * 100.0 / seconds);										/*-- Percent CPU utilization --*/
		}
	}

	/*---------------------------------------------------------------------------------------------------------------*/
	public static HashMap<String,String> getDeviceInfo(Context context, boolean memory) {
		final HashMap<String,String> result = new HashMap<>();
		result.put("Screen Size PX", getScreenSizePx(context).toString());
		result.put("Screen Size DP", getScreenSizeDp(context).toString());
		result.put("Screen Size SP", getScreenSizeSp(context).toString());
		String mem = "";
		// Total memory is only read when context is an Activity; otherwise Memory Size is an empty
		// string. Example: a totalMem of 4294967296 bytes divided by 1073741824 gives "4.000GB",
		// with the decimal separator of the default locale.
		if (context instanceof Activity) {
			ActivityManager activityManager = (ActivityManager)((Activity) context).getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
			activityManager.getMemoryInfo(memoryInfo);
			mem = String.format("%4.3fGB", memoryInfo.totalMem / 1073741824.0f);
		}
		result.put("Memory Size", mem);
		result.put("Brand Name", Build.BRAND);
		result.put("Manufacturer Name", Build.MANUFACTURER);
		result.put("Model Name", Build.MODEL);
		result.put("OS Version", Build.VERSION.RELEASE);
		result.put("API Level", Build.VERSION.SDK_INT + "");
		result.put("Radio Version", Build.getRadioVersion() + "");
		result.put("Country", context.getResources().getConfiguration().locale.getDisplayCountry());
		result.put("Language", context.getResources().getConfiguration().locale.getDisplayLanguage());
		Locale locale = context.getResources().getConfiguration().locale;
		result.put("Locale", locale.getLanguage() + "-" + locale.getCountry() + "-" + locale.getVariant());
		// Each field the dumper hands over is handled by type. A String[] value is spread into the
		// keys name.0, name.1 and so on, other Serializable values are stored as text, and
		// anything else, or any read failure, is skipped.
		ObjectDumper.forEachField(true, Build.class, false, new ObjectDumper.FieldFilter() {@Override public boolean accept(Object ob, Field f) {
			try {
				Object z = f.get(ob);
				if (z instanceof String[]) {
					String[] values = (String[])z;
					for (int i = 0 ; i != values.length ; i ++) {result.put(f.getName() + "." + i, values[i] + "");}
				}
				else if (z instanceof Serializable) {result.put(f.getName(), z + "");}
			}
			catch (Exception x) {/* doesn't matter */}
			return false;
		}});
		return result;
	}

	/*---------------------------------------------------------------------------------------------------------------*/
	/**
	 * @return Screen size in dp.
	 */
	public static Dimensions getScreenSizeDp(Context context) {
		Dimensions result = new Dimensions(0, 0);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Pixels divided by density give dp; for example, 1080 px at density 2.625 is about 411.4
		// dp.
		result.height = metrics.heightPixels / metrics.density;
		result.width = metrics.widthPixels / metrics.density;
		return result;
	}
	/*---------------------------------------------------------------------------------------------------------------*/
	public static DisplayMetrics displayMetrics = null;
	/**
	 * Cache for hasDisplayCutout(Activity): set to true once a cutout is seen and never reset in
	 * this class.
	 */
	public static boolean hasDisplayCutout = false;

	/**
	 * @return Screen size in pixels.
	 */
	public static Dimensions getScreenSizePx(Context context) {
		Dimensions result = new Dimensions(0, 0);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		result.height = metrics.heightPixels;
		result.width = metrics.widthPixels;
		return result;
	}

	/*---------------------------------------------------------------------------------------------------------------*/
	/**
	 * @return Screen size in sp.
	 */
	public static Dimensions getScreenSizeSp(Context context) {
		Dimensions result = new Dimensions(0, 0);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// scaledDensity is density times the user's font scale, so at density 2 and font scale
		// 1.5, 1080 px gives 360 sp.
		result.height = metrics.heightPixels / metrics.scaledDensity;
		result.width = metrics.widthPixels / metrics.scaledDensity;
		return result;
	}
	/*---------------------------------------------------------------------------------------------------------------*/
	/**
	 * Convert dp (device independent pixels) to pixels (actual pixels on the screen)
	 */
	static public int dpToPx(final int dp) {return (int) (dp * Resources.getSystem().getDisplayMetrics().density);}
	/*---------------------------------------------------------------------------------------------------------------*/
	/**
	 * Set the activity keep screen on flag.
	 */
	public static void setKeepScreenOn(Context context, boolean enabled) {
		// context is cast to Activity; any other Context throws ClassCastException, which the
		// catch logs instead of passing on.
		if (enabled) {
			try	{((Activity)context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);}
			catch (Exception x) {DebugLogger.logException(new ThrottleException("J42UD0160E: " + enabled, x));}
		}
		else {
			try {((Activity)context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);}
			catch (Exception x) {DebugLogger.logException(new ThrottleException("J42UD0166E: " + enabled, x));}
		}
	}
	/*---------------------------------------------------------------------------------------------------------------*/
	/**
	 * Get the absolute screen dimensions, in pixels.
	 */
	public static Dimensions getSystemScreenSize() {
		// Reads Resources.getSystem() and takes no context, so the size is not tied to any
		// activity's resources.
		return new Dimensions(Resources.getSystem().getDisplayMetrics().widthPixels, Resources.getSystem().getDisplayMetrics().heightPixels);
	}
	/*---------------------------------------------------------------------------------------------------------------*/
	/**
	 * @return True if the current IP address is one of the google IP:s.
	 */
	public static boolean isGoogleIp() {
		// Compares each of the app's addresses from NetworkMonitor against every address inside a
		// fixed list of IPv4 ranges. Matching is exact text equality, so an address written in any
		// other form never matches. Any exception, including one from NetworkMonitor, is logged
		// and gives false.
		boolean result = false;
		try {
			/*--- Get list of IP addresses used by this App ---*/
			List<String> ipAddresses = NetworkMonitor.getIpAddresses();
			String[] googleIpRanges = new String[]{
				"108.177.29.80/28"
				, "70.32.147.112/28"
				, "74.125.122.32/29"
				, "108.177.29.80/28"
				, "216.239.44.24/29"
				, "34.68.194.64/29"
				, "34.69.234.64/29"
				, "34.73.34.72/29"
				, "34.73.178.72/29"
				, "35.192.160.56/29"
				, "35.196.166.80/29"
				, "35.196.169.240/29"
				, "35.203.128.0/28"
				, "35.234.176.160/28"
				, "35.243.2.0/27"
				, "199.192.115.0/30"
				, "199.192.115.8/30"
				, "199.192.115.16/29"};
			for (String range : googleIpRanges) {
				/*--- Parse the IP range into boundaries ---*/
				StringTokenizer tokenizer = new StringTokenizer(range, "./");
				String octet0 = tokenizer.nextToken();
				String octet1 = tokenizer.nextToken();
				String octet2 = tokenizer.nextToken();
				int start = Integer.parseInt(tokenizer.nextToken());
				// The prefix length gives the range's size: /28 holds 16 addresses, /29 holds 8.
				int count = 1 << (32 - Integer.parseInt(tokenizer.nextToken()));
				/*--- Check all IP against range ---*/
				for (int i = 0 ; i != count ; i ++) {
					String ipCheck = (octet0 + "." + octet1 + "." + octet2 + "." + (start + i));
					for (String ip : ipAddresses) {
						// result is overwritten on every comparison, so the break right after a
						// true value is what keeps a match; the two breaks below then leave the
						// enclosing loops.
						result = ip.equals(ipCheck);
						if (result) break;
					}
					if (result) break;
				}
				if (result) break;
			}
		}
		catch (Exception x) {DebugLogger.logException(new ThrottleException("J42UD0454E:", x));}
		return result;
	}
	/*---------------------------------------------------------------------------------------------------------------*/
	public static boolean isLandscape(final Context context) {
		final Dimensions screenSize = getScreenSizeDp(context);
		// The comparison is done in dp; a square screen counts as not landscape.
		return (screenSize.width > screenSize.height);
	}

	/*---------------------------------------------------------------------------------------------------------------*/
	static public boolean hasDisplayCutout(Activity activity) {
		// Only a true result is cached. While no cutout has been seen, the method returns false
		// below API 28, or until the decor view is attached and has root insets. In those cases
		// nothing is cached, so later calls look again.
		if (!hasDisplayCutout) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				if (activity != null) {
					Window window = activity.getWindow();
					if (window != null) {
						View decorView = window.getDecorView();
						if (decorView != null) {
							if (decorView.isAttachedToWindow()) {
								WindowInsets windowInsets = decorView.getRootWindowInsets();
								if (windowInsets != null) {
									DisplayCutout displayCutout = windowInsets.getDisplayCutout();
									if (displayCutout != null) hasDisplayCutout = true;
								}
							}
						}
					}
				}
			}
		}
		return hasDisplayCutout;
	}
	/*---------------------------------------------------------------------------------------------------------------*/
	/**
	 * Convert pixels (actual pixels on the screen) to dp (device independent pixels)
	 */
	public static int pxToDp(int px) {return (int) (px / Resources.getSystem().getDisplayMetrics().density);}
	/*---------------------------------------------------------------------------------------------------------------*/
	/**
	 * Convert a value in percent into screen pixels.
	 * @param context The context, used when usePercent is set.
	 * @param usePercent True to use the context's screen size, false for the system screen size.
	 * @param percent The percentage, 0..100.
	 * @param horizontal True for horizontal percentage, false for vertical.
	 */
	public static int percentToPx(Context context, boolean usePercent, int percent, boolean horizontal) {
		float base;
		if (horizontal) {
			// usePercent picks the base: false uses the system display's width or height, true
			// uses the context's screen size from getScreenSizePx.
			if (!usePercent) base = Resources.getSystem().getDisplayMetrics().widthPixels;
			else base = (float)getScreenSizePx(context).width;
		}
		else {
			if (!usePercent) base = Resources.getSystem().getDisplayMetrics().heightPixels;
			else base = (float)getScreenSizePx(context).height;
		}
		// The result is never below 1, so 0 percent still gives one pixel.
		return (int)Math.max(1, MathUtils.remap(percent, 0, 100, 0, base));
	}
	/*---------------------------------------------------------------------------------------------------------------*/
	/**
	 * Lock the orientation to portrait, or to the user's orientation otherwise.
	 */
	public static void lockOrientation(Activity activity, boolean portrait) {
		int service = activity.getWindow().getAttributes().flags;
		int td = activity.getWindow().getAttributes().flags;
		int fd = activity.getWindow().getAttributes().flags;
		// Portrait pins the activity upright; otherwise SCREEN_ORIENTATION_USER leaves rotation to
		// the user's own setting.
		activity.setRequestedOrientation(portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_USER);
	}
	/*---------------------------------------------------------------------------------------------------------------*/

	public static class CheckResult {
		/**
		 * ListMatchCallback sets this to true only when value is non-null and found in its allowed
		 * list.
		 */
		public final boolean matched;
		public final String value;
		public CheckResult(boolean matched, String value) {
			this.matched = matched;
			this.value = value;
		}
	}
}
