/*
 * Exports scans to a CSV file at a content Uri on a background thread. doInBackground loads the
 * column settings from the database, and writeRows writes a header line and then one line per
 * scan. Any exception from writing becomes a failed ExportResult carrying its message, so it never
 * escapes the task. onPostExecute then reports the outcome through the listener's snackbar.
 */
package sync;

import export.ExportFragment;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.evlera.barcode2sheets.room.entities.ColSetting;
import com.evlera.barcode2sheets.room.entities.ScanInfo;
import com.evlera.barcode2sheets.room.roomdb.DatabaseClient;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import com.opencsv.CSVWriter;

/**
 * Task to write scans to a csv file
 */

public final class CsvExportTask extends AsyncTask<ScanInfo, Void, ExportResult>
{
    public final String TAG = CsvExportTask.class.getName();
    /**
     * Holds the application context weakly; writeRows reads it back with get() for string
     * resources and the content resolver.
     */
    public final WeakReference<Context> contextRef;

    // Callback listener that catches result from doInBackground()
    public ExportFragment listener;

    // Parameters to doInBackground
    public final Application application;
    public final Uri uri;

    /**
     * Only stores its inputs and takes no database or file action; the Uri is opened for output
     * later, in writeRows.
     */
    public CsvExportTask(Application application, Uri uri)
    {
        super();
        this.application = application;

        Context context = application.getApplicationContext();
        contextRef = new WeakReference<>(context);
        this.uri = uri;
    }

    /**
     * Each scan passed to execute becomes one CSV line, in the order given; with zero scans only
     * the header line is written.
     */
    @Override
    public final ExportResult doInBackground(ScanInfo... params)
    {
        ScanInfo[] scanInfos = params;

        String resultMessage;
        ExportResult exportResult;

        // Get list of scan columns from database
        ArrayList<ColSetting> zalneRel = DatabaseClient.getInstance(application).colSettingDao().getAllSettings();

        // Both catch branches log the message and return the same failure shape, so callers only
        // ever see a success flag or a message.
        try
        {
            writeRows(zalneRel, scanInfos);
            exportResult = new ExportResult(true, null);
        }
        catch (IOException e)
        {
            Log.e(TAG, e.getMessage());
            exportResult = new ExportResult(false, e.getMessage());
        }
        catch (Exception e)
        {
            Log.e(TAG, e.getMessage());
            resultMessage = e.getMessage();
            exportResult = new ExportResult(false, resultMessage);
        }

        return exportResult;
    }

    /**
     * The header is seven labels from string resources followed by one label per column setting.
     * Each row is seven fixed values (scan time, barcode, manual flag, uploaded flag, upload time,
     * latitude, longitude) followed by the scan's custom values.
     */
    public final void writeRows(ArrayList<ColSetting> zalneRel, ScanInfo[] scanInfos) throws IOException
    {
        Context context = contextRef.get();
        ArrayList<String> customHeaders = new ArrayList<>();
        for (ColSetting colSetting : zalneRel)
        {
            String customHeader = colSetting.getName();
            // A setting with an empty name gets a header built from a string resource formatted
            // with its slot, so slot 3 fills the resource's placeholder with 3.
            if (customHeader.equals(""))
                customHeader = context.getResources().getString(2131886120, colSetting.getSlot());
            customHeaders.add(customHeader);
        }

        // The output stream comes from the content resolver for the stored Uri; csvWriter.close()
        // at the end of the method closes it too.
        CSVWriter csvWriter = new CSVWriter(new OutputStreamWriter(
                context.getContentResolver().openOutputStream(uri)));
        ArrayList<String> headers = new ArrayList<>();
        headers.addAll(Arrays.asList(context.getResources().getString(2131886517),
                                     context.getResources().getString(2131886136),
                                     context.getResources().getString(2131886278),
                                     context.getResources().getString(2131886279),
                                     context.getResources().getString(2131886565),
                                     context.getResources().getString(2131886329),
                                     context.getResources().getString(2131886332)));
        headers.addAll(customHeaders);
        // CSVWriter keeps a line that fails to write from stopping the next ones.
        csvWriter.writeNext(headers.toArray(new String[0]));
        for (ScanInfo s : scanInfos)
        {
            // Status 2 is the value SheetsUploadTask sets after a successful upload; any other
            // status counts as not uploaded here.
            boolean uploaded = s.getUploadStatus() == 2;
            // Missing coordinates become empty cells, so every row keeps the same number of fixed
            // columns.
            String latitude = s.getLatitude() == null ? "" : s.getLatitude();
            String longitude = s.getLongitude() == null ? "" : s.getLongitude();
            List<String> customValues = s.getColVals();
            ArrayList<String> fields = new ArrayList<>();
            Calendar c = Calendar.getInstance();
            int y = c.get(Calendar.YEAR);
            // Scan time is epoch milliseconds, formatted in the default time zone to the
            // millisecond; for example, 0 prints as 1970-01-01 00:00:00.000 in UTC.
            c.setTimeInMillis(s.getScanTime());
            String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(c.getTime());

            String ise = s.getIsManual() ? "Y" : "N";
            String uploadedString = uploaded ? "Y" : "N";
            String uploadTime = "";
            // Upload time is only formatted for uploaded scans; for any other scan that cell stays
            // empty.
            if (uploaded)
            {
                long uploadDateL = s.getUploadTime();
                c = Calendar.getInstance();
                y = c.get(Calendar.YEAR);
                c.setTimeInMillis(uploadDateL);
                uploadTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(c.getTime());
            }
            fields.addAll(Arrays.asList(timestamp, s.getBarcode(), ise, uploadedString, uploadTime, latitude,
                                        longitude));
            // Custom values follow the seven fixed values, one cell each, in the order getColVals
            // returns them.
            fields.addAll(customValues);
            csvWriter.writeNext(fields.toArray(new String[0]));
        }
        csvWriter.close();
    }

    /**
     * Runs on the main thread, and with no listener the result is dropped. On success the snackbar
     * shows the export path and is given the Uri; on failure it shows the error message.
     */
    @Override
    public final void onPostExecute(ExportResult exportResult)
    {
        super.onPostExecute(exportResult);
        if (listener != null)
            if (exportResult.success)
            {
                Uri exportUri = listener.exportTask.uri;
                listener.showSnackbar(false, listener.getResources().getString(2131886233, exportUri.getPath()), true, exportUri, true);
            }
            else
                listener.showSnackbar(true, exportResult.message, false, null, false);
    }
}
