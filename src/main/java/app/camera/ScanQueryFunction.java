package app.camera;

import androidx.lifecycle.B_2;
import androidx.lifecycle.S_2;
import androidx.lifecycle.T_2;

import com.evlera.barcode2sheets.room.roomdb.DatabaseClient_Impl;

import app.db.dao.ScanQueryCallable;
import app.db.dao.SpinnerPopup;
import app.scanner.support.ScanInfoMapper;
import export.HistoryViewModel;

import m0.q_2;
import m0.t_2;

/**
 * Maps an input value to a query. Mode 0 expects a ScanViewModel source and an Integer row limit;
 * other modes expect a HistoryViewModel source and a Boolean.
 */
public final class ScanQueryFunction implements V4.l_2 {
    public final int mode;
    public final androidx.lifecycle.a_2 source;

    public ScanQueryFunction(androidx.lifecycle.a_2 viewModel, int mode) {
        this.mode = mode;
        this.source = viewModel;
    }

    @Override
    public final Object i(Object obj) {
        androidx.lifecycle.a_2 viewModel = this.source;
        switch (this.mode) {
            case 0:
                Integer num = (Integer) obj;
                int defaultMode = ScanViewModel.defaultMode;
                ScanViewModel scanViewModel = (ScanViewModel) viewModel;
                scanViewModel.getClass();
                SpinnerPopup spinnerPopup = (SpinnerPopup) scanViewModel.repository.secondary;
                spinnerPopup.getClass();
                // Newest scans since ScanViewModel.startTime, capped at the given count. Parameter
                // 1 is the time and parameter 2 is the limit, so 4 yields the four latest rows.
                q_2 a8 = q_2.a(2, "SELECT * FROM ScanInfo WHERE scanTime > ? ORDER BY id desc limit ?");
                a8.e(1, ScanViewModel.startTime);
                a8.e(2, num.intValue());
                DatabaseClient_Impl databaseClient_Impl = (DatabaseClient_Impl) spinnerPopup.dialog;
                String[] strArr = {"ScanInfo"};
                ScanQueryCallable recentQuery =
                        new ScanQueryCallable(spinnerPopup, a8, 1);
                return databaseClient_Impl.e.a(strArr, false, recentQuery);
            default:
                HistoryViewModel historyViewModel = (HistoryViewModel) viewModel;
                historyViewModel.getClass();
                SpinnerPopup spinnerPopup2 = (SpinnerPopup) historyViewModel.repository.secondary;
                spinnerPopup2.getClass();
                // Binding true excludes rows with uploadStatus 2. Binding false makes NOT 0 true,
                // so every row matches.
                q_2 a9 =
                        q_2.a(
                                1,
                                "SELECT * FROM ScanInfo WHERE uploadStatus != 2 OR NOT ? ORDER BY id desc");
                a9.e(1, ((Boolean) obj).booleanValue() ? 1 : 0);
                DatabaseClient_Impl databaseClient_Impl2 = (DatabaseClient_Impl) spinnerPopup2
                        .dialog;
                String[] strArr2 = {"ScanInfo"};
                ScanQueryCallable historyQuery =
                        new ScanQueryCallable(spinnerPopup2, a9, 0);
                t_2 liveData =
                        databaseClient_Impl2
                                .e.a(strArr2, false, historyQuery);
                ScanInfoMapper mapper = new ScanInfoMapper();
                // The query result is not returned directly; it is wrapped together with a
                // ScanInfoMapper before reaching observers.
                B_2 mediatorLiveData = new B_2(0);
                mediatorLiveData.l(liveData, new T_2(new S_2(mediatorLiveData, mapper)));
                return mediatorLiveData;
        }
    }
}
