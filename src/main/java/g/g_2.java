package g;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;

/**
 * The parameters of an alert dialog as app.ui.ActionHandler (kind 8, a copy of appcompat's
 * AlertDialog.Builder) sets and reads them; appcompat keeps its AlertParams package-private.
 * a context, b inflater; c icon id, d icon, e title, f custom title, g message; h/i positive,
 * j/k negative, l/m neutral button text and listener; n key listener; o items, p adapter,
 * q item listener, r view layout id, s view, t checked items, u multi choice, v single choice,
 * w checked item, x multi-choice listener.
 */
public class g_2 {
    public final Context a;
    public final LayoutInflater b;
    public int c;
    public Drawable d;
    public CharSequence e;
    public View f;
    public CharSequence g;
    public CharSequence h;
    public DialogInterface.OnClickListener i;
    public CharSequence j;
    public DialogInterface.OnClickListener k;
    public CharSequence l;
    public DialogInterface.OnClickListener m;
    public DialogInterface.OnKeyListener n;
    public CharSequence[] o;
    public ListAdapter p;
    public DialogInterface.OnClickListener q;
    public int r;
    public View s;
    public boolean[] t;
    public boolean u;
    public boolean v;
    public int w = -1;
    public DialogInterface.OnMultiChoiceClickListener x;

    public g_2(Context context) {
        a = context;
        b = LayoutInflater.from(context);
    }
}
