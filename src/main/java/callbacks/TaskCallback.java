/*
 * Completion callback that only logs which import step finished.
 */
package callbacks;

import android.util.Log;

import app.task.Callback;

/**
 * Logs the end of one import step of ImportViewModel: kind 9 the columns, kind 10 the sheets.
 */
public final class TaskCallback implements Callback {
    public final int kind;

    public TaskCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onFinished() {
        // Kind 9 logs columns; every other kind logs sheets.
        Log.d("ImportSettingsViewModel", kind == 9 ? "Columns imported" : "Sheets imported");
    }
}
