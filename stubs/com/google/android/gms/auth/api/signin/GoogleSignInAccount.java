// Stand-in for GoogleSignInAccount of Google Sign-In (play-services-auth), not the real library:
// wraps the android.accounts.Account that the sign-in screen's result carried.
// Letter names are the callers' own.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

public final class GoogleSignInAccount {
    private final Account account;

    GoogleSignInAccount(Account account) {
        this.account = account;
    }

    // getAccount
    public Account b() {
        return account;
    }
}
