package adsclient;

import api.model.MediationAdapter;

/**
 * Stand-in for the Google Mobile Ads wrapper around a mediation adapter (library not served): the
 * adapter it wraps. The copies also name it r2.V_2.
 */
public class AdAdapterHolder {
    public MediationAdapter adapter;
}
