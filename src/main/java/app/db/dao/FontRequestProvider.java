/*
 * Holds six untyped fields whose meaning depends on which constructor built the instance, as
 * recorded in kind. Kind 0 wraps a Room database and its insert adapter for transactional sheet
 * inserts. Kind 1 holds five suppliers that get() combines into a new ScannerImpl. Kind 2
 * describes a font request that toString renders, and kind 3 fills lists of native ad images and
 * mute reasons over a binder. Each method casts the fields to the types its matching constructor
 * stored, so it expects an instance built by that constructor.
 */
package app.db.dao;

import java.util.function.Supplier;

import app.ads.offline.AbstractSdkVersionStub;
import app.ads.offline.SdkInfoHolder;
import app.ads.offline.SdkVersionBinderProxy;
import app.ads.offline.SdkVersionInterface;

import app.work.db.DeleteAdapter;
import app.work.db.InsertAdapter;
import app.work.db.PreparedStatementFactory;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Base64;

import com.evlera.barcode2sheets.room.entities.SheetInfo;
import com.evlera.barcode2sheets.room.roomdb.DatabaseClient_Impl;
import com.google.android.gms.internal.play_billing.BaseBinderProxy;

import engine.ScannerImpl;

import image.ImageConfig;

import reader.ReaderConfig;

import scan.ScanSettings;

import scanner.ScannerConfig;

import util.CertificatesList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import listeners.SelectionListener;

import androidx.room.RoomDatabase;

import adsclient.Logger;
import nativeads.NativeAdBinder;
import nativeads.NativeAdImage;
import nativeads.NativeAdImageProxy;
import nativeads.NativeAdImageWrapper;
import nativeads.Parcels;

public final class FontRequestProvider implements Supplier {
    /**
     * Set once by each constructor (0 database, 1 scanner suppliers, 2 font request, 3 native ad);
     * toString is the only method that branches on it.
     */
    public final int kind;
    public Object providerAuthority;
    public Object query;
    public Object certificates;
    public Object providerPackage;
    public Object identifier;

    /**
     * Expects the kind 0 layout, where providerAuthority is the database and providerPackage its
     * insert adapter. The insert runs inside one transaction, so either all given sheets are
     * written or, if the adapter throws, the transaction is rolled back.
     */
    public long[] insertSheets(SheetInfo... sheetInfoArr) {
        RoomDatabase roomDatabase = ((DatabaseClient_Impl) this.providerAuthority);
        // Room throws here when called on the main thread, unless the database allows main-thread
        // queries; this happens before any transaction is opened.
        roomDatabase.assertNotMainThread();
        roomDatabase.beginTransaction();

        try {
            long[] ids = ((InsertAdapter) this.providerPackage).insertAndReturnIdsArray(sheetInfoArr);
            // Reached only when the insert returned normally; without this mark, endTransaction
            // rolls the inserts back.
            roomDatabase.setTransactionSuccessful();
            return ids;
        } finally {
            // Runs on success and on exception alike, so the transaction is always closed; it
            // commits only when it was marked successful above.
            roomDatabase.endTransaction();
        }
    }

    @Override
    public Object get() {
        // Every call asks each supplier again, so each call builds a new ScannerImpl from whatever
        // the suppliers return at that moment; a supplier returning another type makes its cast
        // throw ClassCastException.
        Executor executor = (Executor) ((Supplier) this.providerAuthority).get();
        ScanSettings scanSettings = (ScanSettings) ((Supplier) this.providerPackage).get();
        ScannerConfig scannerConfig = (ScannerConfig) ((Supplier) this.query).get();
        ReaderConfig readerConfig = (ReaderConfig) ((Supplier) this.certificates).get();
        ImageConfig imageConfig = (ImageConfig) ((Supplier) this.identifier).get();
        return new ScannerImpl(executor, scanSettings, scannerConfig, readerConfig, imageConfig);
    }

    /**
     * Leaves every field null, so callers must assign the public fields before calling a method
     * that reads them.
     */
    public FontRequestProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 2:
                StringBuilder sb = new StringBuilder();
                // Kind 2 only. A null query prints as "null" through string concatenation; the
                // other three fields were checked for null in the constructor.
                sb.append("FontRequest {mProviderAuthority: " + ((String) this.providerAuthority) + ", mProviderPackage: " + ((String) this.providerPackage) + ", mQuery: " + ((String) this.query) + ", mCertificates:");

                // certificates is a list of lists, and each outer entry becomes one bracketed
                // group; for example, one entry holding two byte arrays appends ' [ "A" "B" ]',
                // where A and B are their Base64 forms.
                for (int i = 0; i < ((List) this.certificates).size(); ++i) {
                    sb.append(" [");
                    // Each entry is itself a list of byte arrays. Base64's default encoding ends
                    // each value with a newline.
                    List<byte[]> certs = (List) ((List) this.certificates).get(i);

                    for (int j = 0; j < certs.size(); ++j) {
                        sb.append(" \"");
                        sb.append(Base64.encodeToString(certs.get(j), Base64.DEFAULT));
                        sb.append("\"");
                    }

                    sb.append(" ]");
                }

                sb.append("}");
                // Appended after the closing brace, so the text always ends with
                // '}mCertificatesArray: 0'.
                sb.append("mCertificatesArray: 0");
                return sb.toString();
            default:
                // Kinds 0, 1 and 3 use Object's default class-name-and-hash form.
                return super.toString();
        }
    }

    /**
     * Kind 0: every adapter and statement factory is built on the same database instance that
     * insertSheets later opens its transaction on.
     */
    public FontRequestProvider(DatabaseClient_Impl databaseClient_Impl) {
        this.kind = 0;
        this.providerAuthority = databaseClient_Impl;
        this.providerPackage = new InsertAdapter(databaseClient_Impl, 7);
        this.query = new DeleteAdapter(databaseClient_Impl, 3);
        new DeleteAdapter(databaseClient_Impl, 4);
        this.certificates = new PreparedStatementFactory(databaseClient_Impl, 23);
        this.identifier = new PreparedStatementFactory(databaseClient_Impl, 24);
    }

    public FontRequestProvider(String providerAuthority, String providerPackage, String query, List certificates) {
        // The getClass() calls below serve as null checks: a null authority, package or
        // certificates list throws NullPointerException before the field is stored, while query
        // may be null.
        this.kind = 2;
        // Authority, package and certificates are required.
        providerAuthority.getClass();
        this.providerAuthority = providerAuthority;
        providerPackage.getClass();
        this.providerPackage = providerPackage;
        this.query = query;
        certificates.getClass();
        this.certificates = certificates;
        // Joins all three strings with hyphens; for example, authority "a", package "b" and query
        // "q" give "a-b-q", and a null query gives "a-b-null".
        this.identifier = providerAuthority + "-" + providerPackage + "-" + query;
    }

    /**
     * Kind 3: makes four separate binder calls, each in its own try block, so a RemoteException in
     * one is logged and the rest still run. Results land in providerPackage (image wrappers),
     * identifier (mute-reason holders) and query (main image or null).
     */
    public FontRequestProvider(NativeAdBinder nativeAdBinder) {
        this.kind = 3;
        int reasonIndex = 0;
        this.providerPackage = new ArrayList();
        this.certificates = new CertificatesList(2);
        this.identifier = new ArrayList();
        this.providerAuthority = nativeAdBinder;
        NativeAdImageWrapper mainImage = null;

        try {
            // The reply is read as a list. Only IBinder entries become images, and non-binder or
            // null entries are skipped, so the image list can be shorter than the reply.
            Parcel parcel = nativeAdBinder.transactAndReadException(nativeAdBinder.obtainAndWriteInterfaceToken(), 3);
            ArrayList list = parcel.readArrayList(Parcels.CLASS_LOADER);
            // The reply parcel is returned to the pool once the list has been read from it.
            parcel.recycle();
            if (list != null) {
                int size = list.size();
                int imageIndex = 0;
                while (imageIndex < size) {
                    Object item = list.get(imageIndex);
                    imageIndex++;
                    NativeAdImage image;
                    if (item instanceof IBinder) {
                        IBinder binder = (IBinder) item;
                        if (binder != null) {
                            // queryLocalInterface returns the implementation itself when the
                            // binder lives in this process; otherwise a proxy is built that
                            // forwards calls across the binder.
                            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeAdImage");
                            if (localInterface instanceof NativeAdImage) {
                                image = (NativeAdImage) localInterface;
                            } else {
                                image = new NativeAdImageProxy(binder);
                            }
                        } else {
                            image = null;
                        }
                    } else {
                        image = null;
                    }
                    if (image != null) {
                        ((ArrayList) this.providerPackage).add(new NativeAdImageWrapper(image));
                    }
                }
            }
        } catch (RemoteException e) {
            // Logged with an empty message; construction continues with the next binder call.
            Logger.log("", e);
        }

        try {
            BaseBinderProxy binderProxy = (NativeAdBinder) this.providerAuthority;
            // Same binder as above, read back from providerAuthority; this reply lists
            // mute-this-ad reasons, which are collected the same way as the images but into
            // identifier.
            Parcel parcel = binderProxy.transactAndReadException(binderProxy.obtainAndWriteInterfaceToken(), 23);
            ArrayList list = parcel.readArrayList(Parcels.CLASS_LOADER);
            parcel.recycle();
            if (list != null) {
                int size = list.size();
                while (reasonIndex < size) {
                    Object item = list.get(reasonIndex);
                    reasonIndex++;
                    SdkVersionInterface reason;
                    if (item instanceof IBinder) {
                        IBinder binder = (IBinder) item;
                        int versionCode = AbstractSdkVersionStub.VERSION_CODE;
                        if (binder != null) {
                            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IMuteThisAdReason");
                            if (localInterface instanceof SdkVersionInterface) {
                                reason = (SdkVersionInterface) localInterface;
                            } else {
                                // A remote reason is wrapped in a proxy that carries the same
                                // interface descriptor.
                                reason = new SdkVersionBinderProxy(binder, "com.google.android.gms.ads.internal.client.IMuteThisAdReason", 1);
                            }
                        } else {
                            reason = null;
                        }
                    } else {
                        reason = null;
                    }
                    if (reason != null) {
                        ((ArrayList) this.identifier).add(new SdkInfoHolder(reason));
                    }
                }
            }
        } catch (RemoteException e) {
            Logger.log("", e);
        }

        try {
            BaseBinderProxy binderProxy = (NativeAdBinder) this.providerAuthority;
            Parcel parcel = binderProxy.transactAndReadException(binderProxy.obtainAndWriteInterfaceToken(), 5);
            // This reply carries a single binder rather than a list; a null binder leaves the main
            // image null.
            IBinder binder = parcel.readStrongBinder();
            NativeAdImage image;
            if (binder == null) {
                image = null;
            } else {
                IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeAdImage");
                if (localInterface instanceof NativeAdImage) {
                    image = (NativeAdImage) localInterface;
                } else {
                    image = new NativeAdImageProxy(binder);
                }
            }
            parcel.recycle();
            if (image != null) {
                mainImage = new NativeAdImageWrapper(image);
            }
        } catch (RemoteException e) {
            Logger.log("", e);
        }

        // Assigned after the attempt, so query stays null when the call failed or returned no
        // image.
        this.query = mainImage;

        try {
            // As with the calls above, a RemoteException from getController is only logged, so
            // binder failures never make this constructor throw.
            if (((NativeAdBinder) this.providerAuthority).getController() != null) {
                new SelectionListener(((NativeAdBinder) this.providerAuthority).getController());
            }
        } catch (RemoteException e) {
            Logger.log("", e);
        }
    }

    /**
     * Kind 1: the argument order matches the ScannerImpl constructor that get() calls, namely the
     * executor, scan settings, scanner config, reader config and image config suppliers.
     */
    public FontRequestProvider(Supplier callbacks, Supplier callbacks1, Supplier sdkSupplier, Supplier callbacks2, Supplier callbacks3) {
        this.kind = 1;
        this.providerAuthority = callbacks;
        this.providerPackage = callbacks1;
        this.query = sdkSupplier;
        this.certificates = callbacks2;
        this.identifier = callbacks3;
    }
}
