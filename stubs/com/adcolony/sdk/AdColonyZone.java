package com.adcolony.sdk;

/** Stand-in for an AdColony zone (see AdColony): it names the zone asked for. */
public class AdColonyZone {
    private final String zoneId;

    AdColonyZone(String zoneId) {
        this.zoneId = zoneId;
    }
}
