/*
 * Packs an int kind and two Object slots into one class that serves as a background task, a
 * preference click handler, a mediation error callback and a carrier for several helpers. Each
 * constructor fixes kind and decides what the slots hold, and every method casts the slots without
 * checking kind. Each method must therefore be used only on a holder built for it. run either
 * replaces one setting, updates a list of settings, or runs a shared statement and inserts sheets
 * in one transaction. findBackend fills secondary lazily with a name-to-class map and reuses it on
 * later calls.
 */
package app.scanner.support;

import androidx.preference.PreferenceGroupAdapter;

import app.work.db.PreparedStatementFactory;

import app.db.dao.SettingDao;
import app.db.dao.FontRequestProvider;

import app.listeners.SourceWrapper;

import app.task.Listener;

import androidx.preference.Preference.OnPreferenceClickListener;

import com.google.android.gms.common.internal.Preconditions;

import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import adsclient.AdAdapterHolder;
import adsclient.AdListenerProxy;
import adsclient.Logger;
import api.error.MediationError;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Rect;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.widget.EditText;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import emoji.EmojiEditableFactory;
import emoji.EmojiTextWatcher;

import com.evlera.barcode2sheets.room.entities.ColSetting;
import com.evlera.barcode2sheets.room.entities.SheetInfo;
import com.evlera.barcode2sheets.room.roomdb.DatabaseClient;
import com.evlera.barcode2sheets.room.roomdb.DatabaseClient_Impl;
import com.google.android.datatransport.runtime.backends.BackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;

import java.lang.ref.ReferenceQueue;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import androidx.core.graphics.Insets;
import androidx.room.SharedSQLiteStatement;

/**
 * Holder of two values whose meaning depends on {@code kind}.
 *
 * kind = 0  (Application)                 -> primary = class name, secondary = DAO
 * kind = 1  (Context)                     -> primary = context, secondary = cached backends map
 * kind = 2  (SourceWrapper + column)      -> primary = swiped-away ColSetting, secondary = SourceWrapper
 * kind = 3  (bounds)                      -> primary = lower bound, secondary = upper bound
 * kind = 4  (SourceWrapper + list)        -> primary = list of ColSetting, secondary = SourceWrapper
 * kind = 6  (EditText watcher)            -> primary = EditText, secondary = i_2
 * kind = 7  (String tag pair)             -> primary = tag, secondary = optional prefix
 * kind = 9  (database set wrapper)        -> primary = database, secondary = identity set
 * kind = 11 (cache + reference queue)     -> primary = ConcurrentHashMap, secondary = ReferenceQueue
 */
public final class ConfigHolder
        implements Listener, OnPreferenceClickListener, api.model.Callback {
    public final Object primary;
    /**
     * Not final, because findBackend stores its discovered map here on the first call.
     */
    public Object secondary;
    public final int kind;

    /**
     * The arguments come in the order kind, secondary, primary, with secondary before primary.
     */
    public ConfigHolder(int kind, Object secondary, Object primary) {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 2:
                // The wrapper's setting DAO and the single setting are both passed to
                // SettingDao.replaceSetting.
                SettingDao.replaceSetting(((SourceWrapper) this.secondary).settingDao, (ColSetting) this.primary);
                return;
            case 4: {
                SourceWrapper holder = (SourceWrapper) this.secondary;
                ArrayList<ColSetting> list = (ArrayList<ColSetting>) this.primary;
                // Passing a zero-length array lets toArray allocate a ColSetting[] of the right
                // size. An empty list gives an empty array.
                ColSetting[] array = list.toArray(new ColSetting[0]);
                holder.settingDao.updateAll(array);
                return;
            }
            // Every kind except 2 and 4 lands here and casts secondary to SheetStore. Only holders built
            // with a SheetStore and a SheetInfo[] may be run.
            default: {
                // Runs the shared statement and then saves the sheets, all in one transaction.
                FontRequestProvider dao = (FontRequestProvider) ((MultiTask) this.secondary).secondary;
                SheetInfo[] sheets = (SheetInfo[]) this.primary;
                RoomDatabase database = (DatabaseClient_Impl) dao.providerAuthority;
                // This outer transaction wraps both the statement below and the sheet insert, so a
                // failure in either rolls back both.
                database.beginTransaction();
                try {
                    database.assertNotSuspendingTransaction();
                    SharedSQLiteStatement statement = (PreparedStatementFactory) dao.certificates;
                    SupportSQLiteStatement compiled = statement.acquire();
                    try {
                        // This nested transaction commits only as part of the outer one. If it
                        // ends without being marked successful, the outer transaction is rolled
                        // back as well.
                        database.beginTransaction();
                        try {
                            // The count of affected rows is ignored.
                            compiled.executeUpdateDelete();
                            database.setTransactionSuccessful();
                        } finally {
                            database.endTransaction();
                        }
                    } finally {
                        // compiled is always released back to the statement, even when running it
                        // throws. saveAll is then reached only if the inner block succeeded.
                        statement.release(compiled);
                    }
                    // Runs inside the outer transaction, after the statement has been released.
                    dao.insertSheets(sheets);
                    // Reached only when saveAll returns normally. The transaction is ended in
                    // finally either way.
                    database.setTransactionSuccessful();
                } finally {
                    // Commits only when setTransactionSuccessful was reached above. Otherwise the
                    // statement's changes and the inserts are rolled back together.
                    database.endTransaction();
                }
                return;
            }
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            // Bounds holders print both insets, and every other kind falls back to
            // Object.toString.
            case 3: {
                return "Bounds{lower=" + ((Insets) this.primary)
                        + " upper=" + ((Insets) this.secondary) + "}";
            }
            default: {
                return super.toString();
            }
        }
    }

    /**
     * Maps a backend name to a new instance of its factory class. The first call reads the
     * metadata of the TransportBackendDiscovery service component and caches the resulting map in
     * secondary. It returns null when the name is unknown or the class can't be instantiated.
     */
    public BackendFactory findBackend(String name) {
        Map<String, String> lookup = (Map<String, String>) this.secondary;
        if (lookup == null) {
            Map<String, String> discovered = null;
            Context ctx = (Context) this.primary;
            BaseBundle meta = null;
            try {
                PackageManager pm = ctx.getPackageManager();
                if (pm == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.");
                } else {
                    // Requests the service entry for this app's TransportBackendDiscovery
                    // component, whose metaData bundle is read below.
                    ServiceInfo info = pm.getServiceInfo(
                            new ComponentName(ctx, TransportBackendDiscovery.class), 128);
                    if (info == null) {
                        Log.w("BackendRegistry",
                                "TransportBackendDiscovery has no service info.");
                    } else {
                        meta = info.metaData;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.w("BackendRegistry", "Application info not found.");
            }
            // A missing PackageManager, missing service info or unknown component all leave meta
            // null. An empty map is then cached, so discovery isn't retried on later calls.
            if (meta == null) {
                Log.w("BackendRegistry",
                        "Could not retrieve metadata, returning empty list of transport backends.");
                discovered = Collections.emptyMap();
            } else {
                discovered = new HashMap<>();
                // Only string values under keys starting with "backend:" are used. For key
                // "backend:a.B" and value " x, ,y", x and y both map to "a.B", and the blank piece
                // is skipped. substring(8) drops the 8-character prefix. If a name appears under
                // two keys, the key iterated last wins.
                for (String key : meta.keySet()) {
                    Object value = meta.get(key);
                    if (value instanceof String && key.startsWith("backend:")) {
                        // The limit of -1 keeps trailing empty pieces, and the emptiness check
                        // below skips them.
                        String[] parts = ((String) value).split(",", -1);
                        for (String part : parts) {
                            String trimmed = part.trim();
                            if (!trimmed.isEmpty()) {
                                discovered.put(trimmed, key.substring(8));
                            }
                        }
                    }
                }
            }
            // The cached map is used by every later call, including calls for other names.
            this.secondary = discovered;
            lookup = discovered;
        }
        String className = lookup.get(name);
        if (className == null) {
            return null;
        }
        try {
            // A class that isn't a BackendFactory throws ClassCastException, and none of the
            // catches below handle it.
            Class<? extends BackendFactory> factoryClass = Class.forName(className)
                    .asSubclass(BackendFactory.class);
            // The no-argument constructor is found whatever its visibility, but creating an
            // instance through an inaccessible one throws IllegalAccessException.
            return factoryClass.getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            Log.w("BackendRegistry", "Class " + className + " is not found.", e);
        } catch (IllegalAccessException e) {
            Log.w("BackendRegistry", "Could not instantiate " + className + ".", e);
        } catch (InstantiationException e) {
            Log.w("BackendRegistry", "Could not instantiate " + className + ".", e);
        } catch (NoSuchMethodException e) {
            Log.w("BackendRegistry", "Could not instantiate " + className, e);
        } catch (InvocationTargetException e) {
            Log.w("BackendRegistry", "Could not instantiate " + className, e);
        }
        // Each caught failure has been logged with its exception, and the caller gets null.
        return null;
    }

    /**
     * For kind 7 holders, returns the stored prefix followed by suffix. With prefix "ab", "cd"
     * gives "abcd", and with no prefix "cd" comes back unchanged.
     */
    public String prefixWith(String suffix) {
        String prefix = (String) this.secondary;
        if (prefix == null) {
            return suffix;
        }
        return prefix.concat(suffix);
    }

    public ConfigHolder(String tag, String suffix) {
        this.kind = 7;
        // A tag longer than 23 characters throws IllegalArgumentException with the formatted
        // message, before any field but kind is set.
        Preconditions.checkArgument(tag.length() <= 23,
                "tag \"%s\" is longer than the %d character maximum", tag, 23);
        this.primary   = tag;
        // An empty suffix is stored as null, so prefixWith returns its input unchanged.
        this.secondary = (suffix == null || suffix.length() <= 0) ? null : suffix;
    }

    public ConfigHolder(Application application) {
        this.kind = 0;
        // primary holds this class's own name, not the application's.
        this.primary   = ConfigHolder.class.getName();
        // secondary receives the scan-info DAO from the database client obtained for the
        // application.
        this.secondary = DatabaseClient.getInstance(application).scanInfoDao();
    }

    public ConfigHolder(RoomDatabase value) {
        this.kind = 9;
        this.primary = value;
        // An identity-based set compares members by reference rather than equals. It starts empty.
        this.secondary = Collections.newSetFromMap(new IdentityHashMap());
    }

    public ConfigHolder(Context context) {
        this.kind = 1;
        // Starting with null makes the first findBackend call run discovery.
        this.secondary = null;
        this.primary = context;
    }

    public ConfigHolder(EditText editText) {
        this.kind = 6;
        this.primary = editText;
        // The watcher is kept in secondary and stays registered on the edit text.
        EmojiTextWatcher watcher = new EmojiTextWatcher(editText);
        this.secondary = watcher;
        editText.addTextChangedListener(watcher);
        // The shared factory is created lazily and checked again under the lock, so only one
        // instance is ever stored. A failed class lookup is ignored and leaves no watcher class.
        if (EmojiEditableFactory.instance == null) {
            synchronized (EmojiEditableFactory.INSTANCE_LOCK) {
                if (EmojiEditableFactory.instance == null) {
                    EmojiEditableFactory factory = new EmojiEditableFactory();
                    try {
                        EmojiEditableFactory.watcherClass = Class.forName(
                                "android.text.DynamicLayout$ChangeWatcher",
                                false, EmojiEditableFactory.class.getClassLoader());
                    } catch (Throwable ignored) {
                    }
                    EmojiEditableFactory.instance = factory;
                }
            }
        }
        // Every edit text built this way gets the same shared factory instance.
        editText.setEditableFactory(EmojiEditableFactory.instance);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Integer.MAX_VALUE as the initial expanded count makes the group show all its children.
        int start  = Integer.MAX_VALUE;
        ((PreferenceGroup) this.primary).setInitialExpandedChildrenCount(start);
        PreferenceGroupAdapter renderer = (PreferenceGroupAdapter) this.secondary;
        // The adapter is told the hierarchy changed so it rebuilds with the now-expanded group.
        // Returning true marks the click as handled.
        renderer.onPreferenceHierarchyChange(preference);
        return true;
    }

    public ConfigHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            // Kind 11 gets a concurrent map and a reference queue, and any other kind gets two new
            // empty Rects.
            case 11: {
                ConcurrentHashMap<Object, Object> cacheMap = new ConcurrentHashMap<>();
                this.primary   = cacheMap;
                this.secondary = new ReferenceQueue<>();
                return;
            }
            default: {
                this.primary   = new Rect();
                this.secondary = new Rect();
                return;
            }
        }
    }

    public ConfigHolder(Insets lower, Insets upper) {
        this.kind = 3;
        this.primary = lower;
        this.secondary = upper;
    }

    @Override
    public void accept(MediationError mediationError) {
        // Requires a holder whose primary is the listener proxy and whose secondary wraps the
        // adapter.
        AdListenerProxy proxy = (AdListenerProxy) this.primary;
        try {
            AdAdapterHolder wrapper = (AdAdapterHolder) this.secondary;
            StringBuilder message = new StringBuilder();
            // The message starts with the adapter's canonical class name, followed by the error's
            // code, message and domain.
            message.append(wrapper.adapter.getClass().getCanonicalName());
            message.append("failed to load mediation ad: ErrorCode = ");
            message.append(mediationError.code);
            message.append(". ErrorMessage = ");
            message.append(mediationError.message);
            message.append(". ErrorDomain = ");
            message.append(mediationError.domain);
            Logger.log(message.toString());
            // The proxy is notified three ways in this order. A RemoteException from any call
            // skips the later ones and is logged with an empty message.
            proxy.onFailedToLoadWithError(mediationError.toInternalError());
            proxy.onFailedToLoadWithMessage(mediationError.code, mediationError.message);
            proxy.onFailedToLoad(mediationError.code);
        } catch (RemoteException remoteException) {
            Logger.logError("", remoteException);
        }
    }
}
