/*
 * Converts objects to and from gzip-compressed Java serialization. serialize returns the bytes
 * either as a byte[] or as an ISO-8859-1 string, and deserialize accepts either of those forms
 * back. Failures are logged; deserialize then returns null, while serialize throws
 * ThrottleException for a requested type other than byte[] or String.
 */
package app.util;

import app.runtime.ThrottleException;
import app.diagnostics.DebugLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class SerializationUtil {

    /**
     * ISO-8859-1 maps each byte 0–255 to exactly one char and back, so the string form carries the
     * binary data without loss.
     */
    private static final String encodingType = "ISO-8859-1";

    static {
        new HashMap<>();
    }

    /**
     * A null source returns null without logging anything.
     */
    public static Serializable deserialize(Object source) {
        ObjectInputStream objectInputStream = null;
        GZIPInputStream gZIPInputStream = null;
        ByteArrayInputStream byteArrayInputStream = null;
        Serializable serializable = null;
        if (source != null) try {
            // A byte[] source is read directly. A String source is turned back into bytes with the
            // same single-byte charset. Any other type leaves the stream null and fails below,
            // which is logged and returns null.
            if (source instanceof byte[])
                byteArrayInputStream = new ByteArrayInputStream((byte[])source);
            else
                byteArrayInputStream = null;
            if (source instanceof String) {
                String str = (String) source;
                byteArrayInputStream = new ByteArrayInputStream(str.getBytes(encodingType));
            }

            if (byteArrayInputStream == null)
                throw new ThrottleException("");
            gZIPInputStream = new GZIPInputStream(byteArrayInputStream);
            objectInputStream = new ObjectInputStream(gZIPInputStream);
            serializable = (Serializable)objectInputStream.readObject();
        } catch (InvalidClassException invalidClassException) {
            DebugLogger.logPlain("**************************************** J42Utility_IO");
            DebugLogger.logPlain("J42IO0133W: Out dated object. " + invalidClassException.getMessage());
            DebugLogger.logPlain("**************************************** J42Utility_IO");
            DebugLogger.logException(invalidClassException);
        } catch (Exception exception) {
            DebugLogger.logPlain("**************************************** J42Utility_IO");
            DebugLogger.logPlain("J42IO0134W: Deserialize exception. " + exception.getMessage());
            DebugLogger.logPlain("**************************************** J42Utility_IO");
            DebugLogger.logException(exception);
        } finally {
            // The streams are closed from outermost to innermost, and each close has its own
            // catch, so a failure to close one does not skip the others.
            if (objectInputStream != null)
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (gZIPInputStream != null)
                try {
                    gZIPInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (byteArrayInputStream != null)
                try {
                    byteArrayInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return serializable;
    }

    /**
     * Example: serialize(byte[].class, x) gives the gzip bytes, and serialize(String.class, x)
     * gives the same bytes as a string. Object.class matches byte[] first and so also gets bytes,
     * while Integer.class throws ThrottleException.
     */
    public static <T, O> T serialize(Class<T> clazz, O source) {
        byte[] buffer = new byte[0];
        ByteArrayOutputStream byteArrayOutputStream = null;
        GZIPOutputStream gZIPOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        Object object = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            objectOutputStream = new ObjectOutputStream(gZIPOutputStream);
            objectOutputStream.writeObject(source);
            // Closing before toByteArray flushes the object stream and writes the gzip trailer.
            // Without that step the buffer would be incomplete and could not be read back.
            objectOutputStream.close();
            buffer = byteArrayOutputStream.toByteArray();
            object = new String(buffer, encodingType);
        } catch (Exception exception) {
            exception.printStackTrace();
            // On failure the buffer stays empty, so a byte[] request returns a zero-length array
            // and a String request returns "".
            object = "";
        }
        // isAssignableFrom also accepts supertypes, so Serializable, CharSequence and Object
        // requests are satisfied too.
        if (clazz.isAssignableFrom(byte[].class))
            object = buffer;
        else if (!clazz.isAssignableFrom(String.class)) {
            object = null;
        }
        if (object == null)
            throw new ThrottleException("");
        return (T)object;
    }
}
