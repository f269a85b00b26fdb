// Stand-in for GoogleSignInOptions of Google Sign-In (play-services-auth), not the real library.
// Only records what the app asks for; the stand-in sign-in never contacts Google.
// Letter names are the callers' own.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions {
    // DEFAULT_SIGN_IN
    public static final GoogleSignInOptions r = new GoogleSignInOptions(false);

    private final boolean requestEmail;

    private GoogleSignInOptions(boolean requestEmail) {
        this.requestEmail = requestEmail;
    }

    public static final class Builder {
        private boolean requestEmail;

        public Builder(GoogleSignInOptions options) {
            this.requestEmail = options.requestEmail;
        }

        // requestEmail
        public Builder b() {
            requestEmail = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(requestEmail);
        }
    }
}
