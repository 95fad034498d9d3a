/*
 * A single class serves several unrelated callback and helper roles, chosen by the constructor
 * that builds it. Each constructor fills the untyped primary and secondary slots with different
 * objects and records a kind tag. Each interface method casts those slots to the types it needs,
 * so calling a method on an instance built for another role fails with a ClassCastException. The
 * roles are: replacing column settings in a Room transaction, enqueueing an upload job, collecting
 * key=value text, Reed-Solomon encoding with a growing cache of generator polynomials, posting
 * font results, building a backend registry, registering a location listener, and reporting
 * mediation ad failures.
 */
package app.scanner.support;

import androidx.core.provider.FontsContractCompat;


import androidx.room.SharedSQLiteStatement;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import fontprovider.TypefaceResult;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;

import app.camera.StateObserver;
import app.work.db.PreparedStatementFactory;

import app.task.Callback;
import app.task.Listener;

import com.evlera.barcode2sheets.MainActivity;
import com.evlera.barcode2sheets.room.entities.ColSetting;
import com.evlera.barcode2sheets.room.entities.ScanInfo;
import com.evlera.barcode2sheets.room.roomdb.DatabaseClient;
import com.evlera.barcode2sheets.room.roomdb.DatabaseClient_Impl;
import com.evlera.barcode2sheets.util.tasks.UploadWorker;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.location.LocationRequest;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.Feature;
import com.google.android.gms.internal.play_billing.BaseBinderProxy;

import app.db.dao.SettingDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import androidx.room.RoomDatabase;
import com.google.android.datatransport.runtime.backends.MetadataBackendRegistry_Factory;

import androidx.sqlite.db.SupportSQLiteStatement;

import adsclient.AdAdapterHolder;
import adsclient.AdListenerProxy;
import adsclient.Logger;
import api.error.MediationError;

import reedsolomon.GenericGF;
import reedsolomon.GenericGFPoly;

import app.listeners.SourceWrapper;

import androidx.work.Data;

import locationservice.ClientLocationRequest;
import locationservice.ConnectedLocationClient;
import locationservice.LegacyRegistrationRequest;
import locationservice.LegacyResultCallback;
import locationservice.ListenerRegistration;
import locationservice.ListenerRegistrationRequest;
import locationservice.LocationListenerTransport;
import locationservice.LocationServiceProxy;
import locationservice.OptionalParcel;
import locationservice.StatusCallback;

import com.google.android.datatransport.runtime.dagger.internal.InstanceFactory;
import com.google.android.gms.tasks.TaskCompletionSource;
import javax.inject.Provider;

public final class MultiTask implements Provider, Callback, Listener, api.model.Callback, RemoteCall {

    /**
     * Each constructor sets this tag, but only toString reads it, where 7 selects the key=value
     * format and every other value falls back to Object.toString.
     */
    public final int kind;    // class kind

    /**
     * The type held here depends on the constructor, and each method below casts it to the type
     * that method needs.
     */
    public Object primary;
    public Object secondary;

    public MultiTask() {
        this.kind = 5;
    }

    // Clears the stored column settings and inserts the new ones inside one transaction.
    @Override
    public void run() {
        // This path needs primary to hold a ColSetting array and secondary a SourceWrapper, as the
        // kind-5 constructor leaves them unset and expects them to be assigned afterwards.
        SettingDao dao = ((SourceWrapper) this.secondary).dao;
        ColSetting[] settings = (ColSetting[]) this.primary;
        RoomDatabase database = (DatabaseClient_Impl) dao.database;
        // The outer transaction makes the delete and the insert one atomic change: if insertAll
        // throws, endTransaction runs without setTransactionSuccessful and the delete is rolled
        // back too.
        database.beginTransaction();
        try {
            database.assertNotSuspendingTransaction();
            SharedSQLiteStatement statement = (PreparedStatementFactory) dao.deleteAllStatement;
            SupportSQLiteStatement compiled = statement.acquire();
            try {
                // This is nested inside the outer transaction, so its success mark does not commit
                // anything by itself; the delete becomes permanent only when the outer transaction
                // ends successfully.
                database.beginTransaction();
                try {
                    compiled.executeUpdateDelete();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            } finally {
                // The compiled statement is returned to the shared statement in a finally block,
                // so it can be reused even when the delete throws.
                statement.release(compiled);
            }
            dao.insertAll(settings);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void onFinished() {
        int flags = MainActivity.NO_FLAGS;
        // Here primary must be a ScanInfo and secondary the MainActivity that owns the work
        // request and its observer.
        MainActivity activity = (MainActivity) this.secondary;

        HashMap<String, Object> map = new HashMap<>();
        // The worker input holds one key whose value is a one-element array with the finished
        // scan's id.
        map.put("PARAM_IDS", new Long[]{((ScanInfo) this.primary).getId()});
        Data inputData = new Data(map);
        Data.toByteArrayInternalV1(inputData);

        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(UploadWorker.class);
        builder.setInputData(inputData);
        OneTimeWorkRequest request = builder.build();

        WorkManager.getInstance(activity).enqueue(request);

        // Observe the state of the enqueued upload request.
        WorkManager workManagerImpl = WorkManager.getInstance(activity);
        // The observer is bound to the activity's lifecycle, so LiveData stops delivering state
        // changes once the activity is destroyed.
        workManagerImpl.getWorkInfoByIdLiveData(request.getId()).observe(activity, new StateObserver(activity, 5));
    }

    /**
     * The owner is kept only so toString can print its simple class name; the list collects the
     * entries added by addEntry.
     */
    public MultiTask(Object owner) {
        this.kind = 7;
        this.secondary = owner;
        this.primary = new ArrayList<String>();
    }

    /**
     * The third argument is not stored.
     */
    public MultiTask(String settingValue, E2.b_2 source, e3.e unused) {
        this.kind = 6;
        this.primary = settingValue;
        this.secondary = source;
    }

    /**
     * Here primary holds this class's name and secondary the sheet-info DAO from the database
     * instance for the application.
     */
    public MultiTask(Application application) {
        this.kind = 0;
        this.primary = MultiTask.class.getName();
        this.secondary = DatabaseClient.getInstance(application).sheetInfoDao();
    }

    /**
     * Entries are kept in insertion order and duplicates are kept; a null value is written as the
     * text null, so addEntry("a", null) stores "a=null".
     */
    public void addEntry(String key, Object obj) {
        String entry = key + "=" + String.valueOf(obj);
        ((ArrayList<String>) primary).add(entry);
    }

    public MultiTask(GenericGF field) {
        this.kind = 9;
        this.primary = field;
        // The cache starts with the constant polynomial 1, so index d of the list always holds the
        // generator of degree d.
        this.secondary = new ArrayList<GenericGFPoly>();
        ((ArrayList<GenericGFPoly>) secondary).add(new GenericGFPoly(field, new int[] { 1 }));
    }

    // Replaces the last numECBytes entries of recvCode with the Reed-Solomon error correction bytes.
    public void encodeReedSolomon(int[] recvCode, int numECBytes) {
        // A zero count is rejected here; numDataBytes is then recvCode.length minus numECBytes and
        // must stay positive, so a 5-element array allows at most 4 EC bytes.
        if (numECBytes == 0) {
            throw new IllegalArgumentException("No error correction bytes");
        }
        int numDataBytes = recvCode.length - numECBytes;
        if (numDataBytes <= 0) {
            throw new IllegalArgumentException("No data bytes provided");
        }
        ArrayList<GenericGFPoly> generators = (ArrayList<GenericGFPoly>) secondary;
        int genSize = generators.size();
        GenericGF field = (GenericGF) primary;
        if (numECBytes >= genSize) {
            GenericGFPoly lastGenerator = generators.get(generators.size() - 1);
            // Missing generators are built in order, each multiplying the previous one by (x +
            // α^(degree-1+generatorBase)), where subtraction equals addition in this field.
            // Example: with only [1] cached and numECBytes 2, degrees 1 and 2 are added, giving
            // (x+α^b)(x+α^(b+1)) at index 2.
            for (int degree = generators.size(); degree <= numECBytes; degree++) {
                int[] factor = new int[2];
                factor[0] = 1;
                int expIndex = degree - 1 + field.generatorBase;
                factor[1] = field.expTable[expIndex];
                if (factor[0] == 0) {
                    int firstNonZero;
                    for (firstNonZero = 1; firstNonZero < 2 && factor[firstNonZero] == 0; firstNonZero++) {}
                    if (firstNonZero == 2) {
                        factor = new int[]{0};
                    } else {
                        int remaining = 2 - firstNonZero;
                        int[] trimmed = new int[remaining];
                        System.arraycopy(factor, firstNonZero, trimmed, 0, remaining);
                        factor = trimmed;
                    }
                }
                GenericGF generatorField = lastGenerator.field;
                if (!generatorField.equals(field)) {
                    throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
                }
                if (!lastGenerator.isZero() && factor[0] != 0) {
                    int[] lastCoefficients = lastGenerator.coefficients;
                    int lastLength = lastCoefficients.length;
                    int factorLength = factor.length;
                    // Schoolbook multiplication: a product of lengths m and n has m+n-1
                    // coefficients, and the ^= shows that adding terms in this field is XOR.
                    int[] product = new int[lastLength + factorLength - 1];
                    for (int i = 0; i < lastLength; i++) {
                        int coefficient = lastCoefficients[i];
                        for (int j = 0; j < factorLength; j++) {
                            product[i + j] ^= generatorField.multiply(coefficient, factor[j]);
                        }
                    }
                    lastGenerator = new GenericGFPoly(generatorField, product);
                } else {
                    // A zero factor or a zero previous generator gives the field's zero polynomial
                    // instead of a product.
                    lastGenerator = generatorField.zero;
                }
                generators.add(lastGenerator);
            }
        }
        // The cached list grows across calls, so a later call with the same or a smaller count
        // reuses this generator without rebuilding it.
        GenericGFPoly generator = generators.get(numECBytes);
        int[] coef = new int[numDataBytes];
        System.arraycopy(recvCode, 0, coef, 0, numDataBytes);
        if (numDataBytes == 0) {
            throw new IllegalArgumentException();
        }
        // Leading zero data coefficients are dropped so the polynomial's degree is exact: {0,0,5}
        // becomes {5}, and all zeros becomes {0}.
        if (numDataBytes > 1 && coef[0] == 0) {
            int firstNonZero;
            for (firstNonZero = 1; firstNonZero < numDataBytes && coef[firstNonZero] == 0; firstNonZero++) {}
            if (firstNonZero == numDataBytes) {
                coef = new int[]{0};
            } else {
                int remaining = numDataBytes - firstNonZero;
                int[] trimmed = new int[remaining];
                System.arraycopy(coef, firstNonZero, trimmed, 0, remaining);
                coef = trimmed;
            }
        }
        if (numECBytes < 0) {
            throw new IllegalArgumentException();
        }
        int netCnt = coef.length;
        // Appending numECBytes zero coefficients multiplies the data by x^numECBytes, so {5} with
        // 2 EC bytes becomes {5,0,0}; multiplying by 1 leaves each value unchanged.
        int[] shifted = new int[netCnt + numECBytes];
        for (int i = 0; i < netCnt; i++) {
            shifted[i] = field.multiply(coef[i], 1);
        }
        GenericGFPoly info = new GenericGFPoly(field, shifted);
        if (!field.equals(generator.field)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        if (generator.isZero()) {
            throw new IllegalArgumentException("Divide by 0");
        }
        int generatorDegree = generator.getDegree();
        int[] generatorCoefficients = generator.coefficients;
        // Coefficients are stored highest power first, so index length-1-degree picks the leading
        // coefficient.
        int leadingTerm = generatorCoefficients[generatorCoefficients.length - 1 - generatorDegree];
        if (leadingTerm == 0) {
            throw new ArithmeticException();
        }
        int leadingLog = field.logTable[leadingTerm];
        // Because α^(size-1) is 1, α^(size-1-log t) is the multiplicative inverse of t; in a
        // 256-element field a term with log 3 has inverse α^252.
        int inverseIndex = field.size - leadingLog - 1;
        int inverseLeadingTerm = field.expTable[inverseIndex];
        GenericGFPoly quotient;
        GenericGFPoly zero = quotient = field.zero;
        GenericGFPoly term;
        // Polynomial long division of info by generator; info ends up as the remainder.
        for (; info.getDegree() >= generator.getDegree() && !info.isZero(); info = info.addOrSubtract(term)) {
            int degreeDifference = info.getDegree() - generator.getDegree();
            int infoDegree = info.getDegree();
            int[] infoCoefficients = info.coefficients;
            // Scaling by the inverse of the generator's leading term makes the subtracted term's
            // leading coefficient equal info's, so each step cancels info's top term.
            int scale = field.multiply(infoCoefficients[infoCoefficients.length - 1 - infoDegree], inverseLeadingTerm);
            if (degreeDifference < 0) {
                throw new IllegalArgumentException();
            }
            GenericGF generatorField = generator.field;
            if (scale == 0) {
                term = generatorField.zero;
            } else {
                int generatorLength = generatorCoefficients.length;
                // The trailing degreeDifference zeros shift the scaled generator up by that many
                // powers, lining up its top term with info's.
                int[] product = new int[generatorLength + degreeDifference];
                for (int i = 0; i < generatorLength; i++) {
                    product[i] = generatorField.multiply(generatorCoefficients[i], scale);
                }
                term = new GenericGFPoly(generatorField, product);
            }
            if (degreeDifference < 0) {
                throw new IllegalArgumentException();
            }
            GenericGFPoly monomial;
            if (scale == 0) {
                monomial = zero;
            } else {
                degreeDifference++;
                int[] monomialCoefficients = new int[degreeDifference];
                monomialCoefficients[0] = scale;
                monomial = new GenericGFPoly(field, monomialCoefficients);
            }
            // The quotient is built up term by term, but only the remainder is written into
            // recvCode.
            quotient = quotient.addOrSubtract(monomial);
        }
        int[] rmInformation = (new GenericGFPoly[]{quotient, info})[1].coefficients;
        // The remainder can have fewer than numECBytes coefficients, so zeros pad the front of the
        // EC area. Example: 3 data bytes, 2 EC bytes and a one-coefficient remainder r give
        // recvCode[3]=0 and recvCode[4]=r.
        int numZeroCoefficients = numECBytes - rmInformation.length;
        for (int i = 0; i < numZeroCoefficients; i++) {
            recvCode[numDataBytes + i] = 0;
        }
        System.arraycopy(rmInformation, 0, recvCode, numDataBytes + numZeroCoefficients, rmInformation.length);
    }

    /**
     * General constructor; the caller chooses the kind and must supply slot contents that match
     * the methods it will call.
     */
    public MultiTask(int kind, Object primary, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    public void postResult(TypefaceResult result) {
        int resultCode = result.result;
        // This path needs secondary to hold the Handler and primary the font request callback.
        Handler handler = (Handler) this.secondary;
        FontsContractCompat.FontRequestCallback callback = (FontsContractCompat.FontRequestCallback) this.primary;
        // A code of 0 posts the typeface, and any other code posts the code itself. Either way the
        // callback runs on the handler's thread, not the caller's.
        if (resultCode == 0) {
            handler.post(() -> callback.onTypefaceRetrieved(result.typeface));
            return;
        }
        handler.post(() -> callback.onTypefaceRequestFailed(resultCode));
    }

    @Override
    public Object get() {
        // The context comes from the instance factory in primary and the second dependency from
        // the provider in secondary; both are read on each call before being passed to
        // newInstance.
        Context context = (Context) ((InstanceFactory) this.primary).get();
        Object provided = ((Provider) this.secondary).get();
        return MetadataBackendRegistry_Factory.newInstance(context, provided);
    }

    @Override
    public String toString() {
        switch (kind) {
            case 7:
                {
                    // Example: an owner of class Foo with entries a=1 and b=null prints as
                    // Foo{a=1, b=null}.
                    StringBuilder sb = new StringBuilder(100);
                    sb.append(this.secondary.getClass().getSimpleName());
                    sb.append('{');
                    ArrayList<String> values = (ArrayList<String>) this.primary;
                    int valueCount = values.size();
                    for (int ai = 0; ai < valueCount; ai++) {
                        sb.append(values.get(ai));
                        if (ai < valueCount - 1) {
                            sb.append(", ");
                        }
                    }
                    return sb.append('}').toString();
                }
            default:
                return super.toString();
        }
    }

    /**
     * The flag is not stored, and unlike the three-argument constructor this one takes secondary
     * before primary.
     */
    public MultiTask(Object secondary, Object primary, int kind, boolean flag) {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }

    @Override
    public void accept(Object client, Object callback) throws RemoteException {
        TaskCompletionSource completionSource = (TaskCompletionSource) callback;
        ConnectedLocationClient locationClient = (ConnectedLocationClient) client;
        ListenerRegistration registration = (ListenerRegistration) this.primary;
        LocationRequest req = (LocationRequest) this.secondary;

        ListenerHolder listenerHolder = registration.getListenerHolder();
        ListenerHolder.ListenerKey key = listenerHolder.getListenerKey();
        // A listener holder without a key stops registration here with a NullPointerException
        // before any state changes.
        Objects.requireNonNull(key);
        Feature[] featureList = locationClient.getAvailableFeatures();
        boolean startNew = false;
        // When the connected service reports no features, or lacks location_updates_with_callback
        // at version 1 or higher, the legacy registration path is used.
        if (featureList != null) {
            Feature feature = null;
            for (int i = 0; i < featureList.length; i++) {
                Feature next = featureList[i];
                if ("location_updates_with_callback".equals(next.getName())) {
                    feature = next;
                    break;
                }
            }
            if (feature != null && feature.getVersion() >= 1L) {
                startNew = true;
            }
        }
        // Holding the transport map's lock across the map update and the remote call serializes
        // registrations on this client, so two calls for the same key cannot both install a
        // transport.
        synchronized (locationClient.listenerTransports) {
            LocationListenerTransport oldTransport = (LocationListenerTransport) locationClient.listenerTransports.get(key);
            LocationListenerTransport transport;
            // On the legacy path an existing transport for the key is reused with the new holder,
            // and oldTransport is cleared so nothing is passed on as replaced.
            if (oldTransport != null && !startNew) {
                oldTransport.setListenerHolder(listenerHolder);
                transport = oldTransport;
                oldTransport = null;
            } else {
                // Otherwise a fresh transport replaces any mapped one; on the new path,
                // oldTransport still holds the replaced transport (or null) for the request below.
                transport = new LocationListenerTransport(registration);
                locationClient.listenerTransports.put(key, transport);
            }
            if (startNew) {
                BaseBinderProxy service = (LocationServiceProxy) locationClient.getService();
                // The key is tagged with its simple name plus the identity hash of its listener, so
                // two keys with equal content but different objects stay distinct.
                String listenerId = key.toIdString();
                // The request carries the replaced and the new transport, and the status callback
                // completes the task source when the service answers.
                ListenerRegistrationRequest registrationRequest = new ListenerRegistrationRequest(2, oldTransport, transport, null, listenerId);
                StatusCallback statusCallback = new StatusCallback(null, completionSource);
                Parcel parcel = service.obtainAndWriteInterfaceToken();
                OptionalParcel.write(parcel, registrationRequest);
                OptionalParcel.write(parcel, req);
                parcel.writeStrongBinder(statusCallback);
                // Transaction code 88 is used for the callback-based registration; a
                // RemoteException from it leaves the map already updated.
                service.transactAndReadExceptionReturnVoid(parcel, 88);
            } else {
                BaseBinderProxy service = (LocationServiceProxy) locationClient.getService();
                ClientLocationRequest clientRequest = new ClientLocationRequest(req, null, false, false, false, false, Long.MAX_VALUE);
                // On the legacy path the result callback gets both the task source and the
                // transport to report the outcome.
                LegacyResultCallback resultCallback = new LegacyResultCallback(completionSource, transport);
                String listenerId = key.toIdString();
                LegacyRegistrationRequest legacyRequest = new LegacyRegistrationRequest(1, clientRequest, null, transport, null, resultCallback, listenerId);
                Parcel parcel = service.obtainAndWriteInterfaceToken();
                OptionalParcel.write(parcel, legacyRequest);
                // Transaction code 59 is used for the legacy registration.
                service.transactAndReadExceptionReturnVoid(parcel, 59);
            }
        }
    }

    @Override
    public void accept(MediationError mediationError) {
        // This path needs primary to be the ad listener proxy and secondary the holder of the
        // adapter whose class name is logged.
        AdListenerProxy adListenerProxy = (AdListenerProxy) this.primary;
        String adapterName = ((AdAdapterHolder) this.secondary).adapter.getClass().getCanonicalName();
        int errorCode = mediationError.code;
        String errorMessage = mediationError.message;
        try {
            Logger.log(adapterName + "failed to load mediation ad: ErrorCode = " + errorCode + ". ErrorMessage = " + errorMessage
                    + ". ErrorDomain = " + mediationError.domain);
            // The listener is notified in three forms, from the full internal error down to the
            // bare code; a RemoteException from any of them skips the rest and is only logged.
            adListenerProxy.onFailedToLoadWithError(mediationError.toInternalError());
            adListenerProxy.onFailedToLoadWithMessage(errorCode, errorMessage);
            adListenerProxy.onFailedToLoad(errorCode);
        } catch (RemoteException ex) {
            Logger.logError("", ex);
        }
    }
}
