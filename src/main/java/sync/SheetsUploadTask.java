/*
 * Uploads scans to a Google Sheets spreadsheet on a background thread and records the outcome on
 * each scan. The constructor fixes the column order once from preferences. doInBackground checks
 * the sheet id, the sheet name and the signed-in account, builds one row of cells per scan in that
 * order, and hands the rows to SheetsWriter. Every error becomes a failed SheetResult with a
 * message. Every path ends in endTask, which marks each scan as uploaded (status 2) or failed
 * (status 4) in one Room transaction before the result reaches the listener.
 */
package sync;

import app.util.AccountUtils;
import app.util.PreferenceUtils;

import listeners.SheetsResultListener;

import app.db.dao.SettingAndScanUpdateAdapter;
import app.db.dao.SpinnerPopup;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.evlera.barcode2sheets.room.entities.ScanInfo;
import com.evlera.barcode2sheets.room.roomdb.DatabaseClient;
import com.evlera.barcode2sheets.room.roomdb.DatabaseClient_Impl;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import android.preference.PreferenceManager;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import androidx.room.RoomDatabase;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAuthIOException;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;

import sheets.SheetsException;
import sheets.SheetsWriter;

/**
 * Task for scan upload to a sheet.
 */

public final class SheetsUploadTask extends AsyncTask<ScanInfo, Void, SheetResult>
{
    public final String TAG = SheetsUploadTask.class.getName();
    /**
     * Default shared preferences. The constructor reads the column flags from them, and
     * doInBackground reads the start column and padding flag.
     */
    public final SharedPreferences prefs;
    public final WeakReference<Context> contextRef;
    /**
     * Column kinds in upload order, built once by the constructor; doInBackground turns each kind
     * into one or more cells.
     */
    public final ArrayList<String> columns;

    // Callback listener that catches result from doInBackground()
    public SheetsResultListener listener;

    public SheetsUploadTask(Context context)
    {
        PreferenceUtils.applyLanguage(context);
        prefs = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE);
        contextRef = new WeakReference<>(context);

        // Compile array of order to put scan info columns in
        final String colOrderKey = context.getResources().getString(2131886294);
        // Parts of the order string are separated by underscores. An unknown part is ignored by
        // the switch, and a repeated part is added each time it appears.
        final String defaultColOrder = "timestamp_barcode_customdata_user_location";
        String colOrder = prefs.getString(colOrderKey, defaultColOrder);
        String[] colOrderSplit = colOrder.split("_");
        columns = new ArrayList<>();
        for (String part : colOrderSplit)
        {
            // barcode and customdata are always kept. timestamp, user and location are kept only
            // when their boolean preference is true, and each defaults to false. For example, the
            // default order with only the location flag set gives barcode, customdata, location.
            switch (part)
            {
                case "timestamp":
                    if (prefs.getBoolean(context.getResources().getString(2131886285), false))
                        columns.add(part);
                    break;
                case "barcode":
                    columns.add(part);  // Always included
                    break;
                case "customdata":
                    columns.add(part);  // Always included
                    break;
                case "user":
                    if (prefs.getBoolean(context.getResources().getString(2131886286), false))
                        columns.add(part);
                    break;
                case "location":
                    if (prefs.getBoolean(context.getResources().getString(2131886284), false))
                        columns.add(part);
                    break;
            }
        }
    }

    @Override
    public final SheetResult doInBackground(ScanInfo... params)
    {
        ScanInfo[] scanInfos = params;

        // The weak reference is read once, and this one context is used for the whole upload and
        // for endTask.
        Context context = contextRef.get();
        SheetResult sheetResult;
        String resultMessage;

        Log.d(TAG, "Send start!");

        // Get upload time. Note: only used if uploaded is true
        long uploadTime = System.currentTimeMillis();

        // Upload scans
        String sheetId = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getResources().getString(2131886315), "");
        // An empty sheet id fails without any upload attempt, but the method still returns through
        // endTask, so the scans are marked with status 4.
        if (sheetId.equals(""))
            sheetResult = new SheetResult(false, context.getResources().getString(2131886597));
        else
        {
            // Get sheet name, throws IllegalArgumentException on an invalid format
            String sheetName;
            try
            {
                sheetName = PreferenceUtils.getDateFormat(context);
            }
            catch (IllegalArgumentException e)
            {
                resultMessage = context.getResources().getString(2131886598);
                sheetResult = new SheetResult(false, resultMessage);
                // Returns early, but still through endTask, so the scans are marked as failed.
                return endTask(context, scanInfos, sheetResult, uploadTime);
            }

            // Get start column
            String defaultStartColumn = context.getString(2131886203);
            // When the start column is unset, it falls back to a default string resource.
            String startColumn = prefs.getString(context.getString(2131886320), defaultStartColumn);
            Log.d(TAG, "Sheet id = " + sheetId);
            Log.d(TAG, "Sheet name = " + sheetName);
            Log.d(TAG, "Start column = " + startColumn);

            // Get google account
            GoogleSignInAccount account = AccountUtils.getSignedInAccount(context);
            // Without a signed-in account no upload is attempted, and the result is a failure
            // message.
            if (account == null)
                sheetResult = new SheetResult(false, context.getResources().getString(2131886539));
            else
            {
                // Get date format
                String timestampFormatPref = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)
                                                    .getString(context.getResources().getString(2131886321),
                                                               context.getResources().getString(2131886587));
                // Millisecond precision is the fallback; two specific preference values select
                // date-only or second precision instead.
                String timestampFormat = "yyyy-MM-dd HH:mm:ss.SSS";
                if (timestampFormatPref.equals(context.getResources().getString(2131886576)))
                    timestampFormat = "yyyy-MM-dd";
                else if (timestampFormatPref.equals(context.getResources().getString(2131886578)))
                    timestampFormat = "yyyy-MM-dd HH:mm:ss";

                // Write scans to sheet
                ArrayList<List<Object>> scans = new ArrayList<>();
                // Each scan becomes one row. Its width depends on the enabled columns and on how
                // many custom values the scan has, so rows can differ in length.
                for (ScanInfo si : scanInfos)
                {
                    List<Object> newRow = new ArrayList<>();
                    for (String col : columns)
                    {
                        switch (col)
                        {
                            case "timestamp":
                                String timestamp = "";

                                // Prepend an apostrophe unless the preference has the matching value
                                SharedPreferences sharedPreferences = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE);
                                // The preference is read again for every timestamp cell, so once
                                // per scan.
                                if (!context.getResources().getString(2131886588).equals(
                                        sharedPreferences.getString(context.getResources().getString(2131886322),
                                                context.getResources().getString(2131886589))))
                                    timestamp += "'";

                                Calendar.getInstance().get(Calendar.YEAR);
                                // Formatted in the default time zone. With the date-only format, a
                                // scan at epoch 0 in UTC becomes 1970-01-01, after any apostrophe
                                // already added.
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis(si.getScanTime());
                                timestamp += new SimpleDateFormat(timestampFormat).format(calendar.getTime());
                                newRow.add(timestamp);
                                break;
                            case "barcode":
                                String barcodeValue = si.getBarcode();
                                // The pattern needs a leading zero plus at least one more digit:
                                // 00123 becomes '00123, while 0 and 123 are left unchanged; a null
                                // barcode is added as null.
                                if (barcodeValue != null && barcodeValue.matches("^0\\d+$"))
                                    barcodeValue = "'" + barcodeValue;
                                newRow.add(barcodeValue);
                                break;
                            case "customdata":
                                // Each custom value fills one cell, so the row widens by the
                                // number of custom values on the scan.
                                for (String cd : si.getColVals())
                                {
                                    // A null custom value keeps its cell empty, so later cells stay in their columns.
                                    if (cd == null)
                                        cd = "";
                                    // Uses the same leading-zero rule as the barcode: for example,
                                    // 007 is sent as '007.
                                    if (cd.matches("^0\\d+$"))
                                        cd = "'" + cd;
                                    newRow.add(cd);
                                }
                                break;
                            case "user":
                                // The signed-in account's email, identical in every row of this
                                // upload.
                                newRow.add(account.getEmail());
                                break;
                            case "location":
                                // Location takes two cells, latitude then longitude; null
                                // coordinates are added as null, not as empty strings.
                                newRow.add(si.getLatitude());
                                newRow.add(si.getLongitude());
                                break;
                        }
                    }
                    scans.add(newRow);
                }
                // The padding flag defaults to false and goes to SheetsWriter along with the sheet
                // id, sheet name and start column.
                boolean padEmpty = prefs.getBoolean(context.getResources().getString(2131886287), false);
                SheetsWriter sheetsWriter = new SheetsWriter(context, sheetId, sheetName, startColumn, padEmpty);
                // The built rows are handed to the writer through its executor field before
                // writeValues is called.
                sheetsWriter.executor = scans;
                try
                {
                    sheetResult = sheetsWriter.writeValues();
                }
                catch (Exception e)
                {
                    // Messages for every error below are looked up through the writer's context.
                    Context writerContext = (Context) sheetsWriter.context;
                    // HTTP error responses are logged first and then mapped to a message by status
                    // code.
                    if (e instanceof GoogleJsonResponseException)
                    {
                        GoogleJsonResponseException e1 = (GoogleJsonResponseException) e;
                        sheetsWriter.logHttpError("Http Response Code", e1);
                        switch (e1.getStatusCode())
                        {
                            // 404 reuses the message for an empty sheet id, and 429 and 500 share
                            // one message. Any other value is shown as the value, a colon, then
                            // its status message.
                            case 400:
                                resultMessage = writerContext.getResources().getString(2131886533);
                                break;
                            case 403:
                                resultMessage = writerContext.getResources().getString(2131886243);
                                break;
                            case 404:
                                resultMessage = writerContext.getResources().getString(2131886597);
                                break;
                            case 429:
                            case 500:
                                resultMessage = writerContext.getResources().getString(2131886547);
                                break;
                            default:
                                resultMessage = e1.getStatusCode() + ":" + e1.getStatusMessage();
                        }
                    }
                    else if (e instanceof GoogleAuthIOException)
                        resultMessage = writerContext.getResources().getString(2131886539);
                    else if (e instanceof IOException)
                    {
                        // GoogleAuthIOException is tested first because it is also an IOException
                        // and would otherwise end up here. Any other IO failure, such as an
                        // unreachable host, gets one shared message.
                        sheetsWriter.logHttpError("IOException / Unknown Host / Offline", (IOException) e);
                        resultMessage = writerContext.getResources().getString(2131886438);
                    }
                    else if (e instanceof SheetsException)
                    {
                        SheetsException e1 = (SheetsException) e;
                        sheetsWriter.logHttpError("Invalid settings", e1);
                        // Codes 1 to 3 reuse the messages of the earlier checks for a missing
                        // account, an empty sheet id and an invalid sheet name; any other code
                        // shows the exception's own message.
                        switch (e1.statusCode)
                        {
                            case 1:
                                resultMessage = writerContext.getResources().getString(2131886539);
                                break;
                            case 2:
                                resultMessage = writerContext.getResources().getString(2131886597);
                                break;
                            case 3:
                                resultMessage = writerContext.getResources().getString(2131886598);
                                break;
                            default:
                                resultMessage = e1.getMessage();
                        }
                    }
                    else
                    {
                        // For any other exception, its message becomes the result text, and
                        // getMessage may return null.
                        sheetsWriter.logHttpError("Other error", e);
                        resultMessage = e.getMessage();
                        e.printStackTrace();
                    }
                    // Every branch leads to one failed result, so the catch never rethrows and
                    // endTask still runs.
                    sheetResult = new SheetResult(false, resultMessage);
                }
            }
        }
        return endTask(context, scanInfos, sheetResult, uploadTime);
    }

    /** Finish task and write changed result of ScanInfos in Room database */
    private SheetResult endTask(Context context, ScanInfo[] scanInfos, SheetResult sheetResult,
                                long uploadTime)
    {
        // Write new scan values in Room scan database
        for (ScanInfo scanInfo : scanInfos)
        {
            // On success, every scan gets status 2 and the same upload time, taken before the
            // upload began. On failure, every scan gets status 4 and its upload time is left
            // unchanged.
            if (sheetResult.success)
            {
                scanInfo.setUploadStatus(2);
                scanInfo.setUploadTime(uploadTime);
            }
            else
                scanInfo.setUploadStatus(4);
        }
        SpinnerPopup scanInfoDao = DatabaseClient.getInstance(context).scanInfoDao();

        // Update the scans in one transaction
        RoomDatabase database = (DatabaseClient_Impl) scanInfoDao.dialog;
        // Room throws here on the main thread, so endTask must only be called from doInBackground.
        database.assertNotMainThread();
        // setTransactionSuccessful is reached only if handleMultiple returns normally, so an
        // exception leaves the batch uncommitted, and endTransaction in finally rolls it back.
        database.beginTransaction();
        try
        {
            ((SettingAndScanUpdateAdapter) scanInfoDao.title).handleMultiple(scanInfos);
            database.setTransactionSuccessful();
        }
        finally
        {
            database.endTransaction();
        }

        return sheetResult;
    }

    /**
     * Runs on the main thread after cancellation. The result passed in is ignored, and the
     * listener gets a failure carrying a fixed resource message.
     */
    @Override
    public final void onCancelled(SheetResult sheetResult)
    {
        super.onCancelled(sheetResult);
        Log.d(TAG, "onCancelled");

        Context context = contextRef.get();
        if (listener != null)
            listener.onResult(
                    new SheetResult(false, context.getResources().getString(2131886159)));
    }

    /**
     * Forwards the result unchanged on the main thread; with no listener it is dropped.
     */
    @Override
    public final void onPostExecute(SheetResult sheetResult)
    {
        super.onPostExecute(sheetResult);
        if (listener != null)
            listener.onResult(sheetResult);
    }
}
