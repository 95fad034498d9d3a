/*
 * A multipurpose holder whose integer kind selects what run, toString and the int constructor do,
 * with source and target carrying that kind's inputs as untyped objects. Depending on how it is
 * built, it posts settings to LiveData, deletes sheets inside a Room transaction, forwards
 * fragment lifecycle events to parent managers, reports mediation failures, builds an SQLite event
 * store, dumps and labels a loader store, or parses JSON behind wrapper keys. getInstance keeps
 * one lazily made kind 0 holder whose ListenerList source AdServiceFactory reads as shared test
 * devices. Methods cast source and target to the types their kind stores, so calling one on a
 * holder of another kind fails at those casts.
 */
package app.ads.offline;

import androidx.core.util.DebugUtils;
import app.util.StubHandler;
import app.util.TaskUtils;

import android.os.RemoteException;

import app.db.dao.FontRequestProvider;
import app.db.dao.SettingDao;
import app.scanner.support.MultiTask;
import app.work.db.DeleteAdapter;
import app.work.db.ActivityRef;
import com.google.api.client.json.JsonObjectParser;

import com.evlera.barcode2sheets.room.entities.SheetInfo;
import com.evlera.barcode2sheets.room.roomdb.DatabaseClient_Impl;

import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import java.util.function.Supplier;
import app.task.Listener;
import api.model.Callback;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore_Factory;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_StoreConfigFactory;
import javax.inject.Provider;
import app.listeners.SourceWrapper;
import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.datatransport.runtime.time.WallTimeClock;
import com.google.android.datatransport.runtime.time.UptimeClock;
import loadmanager.LoaderInfo;
import loadmanager.LoaderObserver;
import loadmanager.LoaderStore;
import loading.AsyncLoader;
import java.io.IOException;
import adsclient.AdListenerProxy;
import adsclient.AdAdapterHolder;
import adsclient.Logger;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.JsonParser;
import com.google.api.client.json.JsonToken;
import com.google.api.client.util.Preconditions;
import ads.ListenerList;
import api.error.MediationError;

import androidx.collection.SparseArrayCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.room.RoomDatabase;

final public class TaskHolder implements Supplier, Listener, api.model.Callback {

    /**
     * Created lazily in getInstance while the TaskHolder.class lock is held, so concurrent first
     * calls still see a single instance.
     */
    public static TaskHolder _INSTANCE;

    /**
     * Fixed at construction. The constructors set 1, 2, 6, 8 or 11, or take the value passed in.
     */
    public final int kind;

    /**
     * Untyped slots whose meaning depends on kind: for example, kind 4 needs a MutableLiveData
     * target, and kind 6 a CopyOnWriteArrayList target.
     */
    public Object target;
    public Object source;

    /**
     * General constructor: the caller must pass a source and target of the types the chosen kind's
     * methods cast to, such as a SourceWrapper and a MutableLiveData for kind 4.
     */
    public TaskHolder(int kind, Object source, Object target) {
        this.kind = kind;
        this.target = target;
        this.source = source;
    }

    /**
     * Returns the shared kind 0 holder, made on the first call with an empty ListenerList source
     * and a plain Object target.
     */
    public static TaskHolder getInstance() {
        synchronized (TaskHolder.class) {
            if (_INSTANCE == null) {
                _INSTANCE = new TaskHolder(0);
            }
            return _INSTANCE;
        }
    }

    @Override
    public void run() {
        // Kind 4 loads settings and every other kind deletes sheets, so a holder of an unrelated
        // kind that reaches run takes the delete branch and fails on its casts.
        switch (kind) {

            case 4:
                // postValue hands the list to the LiveData for delivery on the main thread, so
                // this branch may run on a background thread.
                final ArrayList all = ((SourceWrapper) source).dao.getAllSettings();
                ((MutableLiveData) target).postValue(all);
                break;

            default:
                // In the delete branch, source is a MultiTask whose secondary holds the DAO, and
                // target is the SheetInfo array to delete.
                final MultiTask task = (MultiTask) source;
                SheetInfo[] sheets = (SheetInfo[]) target;
                FontRequestProvider sheetInfoDao = (FontRequestProvider) task.secondary;
                RoomDatabase database = (DatabaseClient_Impl) sheetInfoDao.providerAuthority;
                // The check and the begin run before the try, so if either throws, the transaction
                // is neither marked successful nor ended.
                database.assertNotSuspendingTransaction();
                database.beginTransaction();
                try {
                    ((DeleteAdapter) sheetInfoDao.query).handleMultiple(sheets);
                    // Reached only when the delete returns normally. An exception from it skips the
                    // success mark but still ends the transaction.
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                break;
        }
    }

    /**
     * Kind 6 holder. The call is forwarded to the fragment only when the provider has a parent, and
     * it always passes true whatever isPaused is. The other notifyState methods follow the same
     * pattern.
     */
    public void notifyStateI(boolean isPaused) {
        // source must be the ManagerState given to the kind 6 constructor, and a non-null parent
        // must have a parentManager with a dispatcher.
        final ManagerState provider = ((ManagerState) source);
        final FragmentState fragment = provider.parent;
        // Only one level is forwarded here; the parent manager's dispatcher runs this same check
        // against its own parent, so the event climbs through each ancestor manager in turn,
        // innermost ancestor first.
        if (fragment != null) {
            fragment.parentManager.dispatcher.notifyStateI(true);
        }

        // target is the CopyOnWriteArrayList made by the kind 6 constructor; its iterator walks a
        // snapshot, so listeners added while iterating are not visited.
        Iterator iterator = ((CopyOnWriteArrayList) target).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (isPaused) {
                throw null;
            }
            throw null;
        }

    }

    /**
     * Same parent-first forwarding as notifyStateI; the parent's dispatcher receives the same
     * event method.
     */
    public void notifyStateE(boolean isPaused) {
        final ManagerState provider = ((ManagerState) source);
        final FragmentState fragment = provider.parent;
        if (fragment != null) {
            fragment.parentManager.dispatcher.notifyStateE(true);
        }

        Iterator iterator = ((CopyOnWriteArrayList) target).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (isPaused) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * host is read from the manager but not passed anywhere in this method.
     */
    public void notifyStateH(boolean isPaused) {
        final ManagerState provider = ((ManagerState) source);
        final android.content.Context host = provider.context;
        final FragmentState fragment = provider.parent;
        if (fragment != null) {
            fragment.parentManager.dispatcher.notifyStateH(true);
        }

        Iterator iterator = ((CopyOnWriteArrayList) target).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (isPaused) {
                throw null;
            }
            throw null;
        }

    }

    public void notifyStateN(boolean isPaused) {
        final ManagerState provider = ((ManagerState) source);
        final FragmentState fragment = provider.parent;
        if (fragment != null) {
            fragment.parentManager.dispatcher.notifyStateN(true);
        }

        Iterator iterator = ((CopyOnWriteArrayList) target).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (isPaused) {
                throw null;
            }
            throw null;
        }
    }

    public void notifyStateO(boolean isPaused) {
        final ManagerState provider = ((ManagerState) source);
        final FragmentState fragment = provider.parent;
        if (fragment != null) {
            fragment.parentManager.dispatcher.notifyStateO(true);
        }

        Iterator iterator = ((CopyOnWriteArrayList) target).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (isPaused) {
                throw null;
            }
            throw null;
        }
    }

    public void notifyStateP(boolean isPaused) {
        final ManagerState provider = ((ManagerState) source);
        final FragmentState fragment = provider.parent;
        if (fragment != null) {
            fragment.parentManager.dispatcher.notifyStateP(true);
        }

        Iterator iterator = ((CopyOnWriteArrayList) target).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (isPaused) {
                throw null;
            }
            throw null;
        }
    }

    public void notifyStateC(boolean isPaused) {
        final ManagerState provider = ((ManagerState) source);
        final android.content.Context host = provider.context;
        final FragmentState fragment = provider.parent;
        if (fragment != null) {
            fragment.parentManager.dispatcher.notifyStateC(true);
        }

        Iterator iterator = ((CopyOnWriteArrayList) target).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (isPaused) {
                throw null;
            }
            throw null;
        }
    }

    public void notifyStateF(boolean isPaused) {
        final ManagerState provider = ((ManagerState) source);
        final FragmentState fragment = provider.parent;
        if (fragment != null) {
            fragment.parentManager.dispatcher.notifyStateF(true);
        }

        Iterator iterator = ((CopyOnWriteArrayList) target).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (isPaused) {
                throw null;
            }
            throw null;
        }
    }

    public void notifyStateD(boolean isPaused) {
        final ManagerState provider = ((ManagerState) source);
        final FragmentState fragment = provider.parent;
        if (fragment != null) {
            fragment.parentManager.dispatcher.notifyStateD(true);
        }

        Iterator iterator = ((CopyOnWriteArrayList) target).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (isPaused) {
                throw null;
            }
            throw null;
        }
    }

    public void notifyStateG(boolean isPaused) {
        final ManagerState provider = ((ManagerState) source);
        final FragmentState fragment = provider.parent;
        if (fragment != null) {
            fragment.parentManager.dispatcher.notifyStateG(true);
        }

        Iterator iterator = ((CopyOnWriteArrayList) target).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (isPaused) {
                throw null;
            }
            throw null;
        }
    }

    public void notifyStateA(boolean isPaused) {
        final ManagerState provider = ((ManagerState) source);
        final FragmentState fragment = provider.parent;
        if (fragment != null) {
            fragment.parentManager.dispatcher.notifyStateA(true);
        }

        Iterator iterator = ((CopyOnWriteArrayList) target).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (isPaused) {
                throw null;
            }
            throw null;
        }

    }

    public void notifyStateL(boolean isPaused) {
        final ManagerState provider = ((ManagerState) source);
        final FragmentState fragment = provider.parent;
        if (fragment != null) {
            fragment.parentManager.dispatcher.notifyStateL(true);
        }

        Iterator iterator = ((CopyOnWriteArrayList) target).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (isPaused) {
                throw null;
            }
            throw null;
        }
    }

    public void notifyStateJ(boolean isPaused) {
        final ManagerState provider = ((ManagerState) source);
        final FragmentState fragment = provider.parent;
        if (fragment != null) {
            fragment.parentManager.dispatcher.notifyStateJ(true);
        }

        Iterator iterator = ((CopyOnWriteArrayList) target).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (isPaused) {
                throw null;
            }
            throw null;
        }
    }

    public void notifyStateM(boolean isPaused) {
        final ManagerState provider = ((ManagerState) source);
        final FragmentState fragment = provider.parent;
        if (fragment != null) {
            fragment.parentManager.dispatcher.notifyStateM(true);
        }

        Iterator iterator = ((CopyOnWriteArrayList) target).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (isPaused) {
                throw null;
            }
            throw null;
        }
    }

    @Override
    public void accept(MediationError error) {
        final AdListenerProxy listener = (AdListenerProxy) target;
        try {
            final String class$ = ((AdAdapterHolder) source).adapter.getClass().getCanonicalName();
            int errorCode = error.code;
            String errorMessage = error.message;
            Logger.log(class$ + "failed to load mediation ad: ErrorCode = " + errorCode + ". ErrorMessage = " + errorMessage + ". ErrorDomain = " + error.domain);
            listener.onFailedToLoadWithError(error.toInternalError());
            listener.onFailedToLoadWithMessage(errorCode, errorMessage);
            listener.onFailedToLoad(errorCode);
        } catch (RemoteException e) {
            Logger.logException("", e);
        }
    }

    @Override
    public Object get() {
        final Clock wallClock = new WallTimeClock();
        final Clock uptimeClock = new UptimeClock();
        final Object config = EventStoreModule_StoreConfigFactory.storeConfig();
        final Object schemaManager = ((ActivityRef) target).get();
        return SQLiteEventStore_Factory.newInstance(wallClock, uptimeClock, config, schemaManager, (Provider<String>) source);
    }

    /**
     * Writes a debug dump of the kind 8 holder's LoaderStore; nothing at all is written when the
     * store has no loaders. Each loader gets a header line with its key and description, then
     * indented lines for the inner loader's state, its observer, its data and whether it is
     * started. mId, mArgs, mProcessingChange and waiting are printed as constants, not read from
     * the loader.
     */
    public void dump(String prefix, PrintWriter writer) {
        final LoaderStore store = ((LoaderStore) source);
        if (store.loaders.size() > 0) {
            writer.print(prefix);
            writer.println("Loaders:");
            // Indentation grows by four spaces for per-loader fields and two more for the inner
            // loader and the observer's data; with prefix "", these are "    " and "      ".
            final String prefix2 = prefix + "    ";

            for (int index = 0; index < store.loaders.size(); ++index) {
                final LoaderInfo loaderInfo = (LoaderInfo) store.loaders.valueAt(index);
                writer.print(prefix);
                writer.print("  #");
                writer.print(store.loaders.keyAt(index));
                writer.print(": ");
                writer.println(loaderInfo.toString());
                writer.print(prefix2);
                writer.print("mId=");
                writer.print(0);
                writer.print(" mArgs=");
                writer.println((Object) null);
                writer.print(prefix2);
                writer.print("mLoader=");
                writer.println(loaderInfo.loader);

                final AsyncLoader innerLoader = loaderInfo.loader;
                final String loaderPrefix = prefix2 + "  ";
                writer.print(loaderPrefix);
                writer.print("mId=");
                writer.print(0);
                writer.print(" mListener=");
                writer.println(innerLoader.listener);
                // A pair of flags is printed only when at least one of the two is set, which keeps
                // lines for idle loaders out of the dump.
                if (innerLoader.started || innerLoader.contentChanged) {
                    writer.print(loaderPrefix);
                    writer.print("mStarted=");
                    writer.print(innerLoader.started);
                    writer.print(" mContentChanged=");
                    writer.print(innerLoader.contentChanged);
                    writer.print(" mProcessingChange=");
                    writer.println(false);
                }
                if (innerLoader.abandoned || innerLoader.reset) {
                    writer.print(loaderPrefix);
                    writer.print("mAbandoned=");
                    writer.print(innerLoader.abandoned);
                    writer.print(" mReset=");
                    writer.println(innerLoader.reset);
                }
                if (innerLoader.task != null) {
                    writer.print(loaderPrefix);
                    writer.print("mTask=");
                    writer.print(innerLoader.task);
                    writer.print(" waiting=");
                    writer.println(false);
                }
                if (innerLoader.cancellingTask != null) {
                    writer.print(loaderPrefix);
                    writer.print("mCancellingTask=");
                    writer.print(innerLoader.cancellingTask);
                    writer.print(" waiting=");
                    writer.println(false);
                }

                // The callbacks and delivered-data lines are written only when loaderInfo has an
                // observer.
                if (loaderInfo.observer != null) {
                    writer.print(prefix2);
                    writer.print("mCallbacks=");
                    writer.println(loaderInfo.observer);
                    final LoaderObserver observer = loaderInfo.observer;
                    final String prefix3 = prefix2 + "  ";
                    writer.print(prefix3);
                    writer.print("mDeliveredData=");
                    writer.println(observer.deliveredData);
                }

                writer.print(prefix2);
                writer.print("mData=");
                final Object value = loaderInfo.getValue();
                // Writes the loaded value's short class tag into a builder and closes it with a
                // brace before printing it.
                final StringBuilder builder = new StringBuilder(64);
                DebugUtils.buildShortClassTag(value, builder);
                builder.append("}");
                writer.println(builder.toString());
                writer.print(prefix2);
                writer.print("mStarted=");
                // Printed as true when loaderInfo has active observers. For example, 0 prints false
                // and 2 prints true.
                writer.println(loaderInfo.activeObservers > 0);
            }
        }
    }

    @Override
    public String toString() {
        // Only kind 8 gets a custom label, LoaderManager{<identity hash in hex> in <short tag of
        // the lifecycle owner>}}; every other kind falls back to Object.toString.
        switch (kind) {

            case 8:
                final StringBuilder builder = new StringBuilder(128);
                builder.append("LoaderManager{");
                builder.append(Integer.toHexString(System.identityHashCode(this)));
                builder.append(" in ");
                DebugUtils.buildShortClassTag((LifecycleOwner) target, builder);
                builder.append("}}");
                return builder.toString();

            default:
                return super.toString();
        }
    }

    /**
     * Kind 1: a new StubHandler as source and the given ViewModelProvider as target, with
     * TaskUtils.initialize run after both fields are set.
     */
    public TaskHolder(ViewModelProvider factory) {
        this.kind = 1;
        this.source = new StubHandler();
        this.target = factory;
        TaskUtils.initialize();
    }

    /**
     * Kind 2, used by get(): target is the ActivityRef that supplies the schema manager, and
     * source is the provider passed on to the event store.
     */
    public TaskHolder(ActivityRef controller, Provider scheduler) {
        this.kind = 2;
        this.target = controller;
        this.source = scheduler;
    }

    /**
     * Kind 8, used by dump and toString: the LoaderStore is resolved from the ViewModelStore
     * through LoaderStore.FACTORY, so holders built on the same store share one LoaderStore.
     */
    public TaskHolder(LifecycleOwner lifecycleOwner, ViewModelStore factory) {
        this.kind = 8;
        this.target = lifecycleOwner;
        this.source = new ViewModelProvider(factory, LoaderStore.FACTORY).get(LoaderStore.class);
    }

    /**
     * Kind 6, used by the notifyState methods: starts with an empty copy-on-write listener list,
     * so iteration never clashes with concurrent additions or removals.
     */
    public TaskHolder(ManagerState provider) {
        kind = 6;
        target = new CopyOnWriteArrayList();
        source = provider;
    }

    /**
     * Kind 11, used by parseStream: keeps the builder's JsonFactory and a copy of its wrapper
     * keys, so later changes to the builder's key collection do not reach this holder.
     */
    public TaskHolder(JsonObjectParser.Builder builder) {
        this.kind = 11;
        this.target = builder.getJsonFactory();
        this.source = new HashSet((Collection) builder.getWrapperKeys());
    }

    public TaskHolder(int kind) {
        this.kind = kind;

        // Kind 9 leaves `source` and `target` null. Every other kind gets a fresh Object target and
        // an empty ListenerList source, which is the path getInstance() takes with kind = 0.
        switch (kind) {

            case 9:
                break;

            default:
                target = new Object();
                source = new ListenerList(new ArrayList());
                new ArrayList();
                break;
        }
    }

    /**
     * With an empty key set the stream is parsed from its start without looking for a wrapper.
     * Otherwise the parser must first be moved to one of the keys; if that check fails or anything
     * in it throws, the parser is closed before the error is rethrown, so a failed lookup does not
     * leave the stream open.
     */
    public Object parseStream(InputStream in2, Class klass) throws IOException {
        final JsonFactory factory = ((JsonFactory) target);
        final JsonParser binder = factory.createJsonParser(in2);
        final HashSet wrapperKeys = (HashSet) source;
        if (!wrapperKeys.isEmpty()) {
            // The content has to be wrapped in one of the given keys.
            try {
                // Fails when skipToKey finds none of the keys and returns null, or when the parser
                // then stands on an END_OBJECT token, leaving nothing to parse.
                Preconditions.checkArgument(binder.skipToKey(wrapperKeys) != null && binder.getCurrentToken() != JsonToken.END_OBJECT, "wrapper key(s) not found: %s", wrapperKeys);
            } catch (Throwable e) {
                binder.close();
                throw e;
            }
        }
        return binder.parse(klass, true);
    }

    /**
     * A fragment manager as kind 6 (a copy of androidx.fragment's lifecycle callback dispatcher)
     * reads it; the real FragmentManager keeps these package-private: the fragment it belongs to
     * (null at the activity's top level), its host's context, and its callback dispatcher.
     */
    public static class ManagerState {
        public FragmentState parent;
        public android.content.Context context;
        public TaskHolder dispatcher;
    }

    /**
     * A fragment as kind 6 reads it: the manager it was added to, whose dispatcher hears of the
     * child's lifecycle events first.
     */
    public static class FragmentState {
        public ManagerState parentManager;
    }
}
