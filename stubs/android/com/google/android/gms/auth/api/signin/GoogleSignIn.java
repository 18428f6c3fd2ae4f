// Stand-in for Google Play services' sign-in, which is not served. The account picker is an activity the
// app starts with getSignInIntent(); whoever plays it (a test or the start) answers with resultIntentFor(...)
// as the activity result, and getSignedInAccountFromIntent reads the account from it.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleSignIn {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    /** The account fields of the result intent. */
    public static final String EXTRA_ACCOUNT_ID = "com.google.android.gms.auth.ACCOUNT_ID";
    public static final String EXTRA_ACCOUNT_DISPLAY_NAME = "com.google.android.gms.auth.ACCOUNT_DISPLAY_NAME";
    public static final String EXTRA_ACCOUNT_ID_TOKEN = "com.google.android.gms.auth.ACCOUNT_ID_TOKEN";

    /** Every call, in order. */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private static GoogleSignInAccount lastSignedInAccount;

    static void record(String call) {
        calls.add(call);
        System.out.println("GoogleSignIn: " + call);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    static synchronized void clearLastSignedInAccount() {
        lastSignedInAccount = null;
    }

    /**
     * The account the picker returned, which becomes the last signed-in account; without one (no intent,
     * or the picker was left) a failure with SIGN_IN_CANCELLED.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_ACCOUNT_ID) == null) {
            record("getSignedInAccountFromIntent -> cancelled");
            return Task.forException(new ApiException(CommonStatusCodes.SIGN_IN_CANCELLED));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(
                data.getStringExtra(EXTRA_ACCOUNT_ID),
                data.getStringExtra(EXTRA_ACCOUNT_DISPLAY_NAME),
                data.getStringExtra(EXTRA_ACCOUNT_ID_TOKEN));
        synchronized (GoogleSignIn.class) {
            lastSignedInAccount = account;
        }
        record("getSignedInAccountFromIntent -> " + account.getId());
        return Task.forResult(account);
    }

    /** The activity result the account picker gives when the user picks this account. */
    public static Intent resultIntentFor(String id, String displayName, String idToken) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ACCOUNT_ID, id);
        intent.putExtra(EXTRA_ACCOUNT_DISPLAY_NAME, displayName);
        intent.putExtra(EXTRA_ACCOUNT_ID_TOKEN, idToken);
        return intent;
    }
}
