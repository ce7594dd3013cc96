// Stand-in for Google's User Messaging Platform (consent SDK), which can't be had here: no form is fetched or drawn.
package com.google.android.ump;

public final class FormError {
    /** The SDK's error codes. */
    public static final class ErrorCode {
        public static final int INTERNET_ERROR = 2;

        private ErrorCode() {
        }
    }

    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
