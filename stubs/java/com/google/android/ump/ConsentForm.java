// Stand-in for Google's User Messaging Platform (consent SDK), which can't be had here: no form is fetched or drawn.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
