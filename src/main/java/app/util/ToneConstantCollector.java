/*
 * A field filter for ObjectDumper. It records the int value of each field whose name starts with
 * TONE_ into output, keyed by the name with TONE_ removed. It returns false on every path, so it
 * rejects every field it sees.
 */
package app.util;

import app.diagnostics.DebugLogger;

import app.reflect.ObjectDumper;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Intended for use with the ObjectDumper.
 */
public class ToneConstantCollector implements ObjectDumper.FieldFilter {
  public final Map output;

  public ToneConstantCollector(Map output) {
    this.output = output;
  }

  @Override
  public boolean accept(Object object, Field field) {
    try {
      field.setAccessible(true);
      if (field.isAccessible()
        && field.getName().startsWith("TONE_")) {
        // For example, TONE_HIGH is stored under HIGH. A field that is not an int makes getInt
        // throw; this is caught and logged, and nothing is stored.
        output.put(field.getName().replace("TONE_",""), field.getInt(object));
      }
    } catch (Exception e) {
      DebugLogger.logException(e);
    }
    return false;
  }
}
