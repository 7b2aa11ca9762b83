/*
 * Enum of feature switches, each holding a mutable flag that starts out disabled.
 */
package app.runtime;

public enum Feature {
  HELPER_USB,
  UTILITY_ANDROID,
  FINAL_CHECKS,
  ADMOB,
  FULLSCREEN,
  SPEECH_TO_TEXT,
  LIFECYCLE
  ;
  public boolean enabled;
  Feature() {
    enabled = false;
  }
}
