// Stand-in for the User Messaging Platform (ad consent), which is not rebuilt here: only what the app calls.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
