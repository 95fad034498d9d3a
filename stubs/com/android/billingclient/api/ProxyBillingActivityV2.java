// Stand-in for Play Billing's proxy activity for external-offer dialogs (billing library, not
// served): the receiver that waits for the dialog's response code (app.core.TaggedDelegate reads
// it).
package com.android.billingclient.api;

import android.app.Activity;
import android.os.ResultReceiver;

public class ProxyBillingActivityV2 extends Activity {
    public ResultReceiver resultReceiver;
}
