/*
 * Checks a date row against its configured SimpleDateFormat pattern and returns a pair of a
 * success flag and a localized error message, in the same shape as the other actions.
 */
package app.zalnerel;

import androidx.core.util.Pair;

import android.content.Context;

import com.evlera.barcode2sheets.R;
import com.evlera.barcode2sheets.room.entities.ColSetting;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class DateAction extends TextAction {
    public final String dateFormat;

    public DateAction(Context context, String title, String format, boolean required) {
        super(context, ColSetting.ACTION_DATE, title, required);
        this.dateFormat = format;
    }

    @Override
    public final Pair validate() {
        String current = this.value;
        Context context1 = this.context;
        String pattern = this.dateFormat;
        if (current != null && !current.isEmpty()) {
            String input = this.value;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            // Strict parsing rejects out-of-range fields, such as month 13, instead of rolling
            // them over.
            simpleDateFormat.setLenient(false);
            boolean ok;
            try {
                String formatted = simpleDateFormat.format(simpleDateFormat.parse(input));
                // The round trip catches input the parser only partly accepts. With pattern
                // yyyy-MM-dd, a one-digit month parses but formats back with two digits, and
                // trailing text is dropped, so the strings differ and the row fails.
                ok = input.equals(formatted);
            } catch (ParseException e) {
                ok = false;
            }
            if (!ok) {
                return new Pair(Boolean.FALSE, context1.getString(R.string.msg_err_mismatch, pattern));
            }
        } else if (this.required) {
            return new Pair(Boolean.FALSE, context1.getString(R.string.msg_err_datetime, pattern));
        }
        return new Pair(Boolean.TRUE, null);
    }
}
