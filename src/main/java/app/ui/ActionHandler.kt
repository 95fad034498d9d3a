/*
 * One class serves several unrelated callbacks. A constructor sets kind and fills the two untyped
 * slots, arg0 and arg1, and each method later casts arg0 to the type it expects, so a method only
 * works on an instance built for that use. run switches on kind: kind 5 migrates a
 * SplashActivity's stored preferences step by step, based on an old version number held in arg1,
 * and every other kind deletes records older than arg1 days. createDialog and setPositiveButton
 * share the AlertParams made by the Context constructor, while emit, onFinished, perform and
 * queryBillingOverride each read the pair as a different owner object and number.
 */
package app.ui

import alertdialog.AlertParams
import alertdialog.CheckedItemAdapter
import alertdialog.ItemClickListener
import alertdialog.MultiChoiceClickListener
import alertdialog.MultiChoiceItemAdapter
import alertdialog.ParamsAlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.IBinder
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.ListAdapter
import android.widget.Toast
import android.widget.ListView as RecycleListView
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import com.evlera.barcode2sheets.R
import com.evlera.barcode2sheets.SplashActivity
import com.evlera.barcode2sheets.room.entities.ColSetting
import com.evlera.barcode2sheets.room.roomdb.DatabaseClient
import com.evlera.barcode2sheets.room.roomdb.DatabaseClient_Impl
import com.android.billingclient.api.BillingClientImpl
import com.android.billingclient.api.BillingOverrideCallbackBinder
import com.android.billingclient.api.BillingResults
import com.google.android.gms.internal.play_billing.BillingOverrideCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.ArrayList
import java.util.Calendar
import app.task.Callback
import app.task.Listener
import app.db.dao.SpinnerPopup
import app.camera.BarcodeGenerator
import app.scanner.support.ConfigHolder
import kotlin.random.Random
import app.listeners.SourceWrapper
import app.work.db.PreparedStatementFactory
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.yield

class ActionHandler : AccessibilityViewCommand, Listener, Callback, FlowCollector<Any?> {

    /**
     * Selects the branch in run: only 5 is tested there, and every other value takes the
     * record-deletion branch.
     */
    @JvmField
    val kind: Int

    /**
     * Holds whatever object the current use needs, such as an activity, dialog params, a channel,
     * a config holder or a billing client; each method casts it unchecked, so an instance built
     * for another use throws on the cast.
     */
    @JvmField
    var arg0: Any? = null

    /**
     * Number paired with arg0. It is a version, day count, sheet state, index, theme, record count
     * or operation type, depending on which method reads it.
     */
    @JvmField
    var arg1: Int = 0

    /**
     * Leaves arg0 null and arg1 at 0, so every method that casts arg0 to a non-null type fails on
     * this instance.
     */
    constructor() {
        kind = 10
    }

    /**
     * action becomes kind, so passing 5 with a SplashActivity as listener and its old version as
     * amount makes run perform the preference migration.
     */
    constructor(amount: Int, action: Int, listener: Any) {
        kind = action
        arg0 = listener
        arg1 = amount
    }

    constructor(amount: Int, action: Int, array: Array<Any?>) {
        kind = action
        arg1 = amount
        arg0 = array
    }

    /**
     * arg1 is the current year, not the year of ts; arg0 is a fresh Calendar moved to ts.
     */
    constructor(ts: Long) {
        kind = 7
        arg1 = Calendar.getInstance().get(Calendar.YEAR)
        arg0 = Calendar.getInstance().apply {
            timeInMillis = ts
        }
    }

    constructor(records: SourceWrapper) {
        // records is not stored; only kind and the two slots are set.
        kind = 1
        // The default random source, bounded by arg1 (guess).
        arg0 = Random.Default
        arg1 = Int.MAX_VALUE
    }

    constructor(context: Context) {
        kind = 8
        // The theme is resolved twice, first from 0 and then again from that result for the themed
        // context, while arg1 keeps the first result for createDialog.
        val theme = ParamsAlertDialog.resolveDialogTheme(context, 0)
        arg0 = AlertParams(ContextThemeWrapper(context, ParamsAlertDialog.resolveDialogTheme(context, theme)))
        arg1 = theme
    }

    /**
     * arg1 must be a state value that BottomSheetBehavior accepts; returning true reports the
     * accessibility action as handled.
     */
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        val behaviour = arg0 as BottomSheetBehavior<*>
        behaviour.setState(arg1)
        return true
    }

    override fun run() {
        when (kind) {
            // Each version threshold below is checked separately, so an old install runs every
            // later step in order. For example, arg1 = 30 skips the first block but runs both the
            // 34 and 41 blocks, while arg1 = 41 or more runs none of them.
            5 -> {
                val activity = arg0 as SplashActivity
                val preferences = activity.prefs

                val message = arg1
                // Moves the old always-display flag into column 1. Its setting becomes the vin or
                // not_used label and its default copies the old default; both old keys are then
                // removed, so this step finds nothing on a later run.
                if (message < 22) {
                    if (preferences.contains(activity.resources.getString(R.string.key_pref_always_display_VINs))) {
                        preferences.edit()
                            .putString(
                                activity.resources.getString(R.string.key_pref_col1_setASColumn, 1),
                                activity.resources.getString(
                                    if (preferences.getBoolean(
                                            activity.resources.getString(R.string.key_pref_always_display_VINs),
                                            false
                                        )
                                    ) R.string.vin
                                    else R.string.not_used
                                )
                            )
                            .putString(
                                activity.resources.getString(R.string.key_pref_col1_default, 1),
                                preferences.getString(
                                    activity.resources.getString(R.string.pref_VIN_default),
                                    ""
                                )
                            )
                            .remove(activity.resources.getString(R.string.key_pref_always_display_VINs))
                            .remove(activity.resources.getString(R.string.pref_VIN_default))
                            .apply()
                    }
                }

                if (message < 34) {
                    val setAsColumnChoose = activity.resources.getString(R.string.key_pref_col1_setASColumn, 1)
                    // Runs only when column 1 has a stored setting. It then builds one ColSetting
                    // for each of slots 1 to 3 and inserts all three in one call.
                    if (preferences.getString(setAsColumnChoose, null) != null) {
                        val array = arrayOf(
                            activity.resources.getString(R.string.not_used),
                            activity.resources.getString(R.string.vin),
                            activity.resources.getString(R.string.sticker_number),
                            activity.resources.getString(R.string.details),
                            activity.resources.getString(R.string.date_time_taken)
                        )
                        val values = intArrayOf(1, 2, 3, 4, 5)

                        val zalneRel = ArrayList<ColSetting>()

                        for (x in 1..3) {

                            val col1 =
                                preferences.getString(activity.resources.getString(R.string.key_pref_col1_setASColumn, x), activity.resources.getString(2131886575))

                            // Maps the stored label back to its action number by position in
                            // array, so a column stored as the sticker_number label gets 3, and a
                            // label that matches nothing keeps 1.
                            var which = 1
                            for (z in array.indices) {
                                if (array[z] == col1) {
                                    which = values[z]
                                    break
                                }
                            }

                            var default =
                                preferences.getString(activity.resources.getString(2131886292, x), "")
                            // An empty or missing name falls back to the numbered column title for
                            // this slot.
                            if (default.isNullOrEmpty()) {
                                default = activity.resources.getString(R.string.pref_title_column_name, x)
                            }

                            val defValue = preferences.getString(activity.resources.getString(R.string.key_pref_col1_default, x), "")
                            val isRequired =
                                preferences.getBoolean(activity.resources.getString(R.string.key_pref_col1_required, x), false)
                            val dropdowns =
                                preferences.getStringSet(activity.resources.getString(R.string.key_pref_col1_values, x), emptySet())

                            val col1Dropdowns = ArrayList<String>()
                            // getStringSet is given an empty-set default, so the set is expected
                            // to be non-null here; the copy turns it into a list in the set's
                            // iteration order.
                            col1Dropdowns.addAll(dropdowns!!.toList())

                            val settings = ColSetting().apply {
                                setAction(which)
                                setSlot(x)
                                setName(default)
                                setDefVal(defValue)
                                setRequired(isRequired)
                                setDropdowns(col1Dropdowns)
                                // A column with any dropdown values is marked alphabetically
                                // ordered, and one with none is not.
                                setAlphabeticallyOrdered(col1Dropdowns.size > 0)
                            }
                            zalneRel.add(settings)
                        }

                        // Save to Database
                        DatabaseClient.getInstance(activity.application)!!.colSettingDao()
                            .insertAll(*zalneRel.toTypedArray())
                    }
                }

                if (message < 41) {
                    // Rewrites the old sequence key into the bundle key. For example, seq3 becomes
                    // the customdata-first ordering, and any unlisted value falls back to the
                    // timestamp_barcode ordering; the old key is then removed.
                    if (preferences.contains(activity.resources.getString(R.string.key_pref_sys_col_seq))) {
                        val outcome = when (preferences.getString(
                            activity.resources.getString(R.string.key_pref_sys_col_seq),
                            "seq1"
                        )) {
                            "seq2" -> "timestamp_customdata_barcode_user_location"
                            "seq3" -> "customdata_timestamp_barcode_user_location"
                            "seq4" -> "timestamp_user_barcode_customdata_location"
                            "seq5" -> "timestamp_user_customdata_barcode_location"
                            else -> "timestamp_barcode_customdata_user_location"
                        }
                        preferences.edit()
                            .putString(
                                activity.resources.getString(R.string.key_pref_sys_col_bundle),
                                outcome
                            )
                            .remove(activity.resources.getString(R.string.key_pref_sys_col_seq))
                            .apply()
                    }
                } else {
                    val list = SplashActivity.supportedVersions
                }
            }
            else -> {

                // Delete older records
                val numOfDays = arg1
                // -1 turns deletion off. Otherwise the cutoff is local midnight at the start of
                // the day arg1 days ago: with arg1 = 7 and the current time in the afternoon, ts
                // is 00:00:00.000 seven days earlier.
                if (numOfDays != -1) {
                    Calendar.getInstance().get(Calendar.YEAR)
                    val calendar = Calendar.getInstance()
                    calendar.add(Calendar.DATE, numOfDays * -1)
                    calendar.set(Calendar.HOUR_OF_DAY, 0)
                    calendar.set(Calendar.MINUTE, 0)
                    calendar.set(Calendar.SECOND, 0)
                    calendar.set(Calendar.MILLISECOND, 0)
                    Calendar.getInstance().get(Calendar.YEAR)
                    val ts = calendar.timeInMillis

                    // arg0 carries the log tag as primary and the DAO as secondary, and the DAO's
                    // dialog and spinner slots hold the database and the shared delete statement.
                    val config = arg0 as ConfigHolder
                    val tag = config.primary as String
                    Log.i(tag, "Delete records older than $numOfDays day(s). Millis = $ts start!")
                    val dao = config.secondary as SpinnerPopup
                    val database: RoomDatabase = dao.dialog as DatabaseClient_Impl
                    // Room throws here when called on the main thread unless the database allows
                    // main-thread queries, so this branch is meant to run on a background thread.
                    database.assertNotMainThread()
                    val sharedStatement: SharedSQLiteStatement = dao.spinner as PreparedStatementFactory
                    val statement = sharedStatement.acquire()
                    // Binds the cutoff as the statement's first parameter; which rows are removed
                    // is decided by the statement's own SQL.
                    statement.bindLong(1, ts)
                    // The inner finally ends the transaction whether or not the statement
                    // succeeds. The outer finally always hands the statement back.
                    try {
                        database.beginTransaction()
                        try {
                            statement.executeUpdateDelete()
                            database.setTransactionSuccessful()
                        } finally {
                            database.endTransaction()
                        }
                    } finally {
                        sharedStatement.release(statement)
                    }
                    Log.i(tag, "Delete records older than $numOfDays day(s) end!")
                }
            }
        }
    }

    /**
     * Copies the values set on the AlertParams in arg0 into a new dialog's controller, with arg1
     * as the theme, so the params must be filled in before this call.
     */
    fun createDialog(): ParamsAlertDialog {
        val builder = arg0 as AlertParams
        val alertDialog = ParamsAlertDialog(builder.context, arg1)
        val alert = alertDialog.controller
        // A custom title view replaces the title and icon entirely; they are applied only when it
        // is null.
        if (builder.customTitleView != null) {
            alert.customTitleView = builder.customTitleView
        } else {
            if (builder.title != null) {
                alert.title = builder.title
                // The title and icon views may not exist yet, in which case only the stored values
                // on the controller are set.
                if (alert.titleView != null) {
                    alert.titleView!!.text = builder.title
                }
            }
            if (builder.icon != null) {
                alert.icon = builder.icon
                alert.iconId = 0
                if (alert.iconView != null) {
                    alert.iconView!!.visibility = View.VISIBLE
                    alert.iconView!!.setImageDrawable(builder.icon)
                }
            }
            val iconId = builder.iconId
            // A nonzero icon id wins over the drawable because it clears the drawable.
            if (iconId != 0) {
                alert.icon = null
                alert.iconId = iconId
                if (alert.iconView != null) {
                    if (alert.iconId != 0) {
                        alert.iconView!!.visibility = View.VISIBLE
                        alert.iconView!!.setImageResource(alert.iconId)
                    } else {
                        alert.iconView!!.visibility = View.GONE
                    }
                }
            }
        }
        if (builder.message != null) {
            alert.message = builder.message
            if (alert.messageView != null) {
                alert.messageView!!.text = builder.message
            }
        }
        // Each button is added only when its text is set, and its listener is passed through as
        // given, even if null.
        if (builder.positiveButtonText != null) {
            alert.setButton(
                DialogInterface.BUTTON_POSITIVE, builder.positiveButtonText,
                builder.positiveButtonListener
            )
        }
        if (builder.negativeButtonText != null) {
            alert.setButton(
                DialogInterface.BUTTON_NEGATIVE, builder.negativeButtonText,
                builder.negativeButtonListener
            )
        }
        if (builder.neutralButtonText != null) {
            alert.setButton(
                DialogInterface.BUTTON_NEUTRAL, builder.neutralButtonText,
                builder.neutralButtonListener
            )
        }

        // A list is added only when there are items or an adapter. Multi-choice always uses
        // MultiChoiceItemAdapter, and otherwise a supplied adapter wins over the items.
        if (builder.items != null || builder.adapter != null) {
            // The list view is inflated from the controller's list layout without a parent.
            val listView = builder.inflater.inflate(
                alert.listLayout, null
            ) as RecycleListView
            var adapter: ListAdapter?
            if (builder.isMultiChoice) {
                adapter = MultiChoiceItemAdapter(
                    builder, builder.context, alert.multiChoiceItemLayout, builder.items,
                    listView
                )
            } else {
                val layout =
                    if (builder.isSingleChoice) alert.singleChoiceItemLayout else alert.listItemLayout
                adapter = if (builder.adapter != null) builder.adapter else CheckedItemAdapter(
                    builder.context, layout, android.R.id.text1,
                    builder.items
                )
            }
            alert.adapter = adapter!!
            // The preselected item is copied whichever adapter was chosen.
            alert.checkedItem = builder.checkedItem
            // The item listener takes precedence over the multi-choice listener.
            if (builder.onClickListener != null) {
                listView.onItemClickListener =
                    ItemClickListener(builder, alert)
            } else if (builder.onCheckboxClickListener != null) {
                listView.onItemClickListener =
                    MultiChoiceClickListener(
                        builder, listView, alert
                    )
            }
            // Single choice is checked first, so params with both flags set get single-choice mode
            // on the list view.
            if (builder.isSingleChoice) {
                listView.choiceMode =
                    RecycleListView.CHOICE_MODE_SINGLE
            } else if (builder.isMultiChoice) {
                listView.choiceMode =
                    RecycleListView.CHOICE_MODE_MULTIPLE
            }
            alert.listView = listView
        }
        // A view wins over its layout resource id.
        if (builder.view != null) {
            // Both branches turn off custom view spacing; with neither a view nor a layout id set,
            // the controller's view fields stay unchanged.
            alert.view = builder.view
            alert.viewLayoutResId = 0
            alert.viewSpacingSpecified = false
        } else if (builder.viewLayoutResId != 0) {
            alert.view = null
            alert.viewLayoutResId = builder.viewLayoutResId
            alert.viewSpacingSpecified = false
        }

        // Every dialog built here is cancelable, including by a touch outside, and has no cancel
        // or dismiss listener, whatever the params hold; only the key listener is copied.
        alertDialog.setCancelable(true)
        alertDialog.setCanceledOnTouchOutside(true)
        alertDialog.setOnCancelListener(null)
        alertDialog.setOnDismissListener(null)
        if (builder.onKeyListener != null) {
            alertDialog.setOnKeyListener(builder.onKeyListener)
        }
        return alertDialog
    }

    /**
     * Each value is sent tagged with arg1 as its index, so the receiver can tell this collector's
     * values apart. send suspends while the channel cannot accept more, and yield then lets other
     * coroutines run before the next value.
     */
    override suspend fun emit(value: Any?) {
        (arg0 as SendChannel<Any?>).send(IndexedValue(arg1, value))
        yield()
    }

    /**
     * arg0 must be a BarcodeGenerator whose activity hosts the toast, and arg1 is the count shown.
     */
    override fun onFinished() {
        Toast.makeText(
            (arg0 as BarcodeGenerator).activity, "Inserted $arg1 record(s)", Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Stores the text and listener in the params so that createDialog adds them as the positive
     * button.
     */
    fun setPositiveButton(textId: Int, listener: DialogInterface.OnClickListener) {
        val dialogParams = arg0 as AlertParams
        // The text is resolved now from the parameters' context.
        dialogParams.positiveButtonText = dialogParams.context.getText(textId)
        dialogParams.positiveButtonListener = listener
    }

    /**
     * Sends a single one-way binder call and returns a fixed label, not a result, on success and
     * on failure alike; any answer reaches callback through the binder passed along.
     */
    fun queryBillingOverride(callback: BillingOverrideCallback): String {
        val service = arg0 as BillingClientImpl

        val type = arg1
        try {
            // A missing override service is turned into an exception so it takes the same catch
            // path as a failed call.
            if (service.billingOverrideService == null) {
                throw NullPointerException()
            }
            val billingService = service.billingOverrideService
            val packageName = service.applicationContext.packageName
            // arg1 picks the operation name written into the parcel: 3 gives ACKNOWLEDGE_PURCHASE,
            // and 1 or any other unlisted value gives QUERY_PRODUCT_DETAILS_ASYNC.
            val responseCode = when (type) {
                2 -> "LAUNCH_BILLING_FLOW"
                3 -> "ACKNOWLEDGE_PURCHASE"
                4 -> "CONSUME_ASYNC"
                5 -> "IS_FEATURE_SUPPORTED"
                6 -> "START_CONNECTION"
                else -> "QUERY_PRODUCT_DETAILS_ASYNC"
            }
            val binder = BillingOverrideCallbackBinder(callback)
            val proxy: com.google.android.gms.internal.play_billing.BaseBinderProxy =
                billingService as com.google.android.gms.internal.play_billing.BillingOverrideServiceProxy
            // The write order must match what the receiving side reads: interface token, package
            // name, operation name, then the callback binder.
            val parcel = proxy.obtainAndWriteInterfaceToken()
            parcel.writeString(packageName)
            parcel.writeString(responseCode)
            com.google.android.gms.internal.play_billing.f_2.a
            parcel.writeStrongBinder(binder)
            try {
                // A one-way call does not wait and takes no reply parcel. The finally recycles the
                // parcel even if transact throws.
                proxy.remote.transact(1, parcel, null, IBinder.FLAG_ONEWAY)
            } finally {
                parcel.recycle()
            }
        } catch (bex: Exception) {
            // On any failure the call is logged as an internal error and the callback is answered
            // with 0.
            service.logFailedCall(95, 28, BillingResults.INTERNAL_ERROR)
            com.google.android.gms.internal.play_billing.BillingHelper.logWarn(
                "BillingClientTesting",
                "An error occurred while retrieving billing override.",
                bex
            )
            callback.onResponse(0)
        }
        return "billingOverrideService.getBillingOverride"
    }
}
