/*
 * Holds two unrelated setups that share the same fields. The Context constructor prepares an
 * append of rows to one column of a Google Sheet. writeValues sends that append through the client
 * that getSheetsService builds once and caches. It retries a single 429, and on a 400 it may add
 * the missing sheet and write again. The AssetManager constructor instead keeps a listener, an
 * executor, a File and SDK-specific bytes, which openAssetStream and postCallback use. Each method
 * casts fields to the type its own constructor stored, so the methods of one setup fail with
 * ClassCastException on an object built by the other.
 */
package sheets;

import app.util.AccountUtils;

import android.accounts.Account;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Executor;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.Preconditions;
import com.google.api.services.sheets.v4.Sheets;
import com.google.api.services.sheets.v4.model.AddSheetRequest;
import com.google.api.services.sheets.v4.model.AppendValuesResponse;
import com.google.api.services.sheets.v4.model.BatchUpdateSpreadsheetRequest;
import com.google.api.services.sheets.v4.model.Request;
import com.google.api.services.sheets.v4.model.SheetProperties;
import com.google.api.services.sheets.v4.model.ValueRange;

/**
 * Write actual update to Sheets
 */
public final class SheetsWriter {
    /**
     * The Context constructor uses the class name here; the asset constructor takes a caller tag.
     */
    public final String TAG;
    public final Object column; // column letter, or the File
    public final Object spreadsheetId; // spreadsheet id, or the CompressionListener
    public final Serializable sheetName; // sheet name, or the SDK version bytes
    /**
     * When true, a 400 from the append is taken to mean the sheet is missing, and one add-sheet
     * attempt follows. writeValues clears it before writing again.
     */
    public boolean createSheetIfMissing;
    public Object executor; // rows to write, or the callback Executor

    /**
     * Setup for asset access: context and service stay null, so getSheetsService and writeValues
     * are not usable on this object.
     */
    public SheetsWriter(AssetManager assetManager, Executor executor, threading.CompressionListener callback,
                        String tag, File file) {
        createSheetIfMissing = false;
        this.executor = executor;
        spreadsheetId = callback;
        TAG = tag;
        column = file;

        byte[] versionBytes;
        int api = Build.VERSION.SDK_INT;
        if(api < 24) {
            versionBytes = null;
        } else {
            // Picks the byte set by SDK band: 24–25, 26, 27, 28–30 and 31 or above. Example: API
            // 29 selects API_28_30; below 24 the field stays null.
            versionBytes = api < 31? (api <= 25? threading.SdkVersionBytes.API_24_25 : api == 26? threading.SdkVersionBytes.API_26 : api == 27? threading.SdkVersionBytes.API_27 : threading.SdkVersionBytes.API_28_30) : threading.SdkVersionBytes.API_31_PLUS;
        }
        sheetName = versionBytes;
    }

    /**
     * Setup for writeValues. The rows are not taken here, so a caller must store an ArrayList of
     * rows in executor before writing.
     */
    public SheetsWriter(Context context, String id, String name, String column, boolean createSheetIfMissing) {
        TAG = SheetsWriter.class.getName();
        this.context = context;
        spreadsheetId = id;
        sheetName = name;
        this.column = column;
        this.createSheetIfMissing = createSheetIfMissing;
    }

    /**
     * Writes the stored rows into the column of the sheet, adding the sheet when allowed
     *
     * @return SheetResult (true, null) on success
     */
    public sync.SheetResult writeValues() throws SheetsException, IOException {
        // Checks run in order before any network use. Code 2 means an empty id and code 3 an empty
        // name; getSheetsService adds code 1 for a missing sign-in.
        String TAG = this.TAG;
        String id = (String) this.spreadsheetId;
        if(id.equals("")) {
            throw new SheetsException(2, "No sheet id");
        }
        String sheetName = (String) this.sheetName;
        if(sheetName.equals("")) {
            throw new SheetsException(3, "No sheet name");
        }

        ArrayList values = (ArrayList) this.executor;
        // Each element of the list is one row, sent as a list of cell values.
        ValueRange valueRange = new ValueRange().setMajorDimension("ROWS").setValues(values);
        int size = values.size();
        String column = (String) this.column;
        // Example: sheet "Scans", column "B" and 3 rows give "Scans!B1:B3".
        String range = sheetName + "!" + column + "1:" + column + size;

        // One retry counter for the add-sheet call and one for the append. Each allows a single
        // retry after a 429. A recursive call starts both again at zero.
        int createRetries = 0;
        int statement = 0;

        while(true) {
            try {
                Sheets client = getSheetsService();
                // Works as a null check on the client.
                client.getClass();
                Sheets.Spreadsheets spreadsheets = client.spreadsheets();
                Sheets.Spreadsheets.Values valuesResource = spreadsheets.values();
                Sheets.Spreadsheets.Values.Append update = valuesResource.append(id, range, valueRange);
                // USER_ENTERED makes Sheets parse values as typed input, such as numbers, dates
                // and formulas. INSERT_ROWS makes the append insert new rows rather than overwrite
                // cells below the table.
                update.setValueInputOption("USER_ENTERED");
                update.setInsertDataOption("INSERT_ROWS");
                AppendValuesResponse response = update.execute();
                // The updated range is only logged; the result does not carry it.
                String updatedRange = response.getUpdates().getUpdatedRange();
                Log.i(TAG, "Update response: " + response.toString());
                Log.i(TAG, "Updated range: " + updatedRange);

                break;
            } catch (GoogleJsonResponseException httpError) {
                logHttpError("Http Response Code", httpError);
                int statusCode = httpError.getStatusCode();
                // Any 400 takes this path while the flag is set, even one with a cause other than
                // a missing sheet.
                if(this.createSheetIfMissing && statusCode == 400) {
                    AddSheetRequest addSheet = new AddSheetRequest();
                    SheetProperties properties = new SheetProperties();
                    properties.setTitle(sheetName);
                    addSheet.setProperties(properties);
                    BatchUpdateSpreadsheetRequest batchRequest = new BatchUpdateSpreadsheetRequest();
                    ArrayList<Request> arrayList = new ArrayList<>();
                    Request request = new Request();
                    request.setAddSheet(addSheet);
                    arrayList.add(request);
                    batchRequest.setRequests(arrayList);

                    // Loops only to retry a 429. Success falls out of the try block into the write
                    // below. A 400 also falls out, such as when the sheet already exists, so that
                    // case writes again as well.
                    while(true) {
                        try {
                            Sheets client2 = getSheetsService();
                            client2.getClass();
                            Sheets.Spreadsheets spreadsheets2 = client2.spreadsheets();
                            Sheets.Spreadsheets.BatchUpdate batchUpdate = spreadsheets2.batchUpdate(id, batchRequest);
                            batchUpdate.execute();
                        } catch (GoogleJsonResponseException createError) {
                            logHttpError("Http Response Code", createError);
                            int statusCode2 = createError.getStatusCode();
                            if(statusCode2 != 400) {
                                // Other errors are thrown, and so is a second 429.
                                if(statusCode2 != 429 || createRetries >= 1) {
                                    throw createError;
                                }
                                createRetries++;
                                try {
                                    Thread.sleep(2000);
                                } catch (InterruptedException e) {
                                    // An interrupted pause still goes on to the retry, with the
                                    // interrupt kept for the caller.
                                    e.printStackTrace();
                                    Thread.currentThread().interrupt();
                                }
                                continue;
                            }
                        }
                        // the sheet exists now, so write again
                        // (once: a second 400 is thrown)
                        createSheetIfMissing = false;
                        // The recursive call sees the flag false, so a further 400 is rethrown
                        // rather than adding the sheet again. The flag also stays false for later
                        // calls on this object.
                        return writeValues();
                    }
                } else if(statusCode != 429 || statement >= 1) {
                    throw httpError;
                } else {
                    statement++;
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // The interrupt is restored and the retry still happens.
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
        // Only reached through the break after a successful append.
        return new sync.SheetResult(true, null);
    }

    /**
     * service caches the built Sheets client; context comes from the sheet-writing constructor and
     * is used to build it.
     */
    public Object service;
    public Object context;
    /** System property holding the Sheets API root URL (default the Google address). */
    public static final String ROOT_URL_PROPERTY = "barcode2sheets.sheets.rootUrl";

    /**
     * Obtain the sheets service
     */
    public Sheets getSheetsService() throws SheetsException {
        // Built once per object. Later calls return the cached client, so the root URL property is
        // read only on the first successful call.
        if((Sheets) service == null) {
            NetHttpTransport transport = new NetHttpTransport();
            JsonFactory jsonSource = GsonFactory.getDefaultInstance();
            Set singleton = Collections.singleton("https://www.googleapis.com/auth/spreadsheets");
            Preconditions.checkArgument(singleton != null && singleton.iterator().hasNext());
            // Builds the credential scope text: "oauth2: " followed by the scopes joined with
            // single spaces. With one scope it is just that spreadsheets scope after the prefix.
            StringBuilder sb = new StringBuilder("oauth2: ");
            String valueOf = String.valueOf(' ');
            valueOf.getClass();
            Iterator it = singleton.iterator();
            StringBuilder sb2 = new StringBuilder();
            try {
                if(it.hasNext()) {
                    Object next = it.next();
                    next.getClass();
                    ((Appendable) sb2).append(next instanceof CharSequence ? (CharSequence) next : next.toString());
                    while(it.hasNext()) {
                        ((Appendable) sb2).append((CharSequence) valueOf);
                        Object next2 = it.next();
                        next2.getClass();
                        ((Appendable) sb2).append(next2 instanceof CharSequence ? (CharSequence) next2 : next2.toString());
                    }
                }
            } catch (IOException e) {
                // StringBuilder never throws IOException; the catch exists only because
                // Appendable.append declares it.
                throw new AssertionError(e);
            }
            String string = sb.append(sb2.toString()).toString();
            GoogleAccountCredential googleAccountCredential = new GoogleAccountCredential((Context) this.context, string);
            GoogleSignInAccount googleSignInAccount = AccountUtils.getSignedInAccount((Context) this.context);
            if(googleSignInAccount == null) {
                // Thrown before anything is cached, so a later call after signing in builds the
                // client.
                throw new SheetsException(1, "Not signed in");
            }
            String str = googleSignInAccount.getEmail();
            // A signed-in account with no email leaves the credential with a null account.
            Account account = str == null ? null : new Account(str, "com.google");
            googleAccountCredential.setSelectedAccount(account);

            String rootUrl = "https://sheets.googleapis.com/";
            // The address comes from a setting, so a run can point it at a local server.
            rootUrl = System.getProperty(ROOT_URL_PROPERTY, rootUrl);
            // The builder makes the JSON parser with no wrapper keys.
            Sheets.Builder clientBuilder = new Sheets.Builder(transport, jsonSource, googleAccountCredential);
            clientBuilder.setRootUrl(rootUrl);
            // With an empty service path, request paths follow the root URL directly.
            clientBuilder.setServicePath("");
            // The application name is read from a string resource of the stored context.
            clientBuilder.setApplicationName(((Context) this.context).getResources().getString(2131886124));
            service = clientBuilder.build();
        }
        return (Sheets) service;
    }

    /**
     * Log a message with the exception's message
     */
    public void logHttpError(String msg, Exception exception) {
        // Logs at error level as "msg: exception message"; the stack trace is not logged.
        Log.e(TAG, msg + ": " + exception.getMessage());
    }

    /**
     * Returns null for any FileNotFoundException. Other IOExceptions reach the caller.
     */
    public FileInputStream openAssetStream(AssetManager mgr, String name) throws IOException {
        try {
            return mgr.openFd(name).createInputStream();
        } catch (FileNotFoundException e) {
            String message = e.getMessage();
            // openFd needs the asset stored uncompressed. A message naming compression makes the
            // listener report that case before null is returned.
            if(message != null && message.contains("compressed")) {
                threading.CompressionListener listener = (threading.CompressionListener) this.spreadsheetId;
                listener.onCompressedAssetError();
            }
            return null;
        }
    }

    public void postCallback(int code, Serializable value) {
        // onMessage runs on whatever thread the stored Executor chooses, not necessarily the
        // caller's.
        Runnable task = () -> ((threading.CompressionListener) this.spreadsheetId).onMessage(code, value);
        ((Executor) this.executor).execute(task);
    }
}
