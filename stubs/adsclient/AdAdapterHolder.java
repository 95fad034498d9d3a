package adsclient;

import api.model.MediationAdapter;

/**
 * Stand-in for the Google Mobile Ads wrapper around a mediation adapter (library not served): the
 * adapter it wraps.
 */
public class AdAdapterHolder {
    public MediationAdapter adapter;
}
