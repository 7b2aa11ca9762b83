/*
 * Checks ServiceUtils.getBooleanOrDefault: a present true or false is returned as it is, while a
 * JSON null, a missing key or an element that is not an object gives the default.
 */
package app.util2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;

public class ServiceUtilsTest {
    @Test
    public void readsAPresentBooleanAndFallsBackOtherwise() {
        JsonElement json = JsonParser.parseString("{\"on\":true,\"off\":false,\"none\":null}");
        assertTrue(ServiceUtils.getBooleanOrDefault(json, "on", false));
        assertFalse(ServiceUtils.getBooleanOrDefault(json, "off", true));
        assertTrue(ServiceUtils.getBooleanOrDefault(json, "none", true));
        assertTrue(ServiceUtils.getBooleanOrDefault(json, "missing", true));
        // An array has no named members, so looking up the key falls back to the default of true.
        assertTrue(ServiceUtils.getBooleanOrDefault(JsonParser.parseString("[false]"), "on", true));
    }
}
