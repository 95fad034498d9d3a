package r2;

import api.model.MediationAdapter;

/**
 * Stand-in for the Google Mobile Ads mediation adapter wrapper under the name the
 * ConfigHolder/MultiTask copies use (field d is the adapter); it is adsclient.AdAdapterHolder.
 */
public class V_2 {
    public MediationAdapter d;
}
