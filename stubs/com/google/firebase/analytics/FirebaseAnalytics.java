// Stand-in for Firebase Analytics, which is not rebuilt here: only what the app calls; it records nothing.
package com.google.firebase.analytics;

import android.content.Context;

public class FirebaseAnalytics {

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }
}
