// Stand-in for GoogleSignInAccount of Google Sign-In (play-services-auth), not the real library:
// wraps the android.accounts.Account that the sign-in screen's result carried.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

public final class GoogleSignInAccount {
    private final Account account;

    GoogleSignInAccount(Account account) {
        this.account = account;
    }

    public Account getAccount() {
        return account;
    }
}
