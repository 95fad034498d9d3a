/*
 * Runs the app's storage jobs through BackgroundTask as the screens would, then checks the rows
 * directly with SQL rather than through the jobs' own results. Each test queues jobs, calls
 * finishJobs to drain the background executor and the main looper, and only then asserts. The last
 * test calls the day grouper synchronously under a fixed time zone. The database singleton and the
 * default zone are shared with other tests, so tearDown restores both.
 */
package app.scanner.support;

import static com.evlera.barcode2sheets.AppTestSupport.closeDatabase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import app.ads.offline.TaskHolder;
import app.listeners.SourceWrapper;
import app.model.ScanGroup;
import app.sheets.ImportViewModel;
import app.task.BackgroundTask;
import app.work.db.Holder;

import com.evlera.barcode2sheets.room.entities.ColSetting;
import com.evlera.barcode2sheets.room.entities.ScanInfo;
import com.evlera.barcode2sheets.room.entities.SheetInfo;
import com.evlera.barcode2sheets.room.roomdb.DatabaseClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The storage jobs the screens hand to app.task.BackgroundTask, run as the screens start them. */
@RunWith(RobolectricTestRunner.class)
public class SupportJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        // The day-grouping test changes the default zone, so the original is put back for later
        // tests.
        TimeZone.setDefault(zone);
        closeDatabase();
    }

    /** Waits for the queued background jobs, then runs their callbacks on the main thread. */
    private void finishJobs() throws Exception {
        // Waiting on an empty job blocks until the executor reaches it; idling the paused main
        // looper then delivers what the jobs posted.
        BackgroundTask.EXECUTOR.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> column(String sql) {
        List<String> values = new ArrayList<>();
        // Reads the first column of every row through the raw open helper, bypassing the DAOs;
        // try-with-resources closes the cursor even if a read fails.
        try (Cursor cursor = DatabaseClient.getInstance(app).getOpenHelper().getReadableDatabase().query(sql)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        return values;
    }

    private static ColSetting setting(String name) {
        ColSetting setting = ColSetting.newColSetting();
        setting.setName(name);
        setting.setAction(ColSetting.ACTION_TEXT);
        return setting;
    }

    @Test
    public void importReplacesStoredColumnsAndSheets() throws Exception {
        // Stores an old sheet first, so the later import has a sheet row to replace.
        new BackgroundTask("test", new Holder(5, new MultiTask(app), new SheetInfo("normal", "old", "Log", "normal", 1L)), null).execute();
        ImportViewModel model = new ImportViewModel(app);
        model.importColumns(setting("old column"));
        finishJobs();

        // The second import must drop the column and the sheet stored by the first round.
        model.importColumns(setting("size"), setting("colour"));
        model.importSheets(new SheetInfo("normal", "new", "Scans", "normal", 2L));
        finishJobs();

        // Ordering by slot yields size then colour, so the import keeps its argument order.
        assertEquals(Arrays.asList("size", "colour"), column("SELECT name FROM ColSetting ORDER BY slot"));
        assertEquals(Arrays.asList("new"), column("SELECT sheetId FROM SheetInfo"));
    }

    @Test
    public void savedSheetCanBeDeletedAgain() throws Exception {
        MultiTask repository = new MultiTask(app);
        SheetInfo sheet = new SheetInfo("normal", "id1", "Log", "normal", 5L);
        new BackgroundTask("insert", new Holder(5, repository, sheet), null).execute();
        finishJobs();
        assertEquals(Arrays.asList("id1"), column("SELECT sheetId FROM SheetInfo"));

        // The in-memory sheet gets the row id the database assigned, so the delete job refers to
        // the stored row.
        sheet.setId(Long.parseLong(column("SELECT id FROM SheetInfo").get(0)));
        new BackgroundTask("delete", new TaskHolder(3, new MultiTask(app), new SheetInfo[]{sheet}), null).execute();
        finishJobs();
        assertEquals(0, column("SELECT sheetId FROM SheetInfo").size());
    }

    @Test
    public void columnsLoadAllOrOneByIdAndMissingIdGivesNull() throws Exception {
        SourceWrapper repository = new SourceWrapper(app);
        new BackgroundTask("save", new MultiTask(repository, new ColSetting[]{setting("size"), setting("colour")}, 4, false), null).execute();
        MutableLiveData all = new MutableLiveData();
        new BackgroundTask("load", new TaskHolder(4, repository, all), null).execute();
        finishJobs();
        List<ColSetting> loaded = (List<ColSetting>) all.getValue();
        assertEquals(2, loaded.size());

        MutableLiveData one = new MutableLiveData();
        // Takes the id of the second loaded setting; expecting colour relies on the load returning
        // settings in the order they were saved.
        new BackgroundTask("one", new ColSettingLoader(repository, one, loaded.get(1).getId()), null).execute();
        finishJobs();
        assertEquals("colour", ((ColSetting) one.getValue()).getName());

        // Starting from a non-null value proves the loader posts null for a missing id rather than
        // leaving the value alone.
        MutableLiveData none = new MutableLiveData("unset");
        new BackgroundTask("none", new ColSettingLoader(repository, none, 999L), null).execute();
        finishJobs();
        assertNull(none.getValue());
    }

    @Test
    public void historyGroupsScansByLocalDayNotUtcDay() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        // Berlin times 01:30 and 00:30 on 2 Jan (the second is still 1 Jan in UTC), 23:30 on 1 Jan.
        ScanInfo after = new ScanInfo("a", 1704155400000L, false);
        ScanInfo justAfterMidnight = new ScanInfo("b", 1704151800000L, false);
        ScanInfo beforeMidnight = new ScanInfo("c", 1704148200000L, false);

        // The input is newest first and the groups keep that order, so group 0 is 2 Jan.
        List<ScanGroup> groups = (List<ScanGroup>) new ScanDayGrouper().invoke(Arrays.asList(after, justAfterMidnight, beforeMidnight));

        // The scans are an hour apart; grouped by UTC day the split would fall after the first
        // scan instead, giving the same count but different members.
        assertEquals(2, groups.size());
        assertEquals(Arrays.asList(after, justAfterMidnight), groups.get(0).scans);
        assertEquals(Arrays.asList(beforeMidnight), groups.get(1).scans);
    }
}
