package view.content;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnReceiveContentListener;

/**
 * A {@link OnReceiveContentListener} implementation that inserts the items of received
 * clip data as text into a {@link TextView} (or subclass).
 */
public final class TextViewContentReceiver implements OnReceiveContentListener {

    /**
     * Returns the payload untouched for source 2. Otherwise it returns null, even when no item
     * yielded text and nothing was inserted.
     */
    @Override
    public ContentInfoCompat onReceiveContent(View view, ContentInfoCompat payload) {
        if (Log.isLoggable("ReceiveContent", Log.DEBUG)) {
            Log.d("ReceiveContent", "onReceive: " + payload);
        }
        if (payload.getSource() == 2) {
            // Content from this source is passed back unhandled.
            return payload;
        }

        ContentInfoCompat content = payload;
        ClipData clip = content.getClip();
        int flags = content.getFlags();
        // Both casts assume a TextView whose text is an Editable. Any other view or text type
        // throws ClassCastException.
        TextView tv = (TextView) view;
        Editable editable = (Editable) tv.getText();
        Context context = tv.getContext();
        boolean processed = false;
        for (int i = 0; i < clip.getItemCount(); i++) {
            ClipData.Item item = clip.getItemAt(i);

            CharSequence itemText;
            // Flag 1 asks for plain text.
            if ((flags & 1) != 0) {
                itemText = item.coerceToText(context);
                // Remove any spans.
                itemText = (itemText instanceof Spanned)
                        ? itemText.toString() : itemText;
            } else {
                itemText = item.coerceToStyledText(context);
            }
            // Items that coerce to no text are skipped and do not count as the first item. A later
            // item can still replace the selection.
            if (itemText == null) {
                continue;
            }
            // The first item with text replaces the selection. Each later item follows it at the
            // selection end, after a newline.
            if (!processed) {
                int selStart = Selection.getSelectionStart(editable);
                int selEnd = Selection.getSelectionEnd(editable);
                // Selection offsets are -1 when there is no selection and may be reversed. For
                // example, -1,-1 gives 0..0 and 7,3 gives 3..7.
                int start = Math.max(0, Math.min(selStart, selEnd));
                int end = Math.max(0, Math.max(selStart, selEnd));
                // Replace the selected range with the first item.
                Selection.setSelection(editable, end);
                editable.replace(start, end, itemText);
                processed = true;
            } else {
                // Append subsequent items on separate lines.
                editable.insert(Selection.getSelectionEnd(editable), "\n");
                editable.insert(Selection.getSelectionEnd(editable), itemText);
            }
        }
        return null;
    }
}
