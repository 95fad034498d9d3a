/*
 * Turns a caller's ad request parameters into an AdRequestInfo parcel, and, as a
 * RemoteCreatorFactory, wraps service binders into creator interfaces chosen by the instance's
 * kind. buildAdRequest is static and reads shared state: the listener list of the TaskHolder
 * singleton and the AdsHub info provider, so both must be usable before it runs. fromBinder
 * receives a binder, for example through OfflineUtilsProvider, which passes DEFAULT_SERVICE to
 * Logger.loadRemoteCreator. Kind 0 yields an offline-utils creator and any other kind an overlay
 * creator, either as the binder's in-process implementation or as a proxy.
 */
package app.ads.offline;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import com.google.ads.mediation.admob.AdMobAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import adsclient.AdInfoProvider;
import adsclient.AdOverlayCreator;
import adsclient.AdOverlayCreatorProxy;
import adsclient.AdOverlayCreatorStub;
import adsclient.OfflineUtilsCreator;
import adsclient.OfflineUtilsCreatorStub;
import adsclient.RemoteCreatorFactory;
import adsclient.RemoteProxy;
import ads.ListenerList;
import support.IntEnums;

final public class AdServiceFactory implements RemoteCreatorFactory {

    /**
     * Shared instances for the kinds fromBinder tells apart; OFFLINE_SERVICE (1) and
     * OVERLAY_SERVICE (2) both take its default branch and so both produce overlay creators.
     */
    public static final AdServiceFactory DEFAULT_SERVICE = new AdServiceFactory(0);
    public static final AdServiceFactory OFFLINE_SERVICE = new AdServiceFactory(1);
    public static final AdServiceFactory OVERLAY_SERVICE = new AdServiceFactory(2);

    /**
     * Selects the branch in fromBinder: 0 gives offline-utils creators, and any other value gives
     * overlay creators.
     */
    public final int kind;

    public AdServiceFactory(int kind) {
        this.kind = kind;
    }

    /**
     * Builds the ad request parcel from the given request parameters.
     */
    public static AdRequestInfo buildAdRequest(Context context, AdRequestParams request) {
        final Date birthday = request.birthday;
        // A missing birthday is sent as -1, so null gives time = -1L; otherwise the value is epoch
        // milliseconds.
        final long time = birthday != null ? birthday.getTime() : -1L;

        final Set keywords = request.keywords;
        // An empty keyword set is sent as null rather than an empty list, while a non-empty set is
        // copied into a read-only list. keywords must not be null, since isEmpty is called on it
        // directly.
        final List keywordList = !keywords.isEmpty() ? Collections.unmodifiableList(new ArrayList(keywords)) : null;

        boolean testMode;
        // getInstance builds a kind 0 holder, whose source is a ListenerList, so this cast holds
        // as long as nothing replaces that singleton's source.
        final ListenerList options = (ListenerList) TaskHolder.getInstance().source;
        final AdInfoProvider provider = AdsHub.INSTANCE.infoProvider;
        final String deviceId = AdInfoProvider.getDeviceHash(context);
        // Test mode is on when the device hash is in the request's own test devices or in the
        // singleton's shared list; the request list is checked first, so the shared list is copied
        // and searched only on a miss.
        if (!request.testDevices.contains(deviceId)) {
            testMode = new ArrayList(options.items).contains(deviceId);
        } else {
            testMode = true;
        }

        final String mediationAdapterClassName = AdMobAdapter.class.getName();
        // Extras stored under the AdMob adapter's class name, or null if the request has none
        // under that key.
        final Bundle mediationExtras = request.networkExtras.getBundle(mediationAdapterClassName);

        final Context target = context.getApplicationContext();
        String exemptedActivity = null;

        if (target != null) {
            String appPackageName = target.getPackageName();
            final StackTraceElement[] trace = Thread.currentThread().getStackTrace();
            int index = 0;
            String clazz = null;

            // Find the class that called loadAd on one of the known ad classes.
            do {
                // The loop stops one frame short of the end because a match reads the next frame
                // as the caller; without this check, a loadAd in the last frame would index past
                // the array.
                int requestGoogleAds = index + 1;
                if (requestGoogleAds >= trace.length) {
                    break;
                }

                final StackTraceElement element = trace[index];
                final String method = element.getMethodName();
                final String className = element.getClassName();
                if ("loadAd".equalsIgnoreCase(method)) {

                    if (AdInfoProvider.FIRST_LOADER_CLASS.equalsIgnoreCase(className) || AdInfoProvider.SECOND_LOADER_CLASS.equalsIgnoreCase(className) || AdInfoProvider.THIRD_LOADER_CLASS.equalsIgnoreCase(className) || AdInfoProvider.FOURTH_LOADER_CLASS.equalsIgnoreCase(className) || AdInfoProvider.FIFTH_LOADER_CLASS.equalsIgnoreCase(className) || AdInfoProvider.SIXTH_LOADER_CLASS.equalsIgnoreCase(className)) {
                        // The frame after the loadAd frame is its caller; for example, if trace[3]
                        // is loadAd on a known class, clazz comes from trace[4].
                        clazz = trace[requestGoogleAds].getClassName();
                        break;
                    }
                }

                index = requestGoogleAds;
            } while (true);

            if (appPackageName != null) {
                // Keeps at most the first three dot-separated segments, the first token plus up to
                // two more; for example "com.example.app.debug" becomes "com.example.app" and
                // "demo" stays "demo".
                final StringTokenizer stringTokenizer = new StringTokenizer(appPackageName, ".");
                final StringBuilder appPackage = new StringBuilder();
                int segments = 2;
                if (stringTokenizer.hasMoreElements()) {
                    appPackage.append(stringTokenizer.nextToken());

                    while (segments > 0 && stringTokenizer.hasMoreElements()) {
                        appPackage.append(".");
                        appPackage.append(stringTokenizer.nextToken());
                        --segments;
                    }

                    appPackageName = appPackage.toString();
                }

                // The caller is recorded only when one was found outside the shortened package, so
                // a caller "com.example.app.MainActivity" under "com.example.app" leaves
                // exemptedActivity null.
                if (!(clazz == null || clazz.contains(appPackageName))) {
                    exemptedActivity = clazz;
                }
            }
        }

        // Values below -1 are clamped to -1, so -5 gives -1, while 0 and 1 pass through unchanged.
        final int transferBufferLength = Math.max(request.childDirectedTag, -1);
        final List asList = Arrays.asList(null, "");
        final String useCase = Collections.max(asList, RankComparator.INSTANCE);

        // contentUrls is copied into a mutable list, and categoryExclusions is copied and wrapped
        // read-only.
        final ArrayList coordinatorKey = new ArrayList(request.contentUrls);
        final List unmodifiableList = Collections.unmodifiableList(new ArrayList(request.categoryExclusions));

        final int requestType = IntEnums.toValue(1);
        final int agentType = request.agentType;
        final int gender = request.gender;
        final Bundle networkExtras = request.networkExtras;
        final Bundle customTargeting = request.customTargeting;
        final boolean enableOfflineAccess = request.testRequest;

        // The arguments are positional, with nulls, false and -1 for fields this method does not
        // fill, so their order must match AdRequestInfo's constructor exactly.
        return new AdRequestInfo(8, time, mediationExtras, gender, keywordList, testMode, transferBufferLength, false, null, null, null, null, networkExtras, customTargeting, unmodifiableList, null, exemptedActivity, enableOfflineAccess, null, -1, useCase, coordinatorKey, agentType, null, requestType);
    }

    /**
     * Returns null for a null binder. Otherwise it asks the binder for an in-process
     * implementation of the interface descriptor and uses that directly. A binder from another
     * process has none, so a proxy that transacts through the binder is built instead.
     */
    @Override
    public final Object fromBinder(IBinder iBinder) {
        Object service = null;
        switch (kind) {

            case 0:
                int stubId = OfflineUtilsCreatorStub.ID;
                if (iBinder != null) {
                    IInterface local = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.offline.IOfflineUtilsCreator");
                    if (local instanceof OfflineUtilsCreator)
                        service = (OfflineUtilsCreator) local;
                    else service =
                            new RemoteProxy(iBinder, "com.google.android.gms.ads.internal.offline.IOfflineUtilsCreator", 1);
                }

                return service;

            default:
                stubId = AdOverlayCreatorStub.ID;
                if (iBinder != null) {
                    IInterface local = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.overlay.client.IAdOverlayCreator");
                    if (local instanceof AdOverlayCreator)
                        service = (AdOverlayCreator) local;
                    else service =
                            new AdOverlayCreatorProxy(iBinder);
                }

                return service;
        }

    }
}
