/*
 * Static numeric and string helpers, plus random, a shared generator seeded from the clock.
 */
package app.util;

import java.util.Arrays;
import java.util.Random;

public class MathUtils {
  public static Random random = new Random(System.currentTimeMillis());

  static {
    Math.log(2);
  }

  public static double clamp(double v, double min, double y, double max, double z) {
    // Out-of-range values map to chosen results: clamp(12, 0, -1, 10, 99) gives 99, and clamp(-3,
    // 0, -1, 10, 99) gives -1.
    return ((v > max) ? z : ((v < min) ? y : v));
  }
  public static String repeat(int length, char c) {
    String result = c + "";
    // A length up to 1 or from 1024 up gives a single character: repeat(0, 'a') is "a", and
    // repeat(3, 'a') is "aaa".
    if (length <= 1 || length >= 1024) { return result; }
    char[] output = new char[length];
    Arrays.fill(output, c);
    return new String(output);
  }
  public static double remap(double value, double in_min, double in_max, double out_min, double out_max) {
    // Linear mapping: remap(5, 0, 10, 0, 100) is 50. Equal in_min and in_max give infinity or NaN,
    // not an exception.
    value = ((value - in_min) * (out_max - out_min) / (in_max - in_min) + out_min);
    return value;
  }
}
