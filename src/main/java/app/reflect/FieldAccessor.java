/*
 * Pairs the field-selection options with an abstract read. getValue may throw
 * IllegalAccessException, for example on a private field that has not been made accessible.
 */
package app.reflect;

import java.lang.reflect.Field;

/**
 * Reads one field of an object; subclasses say how. The constructor takes the same choices as
 * ObjectDumper.forEachField: statics, the class, and inherited.
 */
public abstract class FieldAccessor<T> {

  public FieldAccessor(boolean statics, Class<?> type, boolean inherited) {
  }

  public abstract T getValue(Object object, Field field) throws IllegalAccessException;
}
