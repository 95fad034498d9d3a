/*
 * Runs the upload work. It reads the static id list, queries those ScanInfo rows in id order
 * through Room, and passes them to SheetsUploadTask. The worker's future always ends in one of
 * three ways: success, a failure Result with a reason, or the thrown exception.
 */
package runnables;

import android.content.Context;
import android.util.Log;

import androidx.concurrent.futures.ResolvableFuture;
import androidx.room.RoomSQLiteQuery;
import androidx.work.Data;
import androidx.work.ListenableWorker;

import app.db.dao.ScanQueryCallable;
import app.db.dao.SpinnerPopup;

import com.evlera.barcode2sheets.room.entities.ScanInfo;
import com.evlera.barcode2sheets.room.roomdb.DatabaseClient;
import com.evlera.barcode2sheets.util.tasks.UploadWorker;

import java.util.ArrayList;

import sync.SheetResult;
import sync.SheetsUploadTask;

/**
 * Work of UploadWorker (kind 11): loads the scans named by UploadWorker.uploadIds, uploads them
 * with SheetsUploadTask (which marks them uploaded or failed) and completes the worker's future.
 * A failure carries its message under "FAIL_REASON".
 */
public final class UploadTask implements Runnable {
    public final int kind;
    public final UploadWorker worker;
    public final ResolvableFuture<ListenableWorker.Result> future;

    public UploadTask(int kind, UploadWorker worker, ResolvableFuture<ListenableWorker.Result> future) {
        this.kind = kind;
        this.worker = worker;
        this.future = future;
    }

    @Override
    public void run() {
        try {
            Context context = worker.getApplicationContext();
            // The ids come from a static field, so they must be set before this work runs, and
            // this runnable never clears them.
            long[] ids = UploadWorker.uploadIds;
            // Null or empty ids fail with a reason instead of building an empty IN () clause.
            if (ids == null || ids.length == 0) {
                future.set(ListenableWorker.Result.failure(new Data.Builder().putString("FAIL_REASON", "No scans to upload").build()));
                return;
            }
            StringBuilder sql = new StringBuilder("SELECT * FROM ScanInfo WHERE id IN (");
            // One placeholder is added per id, so three ids give IN (?,?,?).
            for (int i = 0; i < ids.length; i++) {
                sql.append(i == 0 ? "?" : ",?");
            }
            sql.append(") ORDER BY id");
            // The second argument is the number of bound arguments, which must match the
            // placeholders.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql.toString(), ids.length);
            for (int i = 0; i < ids.length; i++) {
                // Room binding indices start at 1.
                query.bindLong(i + 1, ids[i]);
            }
            SpinnerPopup scanInfoDao = DatabaseClient.getInstance(context).scanInfoDao();
            // The callable releases the query when it is finalized (as Room's live queries do); a
            // second release here let a live query's statement be handed out twice from the pool.
            ArrayList<ScanInfo> scans = (ArrayList<ScanInfo>) new ScanQueryCallable(scanInfoDao, query, 0).call();
            // The upload is called directly, so it runs on this runnable's thread.
            SheetResult result = new SheetsUploadTask(context).doInBackground(scans.toArray(new ScanInfo[0]));
            if (result.success) {
                future.set(ListenableWorker.Result.success());
            } else {
                future.set(ListenableWorker.Result.failure(new Data.Builder().putString("FAIL_REASON", result.message).build()));
            }
        } catch (Exception e) {
            // Any exception fails the future with the exception itself, not with a failure Result,
            // so it has no FAIL_REASON.
            Log.e(UploadTask.class.getName(), "Upload failed", e);
            future.setException(e);
        }
    }
}
