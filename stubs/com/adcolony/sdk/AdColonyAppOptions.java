/*
 * Setters only store values nothing reads; real AdColony applies its options when configured.
 */
package com.adcolony.sdk;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for AdColony's app options (see AdColony): the settings are kept. */
public class AdColonyAppOptions {
    public static final String GDPR = "GDPR";

    private boolean testModeEnabled = false;
    private final Map<String, Boolean> privacyFrameworkRequired = new HashMap<>();
    private final Map<String, String> privacyConsentStrings = new HashMap<>();

    public AdColonyAppOptions setTestModeEnabled(boolean enabled) {
        this.testModeEnabled = enabled;
        return this;
    }

    public AdColonyAppOptions setPrivacyFrameworkRequired(String framework, boolean required) {
        privacyFrameworkRequired.put(framework, required);
        return this;
    }

    public AdColonyAppOptions setPrivacyConsentString(String framework, String consentString) {
        privacyConsentStrings.put(framework, consentString);
        return this;
    }
}
