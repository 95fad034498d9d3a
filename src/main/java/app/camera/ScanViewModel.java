package app.camera;

import android.app.Application;

import androidx.lifecycle.B_2;
import androidx.lifecycle.C_2;

import com.evlera.barcode2sheets.room.roomdb.DatabaseClient_Impl;

import m0.q_2;
import m0.t_2;

import app.ads.offline.TaskHolder;
import app.data.SourceWrapper;
import app.db.dao.ScanQueryCallable;
import app.db.dao.SpinnerPopup;
import app.scanner.support.ConfigHolder;
import app.task.BackgroundTask;

public class ScanViewModel extends androidx.lifecycle.a_2 {
    public static final int defaultMode;
    /**
     * Set once when the class loads, so the recent counts and the recent list only cover scans
     * made after that moment.
     */
    public static final long startTime;

    public B_2 statusData;
    public final C_2 limit = new C_2(Integer.valueOf(4));
    public C_2 allScans;
    public final t_2 recentCount;
    public final t_2 uploadedCount;
    public boolean loading;
    public final ConfigHolder repository;

    static {
        defaultMode = 0;
        startTime = System.currentTimeMillis();
    }

    public ScanViewModel(Application application) {
        super(application);
        ConfigHolder holder = new ConfigHolder(c());
        this.repository = holder;
        SpinnerPopup dao = (SpinnerPopup) holder.secondary;
        dao.getClass();
        // Both count queries are built once here and bound to startTime.
        q_2 a8 = q_2.a(1, "SELECT count(*) FROM ScanInfo WHERE scanTime > ?");
        a8.e(1, startTime);
        DatabaseClient_Impl databaseClient_Impl = (DatabaseClient_Impl) dao.dialog;
        String[] strArr = {"ScanInfo"};
        ScanQueryCallable countQuery = new ScanQueryCallable(dao, a8, 2);
        this.recentCount = databaseClient_Impl.e.a(strArr, false, countQuery);

        // Counts only recent scans that have uploadStatus 2.
        q_2 a9 = q_2.a(1, "SELECT count(*) FROM ScanInfo WHERE scanTime > ? AND uploadStatus = 2");
        a9.e(1, startTime);
        DatabaseClient_Impl databaseClient_Impl2 = (DatabaseClient_Impl) dao.dialog;
        String[] strArr2 = {"ScanInfo"};
        ScanQueryCallable uploadedQuery = new ScanQueryCallable(dao, a9, 3);
        this.uploadedCount = databaseClient_Impl2.e.a(strArr2, false, uploadedQuery);
    }

    /**
     * Created lazily. Only the first call starts a load; later calls return the same instance.
     */
    public final C_2 getAllScans() {
        if (this.allScans == null) {
            this.allScans = new C_2();
            loadScans();
        }
        return this.allScans;
    }

    public final B_2 getStatusData() {
        if (this.statusData == null) {
            // Created on first use and reused afterwards.
            this.statusData = new B_2(1);
        }
        return this.statusData;
    }

    public final void loadScans() {
        // Nothing loads until getAllScans has created the holder.
        if (this.allScans == null) {
            return;
        }
        SourceWrapper source = new SourceWrapper(c());
        C_2 scans = this.allScans;
        new BackgroundTask("MainViewModel", new TaskHolder(4, source, scans), null).execute();
    }
}
