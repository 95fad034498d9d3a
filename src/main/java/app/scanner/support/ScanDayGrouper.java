package app.scanner.support;

import app.model.ScanGroup;
import app.ui.ActionHandler;

import kotlin.jvm.functions.Function1;

import com.evlera.barcode2sheets.room.entities.ScanInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Splits scans into ScanGroups by local calendar day, keeping input order. Same-day scans that aren't
 * adjacent end up in separate groups.
 */
public final class ScanDayGrouper implements Function1 {
    @Override
    public Object invoke(Object obj) {
        List<ScanInfo> list = (List) obj;
        ArrayList result = new ArrayList();
        ScanGroup group = null;
        // 0 means "no scan yet".
        long lastTime = 0L;
        for (ScanInfo item : list) {
            long ts = item.getScanTime();
            // A new group starts whenever the scan falls on another day in the device's time zone.
            if (lastTime == 0L || localDay(lastTime) != localDay(ts)) {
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

    /** Days since the epoch as the local calendar counts them (the date the headers show). */
    static long localDay(long ts) {
        return Math.floorDiv(ts + TimeZone.getDefault().getOffset(ts), 86400000L);
    }
}
