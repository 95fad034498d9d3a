/*
 * Holds main-screen scan data. It keeps Room-backed counts of all scans and of uploaded scans made
 * since the class was loaded, a row limit starting at 4, a status stream, and a lazily loaded scan
 * list. The counts update on their own when ScanInfo changes. The scan list is loaded only after
 * getZalneRel first creates its holder.
 */
package app.camera;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.room.RoomSQLiteQuery;

import com.evlera.barcode2sheets.room.roomdb.DatabaseClient_Impl;

import app.ads.offline.TaskHolder;
import app.listeners.SourceWrapper;
import app.db.dao.ScanQueryCallable;
import app.db.dao.SpinnerPopup;
import app.scanner.support.ConfigHolder;
import app.task.BackgroundTask;

public class ScanViewModel extends AndroidViewModel {
    public static final int defaultMode;
    /**
     * startTime is captured once, when the class initializes. Every "recent" query compares
     * scanTime against it, so only scans made after that point are counted.
     */
    public static final long startTime;

    public MutableLiveData statusData;
    /**
     * The limit is the input ScanQueryFunction mode 0 reads as the maximum number of recent rows.
     */
    public final MutableLiveData limit = new MutableLiveData(Integer.valueOf(4));
    public MutableLiveData allScans;
    public final LiveData recentCount;
    public final LiveData uploadedCount;
    public boolean loading;
    public final ConfigHolder repository;

    static {
        defaultMode = 0;
        startTime = System.currentTimeMillis();
    }

    public ScanViewModel(Application application) {
        super(application);
        ConfigHolder holder = new ConfigHolder(getApplication());
        this.repository = holder;
        SpinnerPopup dao = (SpinnerPopup) holder.secondary;
        dao.getClass();
        RoomSQLiteQuery recentCountQuery = RoomSQLiteQuery.acquire("SELECT count(*) FROM ScanInfo WHERE scanTime > ?", 1);
        recentCountQuery.bindLong(1, startTime);
        DatabaseClient_Impl databaseClient_Impl = (DatabaseClient_Impl) dao.dialog;
        String[] recentTables = {"ScanInfo"};
        // Query kind 2 reads the single count value.
        ScanQueryCallable countQuery = new ScanQueryCallable(dao, recentCountQuery, 2);
        this.recentCount = databaseClient_Impl.getInvalidationTracker().createLiveData(recentTables, false, countQuery);

        // This counts only scans with uploadStatus 2 made since startTime.
        RoomSQLiteQuery uploadedCountQuery = RoomSQLiteQuery.acquire("SELECT count(*) FROM ScanInfo WHERE scanTime > ? AND uploadStatus = 2", 1);
        uploadedCountQuery.bindLong(1, startTime);
        DatabaseClient_Impl databaseClient_Impl2 = (DatabaseClient_Impl) dao.dialog;
        String[] uploadedTables = {"ScanInfo"};
        ScanQueryCallable uploadedQuery = new ScanQueryCallable(dao, uploadedCountQuery, 3);
        this.uploadedCount = databaseClient_Impl2.getInvalidationTracker().createLiveData(uploadedTables, false, uploadedQuery);
    }

    /**
     * The first call creates the holder and starts a load. Later calls return the same instance
     * without reloading.
     */
    public final MutableLiveData getZalneRel() {
        if (this.allScans == null) {
            this.allScans = new MutableLiveData();
            loadScans();
        }
        return this.allScans;
    }

    /**
     * The holder is created lazily and has no value until something sets one.
     */
    public final MutableLiveData getStatusData() {
        if (this.statusData == null) {
            this.statusData = new MutableLiveData();
        }
        return this.statusData;
    }

    public final void loadScans() {
        // Nothing loads until getZalneRel has created the holder.
        if (this.allScans == null) {
            return;
        }
        SourceWrapper source = new SourceWrapper(getApplication());
        MutableLiveData scans = this.allScans;
        // The TaskHolder with code 4 loads in the background and writes its result into the scans
        // holder.
        new BackgroundTask("MainViewModel", new TaskHolder(4, source, scans), null).execute();
    }
}
