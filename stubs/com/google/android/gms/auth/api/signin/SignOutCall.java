package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;

/**
 * Stand-in for the sign-out call of play-services-auth (not on the class path), the type
 * app.signin.SignInClient names: an API call run through GoogleApiClient.execute. Kind 0, the only
 * one named, is sign-out. The sign-in stand-in keeps no server session, so once run the call
 * completes with success.
 */
public final class SignOutCall extends BaseImplementation.ApiMethodImpl<Status, Api.AnyClient> {
    public final int kind;

    public SignOutCall(GoogleApiClient client, int kind) {
        super(new Api.AnyClientKey<Api.AnyClient>(), client);
        this.kind = kind;
    }

    @Override
    protected Status createFailedResult(Status status) {
        return status;
    }

    @Override
    protected void doExecute(Api.AnyClient client) {
        setResult(Status.RESULT_SUCCESS);
    }
}
