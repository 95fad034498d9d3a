package app.ads.offline;

import android.os.Bundle;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Google Mobile Ads ad request parcel (library not served): keeps the values it is
 * built from, in argument order.
 */
public final class AdRequestInfo {
    public final List<Object> values;

    public AdRequestInfo(int version, long birthday, Bundle mediationExtras, int gender, List keywords, boolean testMode,
            int childDirectedTag, boolean manualImpressions, String publisherId, Object searchParams, Object location,
            String contentUrl, Bundle networkExtras, Bundle customTargeting, List categoryExclusions, String requestAgent,
            String requestPackage, boolean testRequest, Object adInfo, int underAgeTag, String maxRating,
            List neighboringUrls, int agentType, String adString, int requestType) {
        // Unlike the library's request parcel, which is parcelable with a field per value, this
        // stub is not parcelable and holds the values only in this list.
        this.values = Collections.unmodifiableList(Arrays.asList(version, birthday, mediationExtras, gender, keywords,
                testMode, childDirectedTag, manualImpressions, publisherId, searchParams, location, contentUrl,
                networkExtras, customTargeting, categoryExclusions, requestAgent, requestPackage, testRequest, adInfo,
                underAgeTag, maxRating, neighboringUrls, agentType, adString, requestType));
    }
}
