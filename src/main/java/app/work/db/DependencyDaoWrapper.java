/*
 * A general-purpose callback object that has two untyped fields, owner and holder, whose meaning
 * depends on which method is called. Each method casts them to the types it expects, so a caller
 * must build the object with the matching pair. A wrong pair fails with ClassCastException. Uses
 * include inserting a ScanInfo array in one Room transaction, collecting emoji spans into a
 * Spannable, and keeping a -1-filled int array in holder together with a list of SpanItem
 * positions in owner. It also runs a dependency query, forwards mediation ad errors, records
 * billing setup results, and mirrors WorkManager operation states into LiveData and a future.
 */
package app.work.db;

import android.database.Cursor;
import android.os.RemoteException;
import androidx.room.util.DBUtil;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.TypefaceEmojiRasterizer;
import androidx.emoji2.text.TypefaceEmojiSpan;
import androidx.appcompat.widget.PopupMenu;
import androidx.lifecycle.MutableLiveData;
import androidx.work.impl.WorkDatabase_Impl;

import com.evlera.barcode2sheets.R;
import com.evlera.barcode2sheets.room.entities.ScanInfo;
import com.evlera.barcode2sheets.room.roomdb.DatabaseClient_Impl;

import adsclient.AdListenerProxy;
import adsclient.Logger;
import api.model.Callback;
import api.model.MediationAdapter;
import app.billing.BillingManager;
import app.db.dao.SettingAndScanInsertAdapter;
import app.db.dao.SpinnerPopup;
import app.scanner.support.ConfigHolder;
import app.ui.StoreResult;
import items.ModelHolder;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.work.Operation;
import app.task.Listener;
import api.error.MediationError;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.Arrays;

import recycler.SpanItem;


public final class DependencyDaoWrapper implements Listener, PopupMenu.OnMenuItemClickListener, Callback {
    /**
     * Both fields are public and mutable, and several methods replace them. For example,
     * handleEmoji sets holder, ensureIntCapacity reallocates it, and clearIntArray clears owner.
     */
    public Object owner, holder;

    public DependencyDaoWrapper(Object owner, Object holder) {
        this.owner = owner;
        this.holder = holder;
    }

    /**
     * Returns the text built by handleEmoji, or null if no span has been added yet.
     */
    public Object getResult() {
        return (Spannable) holder;
    }

    @Override
    public void run() {
        // In this role, owner is a ConfigHolder whose secondary field carries the DAO, and holder
        // is the ScanInfo array to insert.
        ConfigHolder configHolder = (ConfigHolder) owner;
        ScanInfo[] scanInfos = (ScanInfo[]) holder;
        SpinnerPopup settingDao = (SpinnerPopup) configHolder.secondary;

        RoomDatabase __db = (DatabaseClient_Impl) settingDao.dialog;
        // Room rejects a blocking transaction started from inside a suspending one, so the check
        // comes before beginTransaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            SettingAndScanInsertAdapter __insertionAdapterOfScanInfo = (SettingAndScanInsertAdapter) settingDao.adapter;
            __insertionAdapterOfScanInfo.getClass();
            // The compiled insert statement is acquired once and reused for every row. It is
            // released in the finally block even when an insert throws.
            SupportSQLiteStatement _stmt = __insertionAdapterOfScanInfo.acquire();
            try {
                // An empty array inserts nothing and still commits. If any insert throws,
                // setTransactionSuccessful is skipped and endTransaction rolls back every row in
                // the batch.
                for (ScanInfo value : scanInfos) {
                    __insertionAdapterOfScanInfo.bind(_stmt, value);
                    _stmt.executeInsert();
                }
            } finally {
                __insertionAdapterOfScanInfo.release(_stmt);
            }
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }

    }

    public boolean handleEmoji(CharSequence sequence, int index, int length, TypefaceEmojiRasterizer span) {
        // A span the system renders itself is skipped, but true is still returned, so
        // processing goes on.
        if (span.isPreferredSystemRender()) {
            return true;
        }
        // The Spannable is created on the first span that needs one. A sequence that is already
        // Spannable is used as it is, so the spans land on the caller's own text.
        if((Spannable) holder == null) {
            holder = sequence instanceof Spannable ? (Spannable) sequence : new SpannableString(sequence);
        }
        EmojiCompat.SpanFactory helper = (EmojiCompat.SpanFactory) owner;
        // Called only for its effect: it throws NullPointerException when owner is null.
        helper.getClass();
    	// The span covers index as start and length as end offset. SPAN_EXCLUSIVE_EXCLUSIVE keeps
    	// text inserted at either edge outside the span.
    	TypefaceEmojiSpan span2 = new TypefaceEmojiSpan(span);


        ((Spannable) holder).setSpan(span2, index, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return true;
    }

    /**
     * Resets every slot to -1 but keeps the array's size, and drops the SpanItem list held in
     * owner.
     */
    public void clearIntArray() {        if(holder != null) {
            Arrays.fill((int[]) holder, -1);
        }
        owner = null;
    }

    public void ensureIntCapacity(int capacity)

    {
        // The first allocation is max(capacity, 10) + 1. For example, a capacity of 4 gives 11
        // slots, all set to -1, which marks them as empty.
        if(holder == null) {
            holder = new int[Math.max(capacity, 10) + 1];
            Arrays.fill((int[]) holder, -1);
        } else if(capacity >= ((int[]) holder).length) {
            int i = ((int[])holder).length;
            int nl=i;
            while(nl <= capacity)
                nl *= 2;
            int array[] = new int[nl];
            System.arraycopy(holder, 0, array, 0, ((int[])holder).length);
            holder = array;
            Arrays.fill((int[]) holder, i, ((int[]) holder).length, -1);
        }
    }

    public ArrayList findWorkSpecIdsByPrerequisite(String prerequisiteId) {
        // A pooled Room query with one bind argument. A null id binds SQL NULL, and
        // prerequisite_id = NULL matches no rows, so the list comes back empty.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT work_spec_id FROM dependency WHERE prerequisite_id=?", 1);
        if (prerequisiteId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, prerequisiteId);
        }

        RoomDatabase db = (WorkDatabase_Impl) holder;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, statement, false, null);
        ArrayList list;
        try {
            // The list is presized to the row count so it does not grow while rows are added.
            list = new ArrayList(cursor.getCount());

            while(cursor.moveToNext()) {
                // A NULL work_spec_id is added as a null entry, not skipped, so the list size
                // always equals the row count.
                list.add(cursor.isNull(0) ? null : cursor.getString(0));
            }
        } finally {
            // The cursor is closed and the pooled query released even if reading fails. The
            // statement must not be used after release.
            cursor.close();
            statement.release();
        }

        return list;
    }

    @Override
    public void accept(MediationError error) {
        // Here holder is the ad listener and owner is the mediation adapter whose class name
        // starts the log line.
        AdListenerProxy adListener = (AdListenerProxy) holder;
        try {
            String adapterName = ((MediationAdapter) owner).getClass().getCanonicalName();
            int code = error.code;
            String message = error.message;
            Logger.log(adapterName + "failed to load mediation ad: ErrorCode = " + code + ". ErrorMessage = " + message
                    + ". ErrorDomain = " + error.domain);
            // The listener is told in three forms, in this order. A RemoteException from any of
            // them skips the remaining calls and is only logged.
            adListener.onFailedToLoadWithError(error.toInternalError());
            adListener.onFailedToLoadWithMessage(code, message);
            adListener.onFailedToLoad(code);
        } catch (RemoteException e) {
            Logger.logError("", e);
        }
    }

    public void onBillingSetupFinished(StoreResult result){
        int responseCode = result.code;
        Log.d("BillingManager", "Setup finished. Response code: " + responseCode);

        // Only response code 0 marks setup as done and runs the pending Runnable, if one was
        // given. The code is stored for every result, but only after the Runnable has run, so the
        // Runnable still sees the previous code.
        if (responseCode == 0) {
            ((BillingManager) owner).setupDone = true;
            Runnable r = (Runnable) holder;
            if(r != null) {
                r.run();
            }
        }
        ((BillingManager) owner).responseCode = responseCode;
    }

    /**
     * Every state is posted to the LiveData in holder. The future in owner is resolved only by
     * SUCCESS or FAILURE, so states such as IN_PROGRESS leave it pending.
     */
    public void dispatchState(Operation.State state)
    {
        ((MutableLiveData) holder).postValue(state);
        if ((state instanceof Operation.State.SUCCESS)) {
            ((ResolvableFuture) owner).set((Operation.State.SUCCESS) state);
        } else if ((state instanceof Operation.State.FAILURE)) {
            ((ResolvableFuture) owner).setException(((Operation.State.FAILURE) state).getThrowable());
        }
    }

    /**
     * Opens count empty slots at from. Values from that point move right by count, and the last
     * count values fall off the end. For example, from 2 and count 3 on 11 slots copies slots 2 to
     * 7 into slots 5 to 10 and sets slots 2 to 4 to -1. A SpanItem at position 4 moves to 7.
     */
    public void shiftInsert(int from, int count)
    {
        if(holder != null && from < ((int[]) holder).length) {
            // Makes the array longer than from + count, so the copy length below stays positive.
            ensureIntCapacity(from + count);
            System.arraycopy(holder, from, holder, from + count, ((int[]) holder).length - from - count);
            Arrays.fill((int[]) holder, from, from + count, -1);
            if(owner != null)
                for(int i = ((ArrayList) owner).size() - 1; i >= 0; i--)
                {
                    SpanItem key = (SpanItem) ((ArrayList) owner).get(i);
                    if(key.position >= from)
                        key.position += count;
                }

        }
    }

    /**
     * Closes the gap at from, shifting later values left by count and setting the last count slots
     * to -1. For example, from 2 and count 3 drops items at positions 2 to 4 and moves an item at
     * 6 to 3.
     */
    public void shiftRemove(int from, int count)
    {
        if(holder != null && from < ((int[]) holder).length) {
            ensureIntCapacity(from + count);
            System.arraycopy(holder, from + count, holder, from, ((int[]) holder).length - from - count);
            Arrays.fill((int[]) holder, ((int[]) holder).length - count, ((int[]) holder).length, -1);
            // The list is walked from its end so that remove(i) does not shift any item the loop
            // has yet to visit.
            if(owner != null)
                for(int i = ((ArrayList) owner).size() - 1; i >= 0; i--)
                {
                    SpanItem key = (SpanItem) ((ArrayList) owner).get(i);
                    if(key.position >= from)
                        if(key.position < from + count)
                            ((ArrayList) owner).remove(i);
                        else
                            key.position -= count;
                }

        }
    }

    /**
     * Clears the setup-done mark on the BillingManager in owner. onBillingSetupFinished sets it
     * again when a later setup returns code 0.
     */
    public void disableFlag() {
        ((BillingManager) owner).setupDone = false;
    }

    /**
     * Sets the toolbar's navigation content description, not its icon. A nonzero value is used as
     * a string resource id, and 0 falls back to the CharSequence in owner.
     */
    public void setNavigationIcon(int resourceId) {
        if(resourceId != 0) {
            ((Toolbar) holder).setNavigationContentDescription(resourceId);
        } else {
            ((Toolbar) holder).setNavigationContentDescription((CharSequence) owner);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the delete dropdown item is handled. It passes the anchor View in holder and the
        // item's current adapter position to the activity. Returning false for any other item lets
        // other handlers process it.
        if(item.getItemId() == R.id.deletemenuDropdown) {
            ModelHolder adapter = ((ModelHolder) owner);
            adapter.adapter.activity.handleDropdownAction((View) holder, adapter.getPosition());
            return true;
        } else {
            return false;
        }
    }

    // Same as the two-argument constructor, with the arguments in reverse order.
    public DependencyDaoWrapper(Object holder, Object owner, boolean swapped) {
        this.holder = holder;
        this.owner = owner;
    }

    /**
     * Starts a fresh operation tracker: the LiveData first shows IN_PROGRESS, and the future stays
     * unresolved until dispatchState receives a final state.
     */
    public DependencyDaoWrapper() {
        holder = new MutableLiveData();
        owner = ResolvableFuture.create();
        dispatchState(Operation.IN_PROGRESS);
    }

    /**
     * The int argument is ignored, and both fields stay null until they are assigned.
     */
    public DependencyDaoWrapper(int marker) {}

}
