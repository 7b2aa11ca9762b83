/*
 * Lets callers stop either meter; Normalization selects a convert scale.
 */
package app.applause.ui;

public interface MeterSource {

  void stop(Runnable whenEnd);

  enum Normalization {
    VOLTAGE_NORMALIZED,
    DB_NORMALIZED,
    DB_RAW
  }
}
