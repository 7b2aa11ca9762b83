package app.runtime;

import java.util.HashMap;

public class Constants {
  public static final int                     NONE                       = 0;

  // creates two maps that are not kept
  static {
    // These run once, when the class is first loaded.
    new HashMap<>();
    new HashMap<>();
  }
}
