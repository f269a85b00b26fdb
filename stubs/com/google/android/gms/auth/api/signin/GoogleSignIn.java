// Stand-in for GoogleSignIn of Google Sign-In (play-services-auth), not the real library.
// No account is remembered: getLastSignedInAccount is always null. The sign-in screen's result
// hands back the account it carries: getSignedInAccountFromIntent reads the
// android.accounts.Account Parcelable extra named "account" from the result Intent, and fails
// when the Intent is null or has no such extra.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    // The result Intent's extra holding the signed-in android.accounts.Account.
    static final String EXTRA_ACCOUNT = "account";

    private GoogleSignIn() {
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return null;
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    @SuppressWarnings("deprecation")
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        Account account = data == null ? null : data.getParcelableExtra(EXTRA_ACCOUNT);
        if (account == null) {
            return Tasks.forException(new IllegalArgumentException(
                    "Sign-in result carries no account (extra \"" + EXTRA_ACCOUNT + "\")"));
        }
        return Tasks.forResult(new GoogleSignInAccount(account));
    }
}
