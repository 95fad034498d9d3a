/*
 * Serves several roles through six untyped fields whose types depend on the constructor and
 * setters used. As a spinner popup, setAdapter and setTitle come first, and show opens a bottom
 * sheet dialog listing the adapter. The dialog field holds that sheet until its dismiss listener
 * clears it, which isShowing and dismiss rely on. As an event builder, fields are assigned
 * directly, addMetadata fills a map, and build checks them before producing an EventInternal.
 * resolveTint maps drawable ids to tints using int arrays held in adapter, title and spinner, and
 * static helpers build color lists and drawables.
 */
package app.db.dao;

import com.google.android.datatransport.runtime.EncodedPayload;
import com.google.android.datatransport.runtime.EventInternal;

import androidx.appcompat.content.res.AppCompatResources;

import app.work.db.DeleteAdapter;

import app.work.db.PreparedStatementFactory;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;
import android.widget.ListAdapter;
import android.widget.ListView;


import com.evlera.barcode2sheets.room.roomdb.DatabaseClient_Impl;
import com.tiper.MaterialSpinner;

import androidx.core.graphics.ColorUtils;

import com.google.android.gms.signin.SignInOptions;

import events.EventQueue;

import androidx.appcompat.app.AppCompatDialog;
import ui.ItemClickHandler;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import listeners.SelectionListener;

import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.appcompat.widget.ThemeUtils;

import widget.ThemeColors;

import spinner.SpinnerAdapter;
import spinner.ViewModelFactory;

public final class SpinnerPopup implements ViewModelFactory {
    public Object listener;
    public Object dialog;
    public Object adapter;
    public Object context;
    public Object title;
    /**
     * Holds a MaterialSpinner for show, a metadata HashMap for build and addMetadata, an int array
     * for resolveTint, or a statement factory after the database constructor.
     */
    public Object spinner;

    /**
     * Linear scan used by resolveTint; an empty array gives false, while a null array throws
     * NullPointerException from the loop.
     */
    public static boolean contains(int[] values, int value) {
        for (int candidate : values) {
            if (candidate == value) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isShowing() {
        // Null until show runs and again after the sheet is dismissed, so this is false both
        // before the first show and after the sheet closes.
        Dialog popupDialog = (BottomSheetDialog) this.dialog;
        return popupDialog != null && popupDialog.isShowing();
    }

    /**
     * A null set becomes empty. dialog keeps an unmodifiable view that still reflects later
     * changes to the caller's set, while adapter gets an unmodifiable copy taken now; listener and
     * context hold the two strings.
     */
    public SpinnerPopup(Set<String> set, String str, String str2) {
        SignInOptions defaultOptions = SignInOptions.zaa; // the library's default sign-in options
        set = set == null ? Collections.emptySet() : Collections.unmodifiableSet(set);
        this.dialog = set;
        Map optionalApiSettings = Collections.EMPTY_MAP;
        this.listener = str;
        this.context = str2;
        this.title = defaultOptions;
        HashSet hashSet = new HashSet(set);
        // The map is empty, so any entry found here is unexpected.
        Iterator it = optionalApiSettings.values().iterator();
        if (it.hasNext()) {
            throw new IllegalStateException(String.valueOf(it.next()));
        }
        this.adapter = Collections.unmodifiableSet(hashSet);
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
    }

    @Override
    public void setAdapter(ListAdapter listAdapter) {
        // Any ListAdapter that is not a SpinnerAdapter throws ClassCastException here; show,
        // getItem and getItemId all read the stored adapter.
        this.adapter = (SpinnerAdapter) listAdapter;
    }

    /**
     * Database role: the two setting-and-scan adapters receive this instance as well as the
     * database, and listener starts as a new event queue.
     */
    public SpinnerPopup(DatabaseClient_Impl databaseClient_Impl) {
        this.listener = new EventQueue(7);
        this.dialog = databaseClient_Impl;
        this.adapter = new SettingAndScanInsertAdapter(this, databaseClient_Impl, 1);
        this.context = new DeleteAdapter(databaseClient_Impl, 2);
        this.title = new SettingAndScanUpdateAdapter(this, databaseClient_Impl, 1);
        this.spinner = new PreparedStatementFactory(databaseClient_Impl, 22);
    }

    /**
     * Leaves every field null, for use where fields are then assigned directly, as build and
     * resolveTint expect.
     */
    public SpinnerPopup() {}

    /**
     * spinner must already hold a HashMap, otherwise this throws; a repeated key replaces its
     * earlier value.
     */
    public void addMetadata(String key, String value) {
        HashMap hashMap = (HashMap) this.spinner;
        if (hashMap == null) {
            throw new IllegalStateException("Property \"autoMetadata\" has not been set");
        }
        hashMap.put(key, value);
    }

    @Override
    public void dismiss() {
        // Dismissing fires the listener set in show, which clears dialog; when no sheet is open,
        // this does nothing.
        AppCompatDialog popupDialog = (BottomSheetDialog) this.dialog;
        if (popupDialog != null) {
            popupDialog.dismiss();
        }
    }

    /**
     * Every missing required property is gathered before throwing, so one message lists them all.
     * For example, with only the transport name and payload set, the message is "Missing required
     * properties: eventMillis uptimeMillis autoMetadata". The code in adapter is not checked and
     * is passed as is.
     */
    public EventInternal build() {
        String missing;
        // Each name starts with a space, so the concatenated list reads as space-separated words
        // after the colon.
        if ((String) this.dialog == null) {
            missing = " transportName";
        } else {
            missing = "";
        }
        if ((EncodedPayload) this.listener == null) {
            missing = missing.concat(" encodedPayload");
        }
        if ((Long) this.context == null) {
            missing = missing.concat(" eventMillis");
        }
        if ((Long) this.title == null) {
            missing = missing.concat(" uptimeMillis");
        }
        if ((HashMap) this.spinner == null) {
            missing = missing.concat(" autoMetadata");
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(missing));
        }
        // Fields are cast to their builder types here: dialog is the transport name, adapter the
        // Integer code, listener the payload, and context and title the two millisecond times.
        EventInternal.Builder event = EventInternal.builder().setTransportName((String) this.dialog).setCode((Integer) this.adapter)
                .setEncodedPayload((EncodedPayload) this.listener).setEventMillis((Long) this.context).setUptimeMillis((Long) this.title);
        // Metadata is copied entry by entry, in the map's iteration order.
        for (Map.Entry<String, String> entry : ((HashMap<String, String>) this.spinner).entrySet()) {
            event.addMetadata(entry.getKey(), entry.getValue());
        }
        return event.build();
    }

    @Override
    public void setSelectionListener(SelectionListener selectionListener) {
        this.listener = selectionListener;
    }

    @Override
    public Object getItem(int position) {
        // Without an adapter, getItem gives null and getItemId gives -1 instead of throwing.
        SpinnerAdapter spinnerAdapter = (SpinnerAdapter) this.adapter;
        if (spinnerAdapter != null) {
            return spinnerAdapter.getItem(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        SpinnerAdapter spinnerAdapter = (SpinnerAdapter) this.adapter;
        if (spinnerAdapter != null) {
            return spinnerAdapter.getItemId(position);
        }
        return -1;
    }

    @Override
    public CharSequence getTitle() {
        return (CharSequence) this.title;
    }

    @Override
    public void show(int position) {
        // Nothing opens until setAdapter has supplied an adapter.
        if ((SpinnerAdapter) this.adapter == null) {
            return;
        }
        TypedValue typedValue = new TypedValue();
        Context context = (Context) this.context;
        // Falls back to a fixed dialog theme when the theme attribute is not set.
        int dialogThemeResId = context.getTheme().resolveAttribute(2130968711, typedValue, true)
                ? typedValue.resourceId : 2131952207;
        // A new sheet is built on every call. It can be cancelled by back or by touching outside,
        // and both end in dismissal, which clears dialog through the listener below.
        BottomSheetDialog popupDialog = new BottomSheetDialog(context, dialogThemeResId);
        popupDialog.setCancelable(true);
        popupDialog.setCanceledOnTouchOutside(true);
        popupDialog.getDelegate().requestWindowFeature(1);
        CharSequence charSequence = (CharSequence) this.title;
        if (charSequence != null) {
            popupDialog.setTitle(charSequence);
        }
        // The list is created with the dialog's context, so it picks up the resolved dialog theme
        // rather than the caller's.
        Context context2 = popupDialog.getContext();
        ListView listView = new ListView(context2);
        listView.setAdapter((SpinnerAdapter) this.adapter);
        listView.setOnItemClickListener(new ItemClickHandler(listView, popupDialog, this));
        popupDialog.setContentView(listView);
        // spinner must hold the MaterialSpinner here; copying its text direction and alignment
        // makes the list follow the spinner, for example for right-to-left text.
        MaterialSpinner materialSpinner = (MaterialSpinner) this.spinner;
        listView.setTextDirection(materialSpinner.getTextDirection());
        listView.setTextAlignment(materialSpinner.getTextAlignment());

        // Clearing the field on dismissal keeps isShowing and dismiss accurate however the sheet
        // closes.
        popupDialog.setOnDismissListener(d -> this.dialog = null);

        popupDialog.show();
        // Stored only after show(), so the field refers to a sheet that has already been
        // displayed.
        this.dialog = popupDialog;
    }

    /**
     * ColorStateList picks the first state set that matches, so disabled is checked before pressed
     * and focused, and the empty set last acts as the default. Pressed and focused both use the
     * theme color composited over baseColor; with baseColor 0, which is fully transparent, that
     * composite equals the theme color.
     */
    public static ColorStateList buildColorStateList(Context context, int baseColor) {
        int[] colors = new int[4];
        int c = ThemeUtils.getThemeAttrColor(context, 2130968840);
        colors[0] = ThemeUtils.getDisabledThemeAttrColor(context, 2130968837);
        colors[1] = ColorUtils.compositeColors(c, baseColor);
        colors[2] = ColorUtils.compositeColors(c, baseColor);
        colors[3] = baseColor;
        return new ColorStateList(new int[][]{ThemeColors.DISABLED_STATES, ThemeColors.PRESSED_STATES,
                ThemeColors.FOCUSED_STATES, ThemeColors.EMPTY_STATES}, colors);
    }

    /**
     * Builds a three-layer drawable whose layers are tagged as background, secondary progress and
     * progress. Each source that is not already a BitmapDrawable of exactly the requested size is
     * drawn into a new square ARGB_8888 bitmap of that size; for example, a 16-pixel dimension
     * gives 16x16 bitmaps.
     */
    public static LayerDrawable createProgressDrawable(ResourceManagerInternal drawableManager, Context context, int i) {
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(i);
        Drawable primaryDrawable = drawableManager.getDrawable(context, 2131230823);
        Drawable secondaryDrawable = drawableManager.getDrawable(context, 2131230824);
        BitmapDrawable bitmapDrawable;
        BitmapDrawable bitmapDrawable2;
        if (!(primaryDrawable instanceof BitmapDrawable) || primaryDrawable.getIntrinsicWidth() != dimensionPixelSize || primaryDrawable.getIntrinsicHeight() != dimensionPixelSize) {
            Bitmap createBitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            primaryDrawable.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            primaryDrawable.draw(canvas);
            BitmapDrawable bitmapDrawable3 = new BitmapDrawable(createBitmap);
            // Background and progress get separate BitmapDrawables over one bitmap, so the
            // horizontal repeat set below applies to the progress layer only.
            bitmapDrawable2 = new BitmapDrawable(createBitmap);
            bitmapDrawable = bitmapDrawable3;
        } else {
            bitmapDrawable = (BitmapDrawable) primaryDrawable;
            // A fresh wrapper around the existing bitmap keeps the repeat tile mode off the
            // drawable returned by the manager, which serves as the background.
            bitmapDrawable2 = new BitmapDrawable(bitmapDrawable.getBitmap());
        }
        // The progress layer repeats its bitmap across the width instead of stretching a single
        // copy.
        bitmapDrawable2.setTileModeX(Shader.TileMode.REPEAT);
        BitmapDrawable bitmapDrawable4;
        if (!(secondaryDrawable instanceof BitmapDrawable) || secondaryDrawable.getIntrinsicWidth() != dimensionPixelSize || secondaryDrawable.getIntrinsicHeight() != dimensionPixelSize) {
            Bitmap createBitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            secondaryDrawable.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            secondaryDrawable.draw(canvas);
            bitmapDrawable4 = new BitmapDrawable(createBitmap);
        } else {
            bitmapDrawable4 = (BitmapDrawable) secondaryDrawable;
        }
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{bitmapDrawable, bitmapDrawable4, bitmapDrawable2});
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
        return layerDrawable;
    }

    /**
     * mutate gives this drawable its own state, so the filter does not spread to other drawables
     * that share the same constant state; a null mode means SRC_IN.
     */
    public static void tintDrawable(Drawable drawable, int color, PorterDuff.Mode mode) {
        drawable.mutate().setColorFilter(ResourceManagerInternal.getPorterDuffColorFilter(color, mode == null ? PorterDuff.Mode.SRC_IN : mode));
    }

    /**
     * Checks fixed drawable ids first, then membership in the int arrays held by adapter, title
     * and spinner in that order, then one last fixed id; null means no tint for that id. Once the
     * fixed ids before the array checks fail, adapter must hold an array, because contains throws
     * on null.
     */
    public ColorStateList resolveTint(Context context, int tintResId) {
        if (tintResId == 2131230780) {
            return AppCompatResources.getColorStateList(context, 2131099669);
        } else if (tintResId == 2131230826) {
            return AppCompatResources.getColorStateList(context, 2131099672);
        } else if (tintResId == 2131230825) {
            int[][] states = new int[3][];
            int[] colors = new int[3];
            ColorStateList colorStateList = ThemeUtils.getThemeAttrColorStateList(context, 2130968891);
            // A stateful theme list supplies the disabled and default colors directly. Otherwise,
            // the disabled color is derived from the same theme attribute and the plain attribute
            // color becomes the default. Either way, the checked state uses a separate theme
            // color.
            if (colorStateList != null && colorStateList.isStateful()) {
                states[0] = ThemeColors.DISABLED_STATES;
                colors[0] = colorStateList.getColorForState(states[0], 0);
                states[1] = ThemeColors.CHECKED_STATES;
                colors[1] = ThemeUtils.getThemeAttrColor(context, 2130968839);
                states[2] = ThemeColors.EMPTY_STATES;
                colors[2] = colorStateList.getDefaultColor();
            } else {
                states[0] = ThemeColors.DISABLED_STATES;
                colors[0] = ThemeUtils.getDisabledThemeAttrColor(context, 2130968891);
                states[1] = ThemeColors.CHECKED_STATES;
                colors[1] = ThemeUtils.getThemeAttrColor(context, 2130968839);
                states[2] = ThemeColors.EMPTY_STATES;
                colors[2] = ThemeUtils.getThemeAttrColor(context, 2130968891);
            }
            return new ColorStateList(states, colors);
        } else if (tintResId == 2131230768) {
            // These three share the four-state layout of buildColorStateList and differ only in
            // base color; 0 gives a transparent base.
            return buildColorStateList(context, ThemeUtils.getThemeAttrColor(context, 2130968837));
        } else if (tintResId == 2131230762) {
            return buildColorStateList(context, 0);
        } else if (tintResId == 2131230767) {
            return buildColorStateList(context, ThemeUtils.getThemeAttrColor(context, 2130968835));
        } else if (tintResId == 2131230821 || tintResId == 2131230822) {
            return AppCompatResources.getColorStateList(context, 2131099671);
        } else if (contains((int[]) this.adapter, tintResId)) {
            return ThemeUtils.getThemeAttrColorStateList(context, 2130968841);
        } else {
            if (contains((int[]) this.title, tintResId)) {
                return AppCompatResources.getColorStateList(context, 2131099668);
            } else if (contains((int[]) this.spinner, tintResId)) {
                return AppCompatResources.getColorStateList(context, 2131099667);
            } else if (tintResId == 2131230818) {
                return AppCompatResources.getColorStateList(context, 2131099670);
            }
            return null;
        }
    }

}
