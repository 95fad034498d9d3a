/*
 * Builds an appcompat AlertDialog from fields set one by one before it is shown. onCreate hands
 * the title or custom title, icon, message and the list or content view to AlertDialog's public
 * setters, then lets AlertDialog lay them out. The theme is resolved once, in the constructor.
 * This package's adapters and click listeners work on the dialog's ListView.
 */
package alertdialog;

import android.content.Context;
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
 * AlertDialog.Builder.create) sets one field at a time on its controller; appcompat keeps its
 * AlertController package-private, so the dialog is its own controller here and hands the parts
 * to AlertDialog's public setters when it is created. The title, icon and message views are the
 * controller's (not made before onCreate).
 */
public class ParamsAlertDialog extends AlertDialog {
    /**
     * Points at the dialog itself, so code that sets controller fields sets this dialog's own
     * fields.
     */
    public final ParamsAlertDialog controller = this;
    public CharSequence title;
    public View customTitleView;
    public TextView titleView;
    public Drawable icon;
    public int iconId;
    public ImageView iconView;
    public CharSequence message;
    public TextView messageView;
    /**
     * These are fixed to appcompat's material select-dialog layouts: one for the list and one for
     * each of its three row kinds.
     */
    public final int listLayout = androidx.appcompat.R.layout.abc_select_dialog_material;
    public final int multiChoiceItemLayout = androidx.appcompat.R.layout.select_dialog_multichoice_material;
    public final int singleChoiceItemLayout = androidx.appcompat.R.layout.select_dialog_singlechoice_material;
    public final int listItemLayout = androidx.appcompat.R.layout.select_dialog_item_material;
    public ListAdapter adapter;
    /**
     * -1 means no preselected row; onCreate checks a row only when this is above -1.
     */
    public int checkedItem = -1;
    public ListView listView;
    public View view;
    public int viewLayoutResId;
    public boolean viewSpacingSpecified;

    /**
     * The theme is resolved before the superclass sees it, so a theme of 0 picks up the context
     * theme's alertDialogTheme.
     */
    public ParamsAlertDialog(Context context, int theme) {
        super(context, resolveDialogTheme(context, theme));
    }

    /** The dialog theme: an explicit theme resource as given, else the theme's alertDialogTheme. */
    public static int resolveDialogTheme(Context context, int resid) {
        // A resource id keeps its package in the top byte, which is nonzero for real resources.
        // For example, 0x7f0d0001 gives 0x7f and is returned as is, while 0 falls through to the
        // attribute lookup.
        if (((resid >>> 24) & 0xff) >= 1) {
            return resid;
        }
        TypedValue value = new TypedValue();
        // References are followed, so resourceId is the theme resource itself rather than an
        // attribute pointing at it.
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.alertDialogTheme, value, true);
        return value.resourceId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A custom title view replaces both the title text and the icon, which are then ignored.
        if (customTitleView != null) {
            setCustomTitle(customTitleView);
        } else {
            setTitle(title);
            // An icon Drawable wins over an icon resource id; an id of 0 means no icon.
            if (icon != null) {
                setIcon(icon);
            } else if (iconId != 0) {
                setIcon(iconId);
            }
        }
        if (message != null) {
            setMessage(message);
        }
        // Only one content is used: the list first, then a view, then a layout id inflated without
        // a parent.
        if (listView != null) {
            listView.setAdapter(adapter);
            // The preselected row is checked and scrolled to; for example, checkedItem 4 checks
            // and shows the fifth row.
            if (checkedItem > -1) {
                listView.setItemChecked(checkedItem, true);
                listView.setSelection(checkedItem);
            }
            setView(listView);
        } else if (view != null) {
            setView(view);
        } else if (viewLayoutResId != 0) {
            setView(getLayoutInflater().inflate(viewLayoutResId, null));
        }
        // The setters run before super.onCreate, which installs the dialog's content from the
        // values they stored.
        super.onCreate(savedInstanceState);
    }
}
