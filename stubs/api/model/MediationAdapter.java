package api.model;

/**
 * Stand-in for the Google Mobile Ads mediation adapter type (library not served). No adapter is
 * loaded here; the copies only name its class in their failure messages.
 */
public interface MediationAdapter {
}
