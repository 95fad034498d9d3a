/*
 * Packs many unrelated callback and wrapper roles into one class: each constructor stores an
 * integer kind and a target object, and each interface method casts target to the type it needs.
 * Among the methods, only toString, get, onOpenSubMenu and onCloseMenu branch on kind. Every other
 * method assumes the target type its creator supplied, so calling a method meant for another kind
 * fails with a ClassCastException. Roles include LocationTracker's location callback, the main
 * activity's drawer menu handler, content provider and content info wrappers, barcode accessors,
 * billing results and a binder call, and a builder for the text input dialog.
 */
package app.core;

import android.app.Activity;
import app.ui2.ConfirmDialogFragment;
import app.ui2.RateDialogFragment;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import accessibility.NodeProviderApi19;
import accessibility.NodeProviderApi26;

import appcompat.DelegateImpl;
import appcompat.PanelState;

import barcode.BarcodeData;

import billing.ConsumeParams;

import billingcallbacks.ConsumeListener;

import bridge.TaskBridge;

import androidx.core.os.CancellationSignal;

import clicks.ClickHandler;

import client.CallbackStub;
import client.ServiceApi;
import com.google.android.gms.common.internal.BaseGmsClient;
import client.ServiceRequest;

import closeable.ExecutorCloser;

import common.ContextModule;
import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;

import androidx.core.view.inputmethod.InputContentInfoCompat;
import android.view.inputmethod.InputContentInfo;

import dialogs.EmptyClickListener;
import dialogs.InputDialog;


import app.task.Callback;

import fontprovider.ProviderQuery;

import inject.ValueProvider;

import main.FolderNameListener;
import app.camera.PurchaseHandler;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.SubMenuBuilder;

import parcels.ParcelUtil;

import androidx.profileinstaller.ProfileInstaller;

import com.google.android.gms.common.api.internal.RemoteCall;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.util.PreferenceUtils;
import shared.QueuedTask;
import shared.RegistrarProvider;

import app.billing.BillingManager;
import app.work.db.DependencyDaoWrapper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import validation.NameValidator;

import viewcompat.ContentInfoSource;

import vision.BarcodeParcel;

import watch.TaskWatcher;

import widget.ActionPresenter;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.graphics.Point;
import android.location.Location;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.ContentInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import android.view.ViewGroup;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.SpecialEffectsController;
import androidx.profileinstaller.ProfileInstallReceiver;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.evlera.barcode2sheets.MainActivity;
import com.evlera.barcode2sheets.SplashActivity;
import com.evlera.barcode2sheets.history.HistoryActivity;
import com.evlera.barcode2sheets.premium.UpgradeActivity;
import com.evlera.barcode2sheets.settings.EditSheetActivity;
import com.evlera.barcode2sheets.settings.PWActivity;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.material.textfield.TextInputLayout;
import com.google.mlkit.common.internal.MlKitComponentDiscoveryService;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class TaggedDelegate extends LocationCallback implements ValueProvider, OnSuccessListener, ProviderQuery, ActivityResultCallback,
        CancellationSignal.OnCancelListener, ProfileInstaller.DiagnosticsCallback, Callback, MenuBuilder.Callback, ContentInfoSource, OnCompleteListener,
        MenuPresenter.Callback, BarcodeData, ObjectConstructor, RemoteCall {

    // The wrapped object; its type depends on kind.
    public final Object target;
    // Selects which of the combined behaviours this instance provides.
    public final int kind;

    /**
     * Generic form for kinds whose target the caller supplies, such as kind 0 with a
     * LocationTracker for the location callbacks, kind 1 for get() returning target, or kind 21
     * with a DelegateImpl for the menu callbacks.
     */
    public TaggedDelegate(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 25 keeps only the request, which accept() later writes into the binder transaction.
     */
    public TaggedDelegate(ServiceApi api, ServiceRequest request) {
        this.kind = 25;
        this.target = request;
    }

    /**
     * Kind 2 keeps the context that discoverRegistrars reads its package manager from.
     */
    public TaggedDelegate(Context c, ContextModule module) {
        this.kind = 2;
        this.target = c;
    }

    /**
     * Kind 29 gets a LinkedHashMap whose third argument true orders entries by access instead of
     * by insertion. Every other kind gets an accessibility node provider built for the running SDK
     * level, with this instance passed in.
     */
    public TaggedDelegate(int kind) {
        this.kind = kind;
        switch (kind) {
            case 29:
                this.target = new LinkedHashMap<>(0, 0.75F, true);
                return;
            default:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    this.target = new NodeProviderApi26(this);
                } else {
                    this.target = new NodeProviderApi19(this);
                }
                return;
        }
    }

    /**
     * Kind 26 wraps a new InputDialog holding the context. Callers fill in title, validator and
     * listener, then call createInputDialog.
     */
    public TaggedDelegate(Context context) {
        this.kind = 26;
        this.target = new InputDialog();
        ((InputDialog) this.target).context = context;
    }

    /**
     * Kind 6 holds an unstable provider client for the URI. It is null when no provider answers,
     * and both query and close check for that.
     */
    public TaggedDelegate(Context c, Uri u) {
        this.kind = 6;
        this.target = c.getContentResolver().acquireUnstableContentProviderClient(u);
    }

    /**
     * Kind 8 wraps a platform ContentInfo, which the getters below and toString read.
     */
    public TaggedDelegate(ContentInfo c) {
        this.kind = 8;
        this.target = (ContentInfo) c.getClass().cast(c);
    }

    /**
     * Releases the kind 6 provider client, doing nothing if it is null. Where the client is
     * AutoCloseable it is closed; otherwise it is released. Any throwable is rethrown unchecked
     * through sneakyThrow, so callers see the original exception type.
     */
    @Override
    public void close() {
        try {
            ContentProviderClient contentProviderClient = (ContentProviderClient) this.target;
            if (contentProviderClient != null) {
                if (contentProviderClient instanceof AutoCloseable) {
                    AutoCloseable resource = (AutoCloseable) contentProviderClient;
                    resource.close();
                } else if (contentProviderClient instanceof ExecutorService) {
                    ExecutorCloser.closeExecutor((ExecutorService) contentProviderClient);
                } else {
                    contentProviderClient.release();
                }
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * These four accessors pass straight through to the wrapped ContentInfo of kind 8.
     */
    @Override
    public int getSource() {
        return ((ContentInfo) this.target).getSource();
    }

    @Override
    public ClipData getClip() {
        return ((ContentInfo) this.target).getClip();
    }

    @Override
    public int getFlags() {
        return ((ContentInfo) this.target).getFlags();
    }

    @Override
    public ContentInfo getWrapped() {
        return (ContentInfo) this.target;
    }

    /**
     * Only kind 8 gets the custom format, for example ContentInfoCompat{...} around the wrapped
     * object's own text.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 8:
                return "ContentInfoCompat{" + ((ContentInfo) this.target) + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Kind 12 uses the platform InputContentInfo from API 25 (N_MR1) on, and the compat class
     * below that.
     */
    public TaggedDelegate(Uri uri, ClipDescription description, Uri linkUri) {
        this.kind = 12;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            this.target = new InputContentInfo(uri, description, linkUri);
        } else {
            this.target = new InputContentInfoCompat(uri, description, linkUri);
        }
    }

    /**
     * Kind 1 returns target as is. Any other kind expects target to be another TaggedDelegate
     * wrapping a Context, and returns that context's package name. A null name throws instead of
     * being returned.
     */
    @Override
    public Object get() {
        switch (this.kind) {
            case 1:
                return this.target;
            default:
                Context context = (Context) ((TaggedDelegate) this.target).target;
                String packageName = context.getPackageName();
                if (packageName == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
                }
                return packageName;
        }
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
    }

    /**
     * The barcode getters read fields of the wrapped BarcodeParcel directly, with no copying or
     * checks.
     */
    @Override
    public String getRawValue() {
        return ((BarcodeParcel) this.target).rawValue;
    }

    @Override
    public String getDisplayValue() {
        return ((BarcodeParcel) this.target).displayValue;
    }

    @Override
    public int getFormat() {
        return ((BarcodeParcel) this.target).format;
    }

    @Override
    public Point[] getCornerPoints() {
        return ((BarcodeParcel) this.target).cornerPoints;
    }

    @Override
    public int getValueType() {
        return ((BarcodeParcel) this.target).valueType;
    }

    /**
     * Takes the smallest and largest x and y over all corner points. For example, (10,20),
     * (50,15), (55,60) and (5,58) give left 5, top 15, right 55 and bottom 60. With no corner
     * points the result is null.
     */
    @Override
    public Rect getBoundingBox() {
        BarcodeParcel barcode = (BarcodeParcel) this.target;
        if (barcode.cornerPoints != null) {
            int left = Integer.MAX_VALUE;
            int top = Integer.MAX_VALUE;
            int right = Integer.MIN_VALUE;
            int bottom = Integer.MIN_VALUE;
            for (Point point : barcode.cornerPoints) {
                left = Math.min(left, point.x);
                right = Math.max(right, point.x);
                top = Math.min(top, point.y);
                bottom = Math.max(bottom, point.y);
            }
            return new Rect(left, top, right, bottom);
        }
        return null;
    }

    /**
     * Kind 21 only reports to the window callback when the root menu opens, there is an action
     * bar, a callback exists and the delegate is not destroyed. It returns true in every case.
     * Other kinds use an ActionPresenter: its own menu gives false. Any other menu is treated as a
     * sub menu, its item id is recorded and the call is forwarded, giving false when no callback
     * is set.
     */
    @Override
    public boolean onOpenSubMenu(MenuBuilder menu) {
        switch (this.kind) {
            case 21:
                if (menu == menu.getRootMenu()) {
                    DelegateImpl delegate = (DelegateImpl) this.target;
                    if (delegate.hasActionBar) {
                        Window.Callback windowCallback = delegate.window.getCallback();
                        if (windowCallback != null) {
                            if (!delegate.destroyed) {
                                windowCallback.onMenuOpened(108, menu);
                            }
                        }
                    }
                }
                return true;
            default:
                MenuBuilder ownMenu = ((ActionPresenter) this.target).menu;
                boolean z;
                if (menu != ownMenu) {
                    ActionPresenter presenter = (ActionPresenter) this.target;
                    presenter.openSubMenuId = ((SubMenuBuilder) menu).getItem().getItemId();
                    MenuPresenter.Callback callback = presenter.callback;
                    z = callback != null && callback.onOpenSubMenu(menu);
                } else {
                    z = false;
                }
                return z;
        }
    }

    /**
     * For the default kind, closing a sub menu also closes its parent's root menu, and the close
     * is then forwarded to the presenter's callback if there is one. Kind 21 finds the panel that
     * owns the root menu.
     */
    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        switch (this.kind) {
            default: {
                if (menu instanceof SubMenuBuilder) {
                    ((MenuBuilder) ((SubMenuBuilder) menu).getParentMenu()).getRootMenu().close(false);
                }
                ActionPresenter presenter = (ActionPresenter) this.target;
                if (presenter.callback != null) {
                    presenter.callback.onCloseMenu(menu, allMenusAreClosing);
                    return;
                }
                return;
            }
            case 21: {
                MenuBuilder rootMenu = menu.getRootMenu();
                boolean isSubMenu = menu != rootMenu;
                if (!isSubMenu) {
                    rootMenu = menu;
                }
                // A null panel array counts as length 0, so the scan finds nothing and the method
                // returns without closing anything.
                PanelState[] panels = ((DelegateImpl) this.target).panels;
                int length = panels != null ? panels.length : 0;
                PanelState panel = null;
                int i = 0;
                while (true) {
                    if (i >= length) {
                        break;
                    } else {
                        PanelState candidate = panels[i];
                        if (candidate != null && candidate.menu == rootMenu) {
                            panel = candidate;
                            break;
                        }
                        i += 1;
                    }
                }
                if (panel != null) {
                    // A sub menu closing reports the panel as closed and then closes it with true.
                    // The root menu passes allMenusAreClosing through.
                    if (isSubMenu) {
                        ((DelegateImpl) this.target).callOnPanelClosed(panel.featureId, panel, rootMenu);
                        ((DelegateImpl) this.target).closePanel(panel, true);
                        return;
                    } else {
                        ((DelegateImpl) this.target).closePanel(panel, allMenusAreClosing);
                        return;
                    }
                }
                return;
            }
        }
    }

    /**
     * target is the MainActivity. A null target returns false, so the menu does not treat the item
     * as handled. Each matched item id starts one action. After any id, even an unmatched one, the
     * drawer is closed and true is returned.
     */
    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem menuItem) {
        Object listener = this.target;
        if (listener != null) {
            MainActivity activity = (MainActivity) listener;
            if (menuItem.getItemId() == 2131296661) {
                activity.startActivity(new Intent(activity, HistoryActivity.class));
            } else if (menuItem.getItemId() == 2131296665) {
                // When the password setting is on, the sheet editor is reached through PWActivity
                // with request code 7 and a tag extra. Otherwise EditSheetActivity opens directly.
                boolean locked = PreferenceUtils.isPasswordProtected(activity);
                if (locked) {
                    Intent intent = new Intent(activity, PWActivity.class);
                    intent.putExtra("KEY_TAG", "VAL_SHEET");
                    activity.startActivityForResult(intent, 7);
                } else {
                    activity.startActivity(new Intent(activity, EditSheetActivity.class));
                }
            } else if (menuItem.getItemId() == 2131296663) {
                activity.openSettings();
            } else if (menuItem.getItemId() == 2131296660) {
                activity.commitFragment(new ConfirmDialogFragment(), "TAG_HELP_DIALOG");
            } else if (menuItem.getItemId() == 2131296667) {
                activity.startActivity(new Intent(activity, UpgradeActivity.class));
            } else if (menuItem.getItemId() == 2131296664) {
                // Compares a configured resource string with two known values to pick which
                // store's listing to open. If it matches neither, no activity is started.
                String str = activity.getResources().getString(2131886546);
                if (activity.getResources().getString(2131886542).equals(str)) {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + activity.getPackageName())));
                } else if (activity.getResources().getString(2131886543).equals(str)) {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("samsungapps://ProductDetail/" + activity.getPackageName())));
                }
            } else if (menuItem.getItemId() == 2131296662) {
                activity.commitFragment(new RateDialogFragment(), "TAG_NEW_APP");
            } else if (menuItem.getItemId() == 2131296659) {
                // Schedules consumption of the stored purchase token. A token already in
                // tokensToBeConsumed is skipped, so repeated taps do not consume twice. The set is
                // created lazily on first use. The toast is shown whether or not the token was
                // skipped.
                PurchaseHandler purchaseState = activity.permissionHelper;
                MainActivity context = purchaseState.activity;
                BillingManager manager = context.billingHelper;
                String token = purchaseState.purchaseToken;
                HashSet tokens = manager.tokensToBeConsumed;
                if (tokens != null && tokens.contains(token)) {
                    Log.i("BillingManager", "Token was already scheduled to be consumed - skipping...");
                } else {
                    if (tokens == null) {
                        manager.tokensToBeConsumed = new HashSet<>();
                    }
                    manager.tokensToBeConsumed.add(token);
                    ConsumeListener consumeListener = new ConsumeListener(13, manager);
                    if (token == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    ConsumeParams params = new ConsumeParams(1);
                    params.purchaseToken = token;
                    QueuedTask task = new QueuedTask(manager, params, consumeListener, 11, false);
                    // Run at once when connected, otherwise after the billing connection is set up.
                    if (manager.setupDone) {
                        task.run();
                    } else {
                        manager.billingClient.startConnection(new DependencyDaoWrapper(manager, task));
                    }
                }
                Toast.makeText(context, "Test: consuming purchase. Restart app to refresh.", Toast.LENGTH_SHORT).show();
            } else if (menuItem.getItemId() == 2131296666) {
                // Builds a kind 26 input dialog whose validator and folder-name listener handle
                // the entered name. The dialog is shown at once by createInputDialog.
                TaggedDelegate folderDialog = new TaggedDelegate(activity);
                ((InputDialog) folderDialog.target).title = activity.getResources().getString(2131886110);
                NameValidator validator = new NameValidator(4);
                ((InputDialog) folderDialog.target).validator = validator;
                ((InputDialog) folderDialog.target).listener = new FolderNameListener(activity);
                folderDialog.createInputDialog();
            }
            activity.drawerLayout.closeDrawers();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Queries the kind 6 client with the selection "query = ?", so mReceiver supplies the argument
     * that fills the placeholder. A missing client or a RemoteException gives null instead of a
     * cursor.
     */
    @Override
    public Cursor query(Uri uri, String[] kParam, String[] mReceiver) {
        ContentProviderClient contentProviderClient = (ContentProviderClient) this.target;
        if (contentProviderClient == null) {
            return null;
        }
        try {
            return contentProviderClient.query(uri, kParam, "query = ?", mReceiver, null, null);
        } catch (RemoteException remoteException) {
            Log.w("FontsProvider", "Unable to query the content provider", remoteException);
            return null;
        }
    }

    /**
     * Reads the metadata of the discovery service component. A missing package manager, service
     * info or package, or empty metadata, all lead to an empty list instead of an exception.
     */
    public ArrayList discoverRegistrars() {
        List list;
        ArrayList<RegistrarProvider> whitelist = new ArrayList<>();
        Context target = (Context) this.target;
        Bundle bundle = null;
        try {
            PackageManager packageManager = target.getPackageManager();
            if (packageManager == null) {
                Log.w("ComponentDiscovery", "Context has no PackageManager.");
            } else {
                ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(target, MlKitComponentDiscoveryService.class), 128);
                if (serviceInfo == null) {
                    StringBuilder sb = new StringBuilder(MlKitComponentDiscoveryService.class.toString());
                    sb.append(" has no service info.");
                    Log.w("ComponentDiscovery", sb.toString());
                } else {
                    bundle = serviceInfo.metaData;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("ComponentDiscovery", "Application info not found.");
        }
        if (bundle == null) {
            Log.w("ComponentDiscovery", "Could not retrieve metadata, returning empty list of registrars.");
            list = Collections.emptyList();

        } else {
            ArrayList arrayList = new ArrayList();
            // Keeps keys whose value is the registrar marker and which start with the 31-character
            // prefix. substring(31) strips that prefix, so a key of the prefix followed by a.b.Reg
            // yields a.b.Reg.
            for (String key : bundle.keySet()) {
                if ("com.google.firebase.components.ComponentRegistrar".equals(bundle.get(key)) && key.startsWith("com.google.firebase.components:")) {
                    arrayList.add(key.substring(31));
                }
            }
            list = arrayList;
        }
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            // Each found class name is wrapped in a RegistrarProvider of kind 4, so the result is
            // never null.
            whitelist.add(new RegistrarProvider(4, (String) iterator.next()));
        }
        return whitelist;
    }

    /**
     * Notifies the watcher whether the task succeeded, failed or was cancelled; the task itself is
     * not inspected.
     */
    @Override
    public void onComplete(Task task) {
        TaskWatcher watcher = (TaskWatcher) target;
        watcher.onTaskFinished();
    }

    /**
     * The same message is logged for every code and data value.
     */
    @Override
    public void onDiagnosticReceived(int code, Object data) {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * Maps the installer's result code to its name for the log. Codes not listed, such as 9, log
     * an empty message at debug level.
     */
    @Override
    public void onResultReceived(int resultCode, Object serializable) {
        String s;
        switch (resultCode) {
            case 1:
                s = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                s = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                s = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                s = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                s = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                s = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                s = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                s = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                s = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                s = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                s = "";
        }
        // Only codes 6, 7 and 8 carry a throwable in serializable, and only they are logged as
        // errors with it. The code is passed on to the receiver in every case.
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Log.e("ProfileInstaller", s, (Throwable) serializable);
        } else {
            Log.d("ProfileInstaller", s);
        }
        ((ProfileInstallReceiver) target).setResultCode(resultCode);
    }

    /**
     * The response code goes back to the waiting receiver first. A non-OK result
     * or a non-zero billing code is logged, and the activity finishes either way.
     */
    @Override
    public void onActivityResult(Object obj) {
        ActivityResult result = (ActivityResult) obj;
        ProxyBillingActivityV2 billingActivityV2 = (ProxyBillingActivityV2) target;
        // getClass() dereferences target, so a null activity fails here before any result is sent.
        billingActivityV2.getClass();
        Intent intent = result.getData();
        int responseCode = com.google.android.gms.internal.play_billing.BillingHelper.getBillingResultFromIntent(intent, "ProxyBillingActivityV2").code;
        ResultReceiver resultReceiver = billingActivityV2.resultReceiver;
        if (resultReceiver != null) {
            resultReceiver.send(responseCode, intent == null ? null : intent.getExtras());
        }
        int resultCode = result.getResultCode();
        if (resultCode != Activity.RESULT_OK || responseCode != 0) {
            com.google.android.gms.internal.play_billing.BillingHelper.logWarn("ProxyBillingActivityV2",
                    "External offer dialog finished with resultCode: " + resultCode + " and billing's responseCode: " + responseCode);
        }
        billingActivityV2.finish();
    }

    @Override
    public void onCancel() {
        // The cancelled special-effects operation is cancelled in its fragment's container.
        SpecialEffectsController.Operation operation = (SpecialEffectsController.Operation) target;
        // requireView throws if the fragment has no view, so cancelling needs a fragment whose
        // view is still attached to a parent container.
        operation.cancel((ViewGroup) operation.getFragment().requireView().getParent());
    }

    /**
     * Builds an empty EnumSet for a type like EnumSet<Color>, giving EnumSet.noneOf(Color.class).
     * A raw EnumSet, or an element type that is not a concrete class such as a type variable or
     * wildcard, throws JsonIOException.
     */
    @Override
    public Object construct() {
        Type parameters = (Type) target;
        if (parameters instanceof ParameterizedType) {
            Type parentType = ((ParameterizedType) parameters).getActualTypeArguments()[0];
            if (parentType instanceof Class) {
                return EnumSet.noneOf((Class) parentType);
            } else {
                throw new JsonIOException("Invalid EnumSet type: " + parameters.toString());
            }
        } else {
            throw new JsonIOException("Invalid EnumSet type: " + parameters.toString());
        }
    }

    /**
     * Completes the bridge's task with a null result once the wrapped task succeeds.
     */
    @Override
    public void onSuccess(Object obj) {
        Void ignored = (Void) obj;
        ((TaskBridge) target).source.setResult(null);
    }

    /**
     * Sends the request one way over the service binder. The write order is interface token,
     * callback binder, request parcelable, then a null binder, and the receiving side reads the
     * parcel in that same order. The result comes back through callbackStub, which completes the
     * given source.
     */
    @Override
    public void accept(Object object1, Object object2) throws RemoteException {
        BaseGmsClient client = (BaseGmsClient) object1;
        TaskCompletionSource source = (TaskCompletionSource) object2;
        CallbackStub callbackStub = new CallbackStub(1, source);
        com.google.android.gms.internal.play_billing.BaseBinderProxy proxy = (com.google.android.gms.internal.play_billing.BaseBinderProxy) client.getService();
        ServiceRequest request = (ServiceRequest) this.target;
        Parcel parcel = proxy.obtainAndWriteInterfaceToken();
        ParcelUtil.writeBinder(parcel, callbackStub);
        ParcelUtil.writeParcelable(parcel, request);
        parcel.writeStrongBinder(null);
        proxy.transactOneway(parcel, 2);
    }

    /**
     * Stores the fixed value 68 under a key taken from resources, then moves on to the main
     * screen.
     */
    @Override
    public void onFinished() {
        List items = SplashActivity.supportedVersions;
        SplashActivity activity = (SplashActivity) this.target;
        // apply() writes asynchronously but updates the in-memory preferences at once, so
        // openMain() already sees the value.
        activity.prefs.edit().putInt(activity.getResources().getString(2131886303), 68).apply();
        activity.openMain();
    }

    /**
     * Kind 0: a location fix from the fused location client; the tracker keeps it and updates
     * the location dialogs.
     */
    @Override
    public void onLocationResult(LocationResult result) {
        LocationTracker tracker = (LocationTracker) this.target;
        Location location = result.getLastLocation();
        // A result without a location leaves the previous fix and availability as they were, but
        // the dialogs are still refreshed.
        if (location != null) {
            tracker.lastLocation = location;
            tracker.isAvailable = true;
        }
        LocationTracker.onLocationResult(tracker);
    }

    /**
     * Unlike a location result, this can set isAvailable to false, which makes onLocationResult
     * show the no-location dialog.
     */
    @Override
    public void onLocationAvailability(LocationAvailability availability) {
        LocationTracker tracker = (LocationTracker) this.target;
        tracker.isAvailable = availability.isLocationAvailable();
        LocationTracker.onLocationResult(tracker);
    }

    /**
     * Tells the wrapped activity that its state is no longer saved.
     */
    public void refreshList() {
        ((FragmentActivity) target).onStateNotSaved();
    }

    /**
     * These three methods return fixed values: no transaction is handled and no node info or focus
     * is supplied.
     */
    public boolean handleTransact(int code, int flags, Bundle data) {
        return false;
    }

    public AccessibilityNodeInfoCompat createNodeInfo(int virtualViewId) {
        return null;
    }

    public AccessibilityNodeInfoCompat findFocus(int focus) {
        return null;
    }

    /**
     * Inflates either the folder or the file layout, wires the input field and shows the dialog at
     * once. A null helper text, text or title each becomes an empty string. The dialog itself is
     * added as the text watcher, so it sees every edit.
     */
    public InputDialog createInputDialog() {
        InputDialog dialog = (InputDialog) this.target;
        LayoutInflater layoutInflater = (LayoutInflater) dialog.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Folder input and file input use different layouts.
        View view = layoutInflater.inflate(dialog.isFolder ? 2131492932 : 2131492931, null);
        dialog.inputLayout = (TextInputLayout) view.findViewById(2131296857);
        dialog.inputLayout.setErrorEnabled(true);
        TextInputLayout textInputLayout = dialog.inputLayout;
        String str = "";
        String hintText = dialog.helperText;
        textInputLayout.setHelperText(hintText == null ? str : hintText);
        dialog.editText = (EditText) view.findViewById(2131296856);
        EditText txtInputEditTxt = dialog.editText;
        String string = dialog.text;
        txtInputEditTxt.setText(string == null ? str : string);
        dialog.editText.addTextChangedListener(dialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(dialog.context);
        String dialogTitle = dialog.title;
        if (dialogTitle != null) {
            str = dialogTitle;
        }
        builder.setTitle(str);
        builder.setView(view);
        builder.setPositiveButton(2131886467, new EmptyClickListener());
        dialog.alertDialog = builder.create();
        dialog.alertDialog.show();
        // Replaces the default positive button handling so the dialog can stay open on invalid input.
        dialog.alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ClickHandler(12, dialog));
        return dialog;
    }

    // Rethrows any throwable from close() without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased at runtime, so the original throwable is thrown
        // unchanged. The RuntimeException return type lets callers write throw sneakyThrow(th).
        throw (T) thrown;
    }
}
