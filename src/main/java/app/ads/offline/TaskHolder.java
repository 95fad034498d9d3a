package app.ads.offline;

import app.util.DebugDumper;
import app.util.StubHandler;
import app.util.TaskUtils;

import android.os.RemoteException;

import app.db.dao.FontRequestProvider;
import app.db.dao.SettingDao;
import app.scanner.support.MultiTask;
import app.work.db.DeleteAdapter;
import app.work.db.ActivityRef;
import app.work.db.Holder;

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

import inject.Supplier;
import task.Listener;
import api.model.Callback;
import store.Dispatcher;
import store.Processor;
import providers.Callbacks;
import data.SourceWrapper;
import queue.EventQueue;
import listeners.ListenerSet;
import loadmanager.LoaderStore;
import loading.AsyncLoader;
import errors.JsonException;
import adsclient.AdListenerProxy;
import adsclient.AdAdapterHolder;
import adsclient.Logger;
import json.JsonReaderFactory;
import parser.JsonSource;
import parser.JsonBinder;
import ads.ListenerList;
import ads.MediationError;

import androidx.fragment.app.G_2;

/**
 * Holder whose behaviour depends on `kind`. The meaning of `source` and `target` is set by the
 * constructor used: kind 1, 2, 6, 8 and 11 come from the typed constructors, and any other kind
 * comes from the int constructors.
 */
final public class TaskHolder implements Supplier, Listener, api.model.Callback {

    /**
     * Shared instance, created lazily by getInstance(). buildAdRequest reads its `source` as a
     * ListenerList.
     */
    public static TaskHolder _INSTANCE;

    public final int kind;

    public Object target;
    public Object source;

    /**
     * Generic form. The caller must pass objects whose types match what the methods for this kind
     * cast them to.
     */
    public TaskHolder(int kind, Object source, Object target) {
        this.kind = kind;
        this.target = target;
        this.source = source;
    }

    /**
     * Locking on the class lock means concurrent first calls create only one instance. It is built
     * through TaskHolder(0), so `source` is a ListenerList and `target` a plain Object.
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
    public void runTask() {
        // Kind 4 expects a SourceWrapper over a SettingDao in `source`. Every other kind falls to
        // the default branch, which casts `source` to MultiTask and `target` to SheetInfo[]. A
        // mismatched kind therefore fails with ClassCastException.
        switch (kind) {

            case 4:
                final ArrayList all = ((SettingDao) ((SourceWrapper) source).dao).getAllSettings();
                ((androidx.lifecycle.C_2) target).i(all);
                break;

            default:
                final MultiTask task = (MultiTask) source;
                SheetInfo[] w = (SheetInfo[]) target;
                FontRequestProvider r = (FontRequestProvider) task.secondary;
                m0.p_2 database = (DatabaseClient_Impl) r.providerAuthority;
                // b() and c() run before the try, so if either throws, neither n() nor j() runs.
                database.b();
                database.c();
                try {
                    ((DeleteAdapter) r.query).apply(w);
                    // Reached only when apply returns normally. An exception from apply skips n()
                    // but still runs j().
                    database.n();
                } finally {
                    database.j();
                }
                break;
        }
    }

    /**
     * Kind 6 holder. The call is forwarded to the fragment only when provider.v is non-null, and
     * it always passes true whatever isPaused is. The other notifyState methods follow the same
     * pattern.
     */
    public void notifyStateI(boolean isPaused) {
        final androidx.fragment.app.G_2 provider = ((androidx.fragment.app.G_2) source);
        final androidx.fragment.app.p_2 fragment = provider.v;
        if (fragment != null) {
            fragment.s().l.notifyStateI(true);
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

    public void notifyStateE(boolean isPaused) {
        final androidx.fragment.app.G_2 provider = ((androidx.fragment.app.G_2) source);
        final androidx.fragment.app.p_2 fragment = provider.v;
        if (fragment != null) {
            fragment.s().l.notifyStateE(true);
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

    public void notifyStateH(boolean isPaused) {
        final androidx.fragment.app.G_2 provider = ((androidx.fragment.app.G_2) source);
        final androidx.fragment.app.s_2 host = provider.t.f;
        final androidx.fragment.app.p_2 fragment = provider.v;
        if (fragment != null) {
            fragment.s().l.notifyStateH(true);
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
        final androidx.fragment.app.G_2 provider = ((androidx.fragment.app.G_2) source);
        final androidx.fragment.app.p_2 fragment = provider.v;
        if (fragment != null) {
            fragment.s().l.notifyStateN(true);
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
        final androidx.fragment.app.G_2 provider = ((androidx.fragment.app.G_2) source);
        final androidx.fragment.app.p_2 fragment = provider.v;
        if (fragment != null) {
            fragment.s().l.notifyStateO(true);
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
        final androidx.fragment.app.G_2 provider = ((androidx.fragment.app.G_2) source);
        final androidx.fragment.app.p_2 fragment = provider.v;
        if (fragment != null) {
            fragment.s().l.notifyStateP(true);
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
        final androidx.fragment.app.G_2 provider = ((androidx.fragment.app.G_2) source);
        final androidx.fragment.app.s_2 host = provider.t.f;
        final androidx.fragment.app.p_2 fragment = provider.v;
        if (fragment != null) {
            fragment.s().l.notifyStateC(true);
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
        final androidx.fragment.app.G_2 provider = ((androidx.fragment.app.G_2) source);
        final androidx.fragment.app.p_2 fragment = provider.v;
        if (fragment != null) {
            fragment.s().l.notifyStateF(true);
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
        final androidx.fragment.app.G_2 provider = ((androidx.fragment.app.G_2) source);
        final androidx.fragment.app.p_2 fragment = provider.v;
        if (fragment != null) {
            fragment.s().l.notifyStateD(true);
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
        final androidx.fragment.app.G_2 provider = ((androidx.fragment.app.G_2) source);
        final androidx.fragment.app.p_2 fragment = provider.v;
        if (fragment != null) {
            fragment.s().l.notifyStateG(true);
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
        final androidx.fragment.app.G_2 provider = ((androidx.fragment.app.G_2) source);
        final androidx.fragment.app.p_2 fragment = provider.v;
        if (fragment != null) {
            fragment.s().l.notifyStateA(true);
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
        final androidx.fragment.app.G_2 provider = ((androidx.fragment.app.G_2) source);
        final androidx.fragment.app.p_2 fragment = provider.v;
        if (fragment != null) {
            fragment.s().l.notifyStateL(true);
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
        final androidx.fragment.app.G_2 provider = ((androidx.fragment.app.G_2) source);
        final androidx.fragment.app.p_2 fragment = provider.v;
        if (fragment != null) {
            fragment.s().l.notifyStateJ(true);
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
        final androidx.fragment.app.G_2 provider = ((androidx.fragment.app.G_2) source);
        final androidx.fragment.app.p_2 fragment = provider.v;
        if (fragment != null) {
            fragment.s().l.notifyStateM(true);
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
            String errorMessage = (String) error.message;
            Logger.log(class$ + "failed to load mediation ad: ErrorCode = " + errorCode + ". ErrorMessage = " + errorMessage + ". ErrorDomain = " + (String) error.domain);
            listener.onFailedToLoadWithError(error.toInternalError());
            listener.onFailedToLoadWithMessage(errorCode, errorMessage);
            listener.onFailedToLoad(errorCode);
        } catch (RemoteException e) {
            Logger.logException("", e);
        }
    }

    /**
     * Kind 2 holder. `target` must be an ActivityRef whose value is a Processor, and `source` must
     * be Callbacks. Each call builds a new Dispatcher with its own queue and listener set.
     */
    @Override
    public Object get() {
        final EventQueue q = new EventQueue(2);
        final ListenerSet listeners = new ListenerSet(2);
        final H1.a_2 config = H1.a_2.f;
        final Object controller = ((ActivityRef) target).get();
        return new Dispatcher(q, listeners, config, (Processor) controller, (Callbacks) source);
    }

    /**
     * Kind 8 holder, with `source` set to the LoaderStore. Nothing is written when the store holds
     * no loaders.
     */
    public void dump(String prefix, PrintWriter writer) {
        final LoaderStore store = ((LoaderStore) source);
        if (store.loaders.i > 0) {
            writer.print(prefix);
            writer.println("Loaders:");
            // Indentation levels are prefix, prefix plus four spaces, and then two more spaces for
            // nested loader and observer lines.
            final String prefix2 = prefix + "    ";

            // store.loaders.i is the entry count, so only indexes 0 to i-1 of `f` and `b` are
            // read.
            for (int index = 0; index < store.loaders.i; ++index) {
                final g0.a_2 loaderInfo = (g0.a_2) store.loaders.f[index];
                writer.print(prefix);
                writer.print("  #");
                writer.print(store.loaders.b[index]);
                writer.print(": ");
                writer.println(loaderInfo.toString());
                writer.print(prefix2);
                writer.print("mId=");
                // mId is always printed as 0 and mArgs always as null.
                writer.print(0);
                writer.print(" mArgs=");
                writer.println((Object) null);
                writer.print(prefix2);
                writer.print("mLoader=");
                writer.println(loaderInfo.l);

                final AsyncLoader innerLoader = loaderInfo.l;
                final String loaderPrefix = prefix2 + "  ";
                writer.print(loaderPrefix);
                writer.print("mId=");
                writer.print(0);
                writer.print(" mListener=");
                writer.println(innerLoader.listener);
                // The started/content line appears only when either flag is set, and the same rule
                // applies to the abandoned/reset line below.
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

                // The callbacks and delivered-data lines are written only when loaderInfo.n is
                // set.
                if (loaderInfo.n != null) {
                    writer.print(prefix2);
                    writer.print("mCallbacks=");
                    writer.println(loaderInfo.n);
                    final g0.b_2 observer = loaderInfo.n;
                    final String prefix3 = prefix2 + "  ";
                    writer.print(prefix3);
                    writer.print("mDeliveredData=");
                    writer.println(observer.f);
                }

                writer.print(prefix2);
                writer.print("mData=");
                final Object value = loaderInfo.d();
                final StringBuilder builder = new StringBuilder(64);
                DebugDumper.appendTag(value, builder);
                builder.append("}");
                writer.println(builder.toString());
                writer.print(prefix2);
                writer.print("mStarted=");
                // Printed as true when loaderInfo.c is positive. For example, c = 0 prints false
                // and c = 2 prints true.
                writer.println(loaderInfo.c > 0);
            }
        }
    }

    @Override
    public String toString() {
        // Only kind 8 has a custom form. For an identity hash of 0x1a2b it starts
        // "LoaderManager{1a2b in ", followed by the lifecycle owner's tag and "}}".
        switch (kind) {

            case 8:
                final StringBuilder builder = new StringBuilder(128);
                builder.append("LoaderManager{");
                builder.append(Integer.toHexString(System.identityHashCode(this)));
                builder.append(" in ");
                DebugDumper.appendTag((androidx.lifecycle.s_2) target, builder);
                builder.append("}}");
                return builder.toString();

            default:
                return super.toString();
        }
    }

    /**
     * Kind 1. TaskUtils.initialize() runs after both fields are assigned.
     */
    public TaskHolder(ViewModelFactory factory) {
        this.kind = 1;
        this.source = new StubHandler();
        this.target = factory;
        TaskUtils.initialize();
    }

    /**
     * Kind 2, the only form that get() can use.
     */
    public TaskHolder(ActivityRef controller, Callbacks scheduler) {
        this.kind = 2;
        this.target = controller;
        this.source = scheduler;
    }

    /**
     * Kind 8. The LoaderStore is obtained through ViewModelFactory with LoaderStore.FACTORY, and
     * dump() and toString() rely on it.
     */
    public TaskHolder(androidx.lifecycle.s_2 lifecycleOwner, androidx.lifecycle.b0_2 factory) {
        this.kind = 8;
        this.target = lifecycleOwner;
        this.source = (LoaderStore) new ViewModelFactory(factory, LoaderStore.FACTORY).get(LoaderStore.class);
    }

    /**
     * Kind 6. It starts with an empty copy-on-write list that the notifyState methods iterate.
     */
    public TaskHolder(G_2 provider) {
        kind = 6;
        target = new CopyOnWriteArrayList();
        source = provider;
    }

    /**
     * Kind 11. The wrapper keys are copied into a new HashSet, so later changes to the builder's
     * collection do not affect parseStream().
     */
    public TaskHolder(Holder builder) {
        this.kind = 11;
        this.target = (JsonReaderFactory) builder.jsonFactory;
        this.source = new HashSet((Collection) builder.wrapperKeys);
    }

    public TaskHolder(int n) {
        this.kind = n;

        // Kind 9 leaves `source` and `target` null. Every other n gets a fresh Object target and
        // an empty ListenerList source, which is the path getInstance() takes with n = 0.
        switch (n) {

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
     * Kind 11 holder. With no wrapper keys, parsing starts at the top of the stream.
     */
    public Object parseStream(InputStream in2, Class klass) throws UnsupportedEncodingException, JsonException {
        final JsonSource factory = ((JsonSource) ((JsonReaderFactory) target));
        final JsonBinder binder = new JsonBinder(factory, factory.backend.createReader(in2));
        final HashSet wrapperKeys = (HashSet) source;
        if (!wrapperKeys.isEmpty()) {
            // The content has to be wrapped in one of the given keys.
            try {
                // The condition is false both when no wrapper key is found and when the reader
                // stops on END_OBJECT.
                z2.b0_2.c(binder.skipToKey(wrapperKeys) != null && binder.currentToken() != u3.g_2.END_OBJECT, "wrapper key(s) not found: %s", wrapperKeys);
            } catch (Throwable e) {
                // The binder is closed on any throwable from the key search before the throwable
                // is rethrown. On success, it is handed open to parse().
                binder.close();
                throw e;
            }
        }
        return binder.parse(klass, true);
    }
}
