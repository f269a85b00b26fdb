// Stand-in for GoogleSignInClient of Google Sign-In (play-services-auth), not the real library.
// getSignInIntent() is a bare Intent with action "com.google.android.gms.auth.GOOGLE_SIGN_IN" (no
// component); signOut completes at once, as no account is ever remembered here.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
