// Stand-in for Google Play services' ApiException, which is not served: a failure with a status code.
package com.google.android.gms.common.api;

public class ApiException extends Exception {

    private final int statusCode;

    public ApiException(int statusCode) {
        this(statusCode, null);
    }

    public ApiException(int statusCode, String statusMessage) {
        super(statusCode + ": " + (statusMessage != null ? statusMessage : CommonStatusCodes.getStatusCodeString(statusCode)));
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
