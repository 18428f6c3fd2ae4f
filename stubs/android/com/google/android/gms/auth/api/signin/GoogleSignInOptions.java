// Stand-in for Google Play services' sign-in options, which are not served: what the app asks of an account.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    /** The account's id and basic profile. */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new Builder().requestId().build();
    /** As DEFAULT_SIGN_IN, for Play Games. */
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new Builder().requestId().requestGames().build();

    final boolean id;
    final boolean email;
    final boolean games;

    private GoogleSignInOptions(Builder builder) {
        id = builder.id;
        email = builder.email;
        games = builder.games;
    }

    public static final class Builder {
        private boolean id;
        private boolean email;
        private boolean games;

        private Builder() {
        }

        public Builder(GoogleSignInOptions options) {
            id = options.id;
            email = options.email;
            games = options.games;
        }

        public Builder requestId() {
            id = true;
            return this;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        private Builder requestGames() {
            games = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(this);
        }
    }
}
