package app.scanner.support;

import app.model.ScanGroup;
import app.ui.ActionHandler;

import V4.l_2;

import com.evlera.barcode2sheets.room.entities.ScanInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits scans into ScanGroups by epoch day, keeping input order. Same-day scans that aren't
 * adjacent end up in separate groups.
 */
public final class ScanDayGrouper implements l_2 {
    @Override
    public Object i(Object obj) {
        List<ScanInfo> list = (List) obj;
        ArrayList result = new ArrayList();
        ScanGroup group = null;
        // 0 means "no scan yet". For example, ts 90000000 gives day 90000000 / 86400000 = 1.
        long lastTime = 0L;
        for (ScanInfo item : list) {
            long ts = item.getScanTime();
            // A new group starts whenever the scan falls on another day (whole 24h periods since the epoch).
            if (lastTime == 0L || lastTime / 86400000L != ts / 86400000L) {
                ActionHandler date = new ActionHandler(ts);
                group = new ScanGroup();
                group.day = date;
                group.scans = new ArrayList();
                result.add(group);
                lastTime = ts;
            }
            group.scans.add(item);
        }
        return result;
    }
}
