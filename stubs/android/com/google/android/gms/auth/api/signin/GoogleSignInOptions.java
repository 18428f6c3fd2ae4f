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
    final String idTokenClientId;
    final String serverClientId;

    private GoogleSignInOptions(Builder builder) {
        id = builder.id;
        email = builder.email;
        games = builder.games;
        idTokenClientId = builder.idTokenClientId;
        serverClientId = builder.serverClientId;
    }

    public static final class Builder {
        private boolean id;
        private boolean email;
        private boolean games;
        private String idTokenClientId;
        private String serverClientId;

        private Builder() {
        }

        public Builder(GoogleSignInOptions options) {
            id = options.id;
            email = options.email;
            games = options.games;
            idTokenClientId = options.idTokenClientId;
            serverClientId = options.serverClientId;
        }

        public Builder requestId() {
            id = true;
            return this;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public Builder requestIdToken(String serverClientId) {
            idTokenClientId = serverClientId;
            return this;
        }

        public Builder requestServerAuthCode(String serverClientId) {
            this.serverClientId = serverClientId;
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
