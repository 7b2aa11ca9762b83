/*
 * Both entry points share walk. forEachField passes no output buffer, so the filter is the only
 * consumer and sees every field of the chosen kind, while dump writes the accepted fields as text.
 */
package app.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Walks the fields of a class or an object through a filter. statics picks the static fields (read
 * with a null object) or the instance fields; inherited walks the superclasses too.
 */
public class ObjectDumper {

  public interface FieldFilter {
    /** Sees one field; true puts it into a dump. */
    boolean accept(Object object, Field field);
  }

  public static void forEachField(boolean statics, Class<?> type, boolean inherited, FieldFilter filter) {
    walk(statics, null, type, inherited, filter, null);
  }

  /** One "name = value" line for each field that the filter accepts. */
  public static String dump(boolean statics, Object object, boolean inherited, FieldFilter filter) {
    // Output looks like "a.Foo {", then one line per accepted field such as "  count = 3", then
    // "}".
    StringBuilder out = new StringBuilder(object.getClass().getName()).append(" {\n");
    walk(statics, object, object.getClass(), inherited, filter, out);
    return out.append("}").toString();
  }

  private static void walk(boolean statics, Object object, Class<?> type, boolean inherited, FieldFilter filter, StringBuilder out) {
    // Without inherited the loop stops after the given class; with it the loop climbs to Object
    // and lists each class's own declared fields, private ones included.
    for (Class<?> c = type; c != null; c = inherited ? c.getSuperclass() : null) {
      for (Field field : c.getDeclaredFields()) {
        // The filter is asked only about fields of the chosen kind; without a buffer nothing more
        // is done with the field.
        if (Modifier.isStatic(field.getModifiers()) != statics || !filter.accept(object, field) || out == null) {
          continue;
        }
        out.append("  ").append(field.getName()).append(" = ");
        try {
          // Any failure to read, including a refused setAccessible, prints "?" instead of ending
          // the dump.
          field.setAccessible(true);
          out.append(field.get(object));
        } catch (Exception e) {
          out.append("?");
        }
        out.append("\n");
      }
    }
  }
}
