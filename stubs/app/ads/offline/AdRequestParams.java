package app.ads.offline;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Google Mobile Ads ad request parameters (library not served): the values
 * AdServiceFactory.buildAdRequest reads.
 */
public final class AdRequestParams {
    public Date birthday;
    public final Set keywords = new HashSet();
    public final Set testDevices = new HashSet();
    public final Bundle networkExtras = new Bundle();
    public final Bundle customTargeting = new Bundle();
    public final List contentUrls = new ArrayList();
    public final Set categoryExclusions = new HashSet();
    public int childDirectedTag = -1;
    public int agentType;
    public int gender = -1;
    public boolean testRequest;
}
