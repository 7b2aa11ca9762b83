package com.facebook.ads;

/** Stand-in for an Audience Network ad (see AudienceNetworkAds): it has a placement id. */
public interface Ad {
    String getPlacementId();
}
