package app.ads.consent;

/**
 * Marker interface with no members, so implementing it requires nothing.
 */
public interface ConsentState {
}
