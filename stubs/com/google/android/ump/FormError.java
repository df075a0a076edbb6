// Stand-in for the User Messaging Platform (ad consent), which is not rebuilt here: only what the app calls.
package com.google.android.ump;

public class FormError {
    private int errorCode;
    private String message;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
