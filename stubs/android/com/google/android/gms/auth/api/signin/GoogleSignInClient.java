// Stand-in for Google Play services' sign-in client, which is not served: the account picker is played by
// whoever answers the sign-in intent (a test or the start), see GoogleSignIn.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    /** The picker's intent. */
    public Intent getSignInIntent() {
        GoogleSignIn.record("getSignInIntent");
        Intent intent = new Intent(GoogleSignIn.ACTION_SIGN_IN);
        intent.setPackage("com.google.android.gms");
        return intent;
    }

    /** The last signed-in account, or a failure with SIGN_IN_REQUIRED. */
    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignIn.record("silentSignIn");
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (account == null) {
            return Task.forException(new ApiException(CommonStatusCodes.SIGN_IN_REQUIRED));
        }
        return Task.forResult(account);
    }

    public Task<Void> signOut() {
        GoogleSignIn.record("signOut");
        GoogleSignIn.clearLastSignedInAccount();
        return Task.forResult(null);
    }
}
