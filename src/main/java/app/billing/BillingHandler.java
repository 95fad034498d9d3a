/*
 * Gathers several unrelated helpers behind two untyped fields, tag and host, whose meaning depends
 * on the constructor used. The pairs are a receiver and its ActivityDelegate, a
 * SpecialEffectsOperation and its CancellationSignal, a Context and a menu-item cache, a creator
 * class name and the cached creator, or a log tag and the Activity. Each method casts the fields
 * to its own types, so only methods matching the constructor can run. BillingManager passes
 * verified purchases to updatePremiumStatus and acknowledged ones to onPurchaseAcknowledged, and
 * both keep KEY_ADS_FREE in the default preferences in step with the store.
 */
package app.billing;

import receivers.HandlerReceiver;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.collection.SimpleArrayMap;
import androidx.core.internal.view.SupportMenuItem;
import androidx.core.os.CancellationSignal;
import androidx.fragment.app.SpecialEffectsOperation;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.Purchase;

import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.RemoteCreator;

import compat.ActivityDelegate;

import java.util.HashSet;
import java.util.List;


public abstract class BillingHandler
{
    public Object tag;
    public Object host;

    public BillingHandler(Object tag) { this.tag = tag; }

    /**
     * Android raises IllegalArgumentException for a receiver that is not registered; ignoring it
     * and clearing tag makes a second call harmless.
     */
    public void unregister() {
        HandlerReceiver r = (HandlerReceiver) tag;
        if (r != null) {
            try { ((ActivityDelegate) host).context.unregisterReceiver(r); } catch (IllegalArgumentException ignored) { }
            tag = null;
        }
    }
    /**
     * If the signal is no longer in the set, remove returns false, so repeated detach calls never
     * complete the operation twice.
     */
    public void detach() {
        SpecialEffectsOperation m = (SpecialEffectsOperation) tag;
        HashSet s = m.specialEffectsSignals;
        // The operation completes only when this removal empties the set.
        if (s.remove((CancellationSignal) host) && s.isEmpty()) m.complete();
    }
    /**
     * The SimpleArrayMap cache in host is created on first use, so the same SupportMenuItem always
     * gets the same wrapper. Any other MenuItem comes back unchanged.
     */
    public MenuItem wrapMenuItem(MenuItem item) {
        if (!(item instanceof SupportMenuItem)) return item;
        SupportMenuItem key = (SupportMenuItem) item;
        if ((SimpleArrayMap) host == null) host = new SimpleArrayMap();
        MenuItem mi = (MenuItem) ((SimpleArrayMap) host).get(key);
        if (mi == null) {
            mi = new MenuItemWrapperICS((Context) tag, key);
            ((SimpleArrayMap) host).put(key, mi);
        }
        return mi;
    }
    /**
     * The creator is cached in host, so later calls skip the context lookup. The class named by
     * tag is loaded from the Google Play services package context, instantiated with its
     * no-argument constructor and passed to createCreator. Each failure is rethrown as
     * RemoteCreatorException.
     */
    public Object loadRemoteCreator(Context ctx) throws RemoteCreator.RemoteCreatorException {
        if (host == null) {
            Preconditions.checkNotNull(ctx);
            int version = GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            Context remote = null;
            try { remote = ctx.createPackageContext("com.google.android.gms", 3); } catch (PackageManager.NameNotFoundException ignored) { }
            if (remote == null) throw new RemoteCreator.RemoteCreatorException("Could not get remote context.");
            ClassLoader cl = remote.getClassLoader();
            try {
                Class clazz = cl.loadClass((String) tag);
                host = createCreator((IBinder) clazz.newInstance());
            } catch (ClassNotFoundException e) { throw new RemoteCreator.RemoteCreatorException("Could not load creator class.", e); }
            catch (InstantiationException e) { throw new RemoteCreator.RemoteCreatorException("Could not instantiate creator.", e); }
            catch (IllegalAccessException e) { throw new RemoteCreator.RemoteCreatorException("Could not access creator.", e); }
        }
        return host;
    }
    /**
     * Writes true only when the flag is not already true, so repeated acknowledgements cause no
     * extra write.
     */
    public void onPurchaseAcknowledged(Purchase purchase) {
        Log.d((String) tag, "onAcknowledgePurchaseSuccess called");
        Activity act = (Activity) host;
        if (!PreferenceManager.getDefaultSharedPreferences(act).getBoolean("KEY_ADS_FREE", false)) {
            act.getSharedPreferences(android.preference.PreferenceManager.getDefaultSharedPreferencesName(act), 0).edit().putBoolean("KEY_ADS_FREE", true).apply();
        }
    }

    public void onBillingSetupFinished() {
        Log.d((String) tag, "onBillingClientSetupFinished called");
    }
    /**
     * A purchase counts only when it is acknowledged and one of its products is exactly "premium".
     * The result is stored either way, so the flag can return to false. Example: an empty list, or
     * only unacknowledged purchases, gives false and clears a stored true.
     */
    public void updatePremiumStatus(List purchases) {
        boolean premium = false;
        for (Purchase p : (List<Purchase>) purchases) {
            if (!p.isAcknowledged()) continue;
            for (Object sku : p.getProducts()) {
                if ("premium".equals((String) sku)) {
                    Log.d((String) tag, "You are Premium! Congratulations!!!");
                    premium = true;
                }
            }
        }
        Activity act = (Activity) host;
        if (PreferenceManager.getDefaultSharedPreferences(act).getBoolean("KEY_ADS_FREE", false) != premium) {
            act.getSharedPreferences(android.preference.PreferenceManager.getDefaultSharedPreferencesName(act), 0).edit().putBoolean("KEY_ADS_FREE", premium).apply();
        }
    }

    /**
     * unregister always leaves tag null, so each call builds a fresh HandlerReceiver. With an
     * empty filter, nothing is registered and the earlier receiver stays removed.
     */
    public void register() {
        unregister();
        IntentFilter filter = createIntentFilter();
        if (filter.countActions() == 0) return;
        if ((HandlerReceiver) tag == null) tag = new HandlerReceiver(1, this);
        ((ActivityDelegate) host).context.registerReceiver((HandlerReceiver) tag, filter);
    }
    public BillingHandler(Activity activity) { this.tag = getClass().getName(); this.host = activity; }
    public BillingHandler(SpecialEffectsOperation fragment, CancellationSignal callback) { this.tag = fragment; this.host = callback; }
    public BillingHandler(ActivityDelegate activity) { this.host = activity; }

    // The billing handlers load no creator and listen to no broadcast: the creator is the binder
    // itself and the filter is empty, so register() leaves nothing registered.
    public Object createCreator(IBinder binder) { return binder; }

    public IntentFilter createIntentFilter() { return new IntentFilter(); }

    public int getVersion() { return GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE; }
    public void onReceiverReady() { Log.d(getClass().getName(), "Broadcast received"); }
}
