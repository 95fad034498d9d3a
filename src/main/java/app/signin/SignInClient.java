package app.signin;

import Z1.g_2;
import Z1.h;

import android.content.Context;

import app.scanner.support.MultiTask;

import c2.b_2;
import c2.e;
import c2.f_2;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import d2.n_2;

import f1.a_2;

import G2.o_2;

public final class SignInClient extends f_2 {

    /**
     * Static, so all instances share one value; 1 means not yet computed.
     */
    public static int serviceState = 1;

    public SignInClient(Context context, a_2 api, MultiTask multiTask, b_2 settings, e options) {
        super(context, api, multiTask, settings, options);
    }

    public final o_2 signOut() {
        BasePendingResult basePendingResult;
        // In state 3 the result is built locally from Status.p and nothing is handed to h_2.
        boolean is_fallback = getServiceState() == 3;
        h.a.b("Signing out", new Object[0]);
        h.b(a);
        if (is_fallback) {
            Status status = Status.p;
            BasePendingResult statusResult = new n_2(h_2);
            statusResult.e(status);
            basePendingResult = statusResult;
        }else {
            g_2 signOutCall = new g_2(h_2, 0);
            h_2.b(signOutCall);
            basePendingResult = signOutCall;
        }
        // Both branches end in the same conversion, so callers always get a task back.
        W3.a_2 resultConverter = new W3.a_2(13);
        G2.g_2 taskSource = new G2.g_2();
        basePendingResult.a(new d2.o_2(basePendingResult, taskSource, resultConverter));
        return taskSource.a;
    }

    // Computed once: 4 when the services are available, 3 when there is neither a resolution nor a fallback, else 2
    public final synchronized int getServiceState() {
        if (serviceState == 1) {
            Context context_ = a;
            b2.f_2 availability = b2.e.d;
            int api = availability.c(context_, 12451000);
            // Only a nonzero result leads to the fallback check; once set, the state never returns
            // to 1.
            if (api != 0) {
                boolean hasFallback = availability.b(api, context_, null) != null || q2.e.a(context_, "com.google.android.gms.auth.api.fallback") == 0;
                serviceState = hasFallback ? 2 : 3;
            } else {
                serviceState = 4;
            }
        }
        return serviceState;
    }
}
