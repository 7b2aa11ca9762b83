package com.vungle.mediation;

import com.vungle.warren.Vungle;

/**
 * Stand-in for the Vungle mediation adapter's consent holder, which no registry serves: it keeps
 * the consent and passes it on to Vungle once Vungle is initialised.
 */
public class VungleConsent {
    private static Vungle.Consent consent = null;
    private static String consentMessageVersion = null;

    public static void updateConsentStatus(Vungle.Consent consent, String consentMessageVersion) {
        VungleConsent.consent = consent;
        VungleConsent.consentMessageVersion = consentMessageVersion;
        if (Vungle.isInitialized()) {
            Vungle.updateConsentStatus(consent, consentMessageVersion);
        }
    }
}
