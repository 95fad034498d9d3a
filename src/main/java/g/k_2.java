package g;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * An alert dialog whose parts app.ui.ActionHandler.createDialog (a copy of appcompat's
 * AlertDialog.Builder.create) sets one field at a time on its controller q; appcompat keeps its
 * AlertController package-private, so the dialog is its own controller here and hands the parts
 * to AlertDialog's public setters when it is created. d title, y custom title, u/t icon, e message,
 * g/h view or its layout id, f_3 list with adapter z and checked item A; C-F list layouts; the
 * w, v, x views are the controller's title, icon and message views (not made before onCreate).
 */
public class k_2 extends AlertDialog {
    public final k_2 q = this;
    public CharSequence d;
    public View y;
    public TextView w;
    public Drawable u;
    public int t;
    public ImageView v;
    public CharSequence e;
    public TextView x;
    public final int C = androidx.appcompat.R.layout.abc_select_dialog_material;
    public final int D = androidx.appcompat.R.layout.select_dialog_multichoice_material;
    public final int E = androidx.appcompat.R.layout.select_dialog_singlechoice_material;
    public final int F = androidx.appcompat.R.layout.select_dialog_item_material;
    public ListAdapter z;
    public int A = -1;
    public ListView f_3;
    public View g;
    public int h;
    public boolean i;

    public k_2(Context context, int theme) {
        super(context, f(context, theme));
    }

    /** The dialog theme: an explicit theme resource as given, else the theme's alertDialogTheme. */
    public static int f(Context context, int resid) {
        if (((resid >>> 24) & 0xff) >= 1) {
            return resid;
        }
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.alertDialogTheme, value, true);
        return value.resourceId;
    }

    /** Sets a button's text and click listener. */
    public void d(int which, CharSequence text, DialogInterface.OnClickListener listener) {
        setButton(which, text, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (y != null) {
            setCustomTitle(y);
        } else {
            setTitle(d);
            if (u != null) {
                setIcon(u);
            } else if (t != 0) {
                setIcon(t);
            }
        }
        if (e != null) {
            setMessage(e);
        }
        if (f_3 != null) {
            f_3.setAdapter(z);
            if (A > -1) {
                f_3.setItemChecked(A, true);
                f_3.setSelection(A);
            }
            setView(f_3);
        } else if (g != null) {
            setView(g);
        } else if (h != 0) {
            setView(getLayoutInflater().inflate(h, null));
        }
        super.onCreate(savedInstanceState);
    }
}
