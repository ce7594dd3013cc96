package com.cynelix.phone_wallpapers

import android.app.Activity
import android.content.Context
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

/**
 * Gathers the user's consent to ads through the User Messaging Platform: updates the consent
 * information, shows the consent form when it is required, and tells whether ads may be requested.
 * One instance serves the whole app.
 */
class ConsentManager private constructor(context: Context) {

    /**
     * Built from the application context by getInstance, so the single instance keeps no activity
     * alive.
     */
    private val consentInformation: ConsentInformation =
        UserMessagingPlatform.getConsentInformation(context)

    fun canShowAds(): Boolean = consentInformation.canRequestAds()

    /** True when the user must be able to reopen the form and change the answer. */
    fun isPrivacyOptionsNeeded(): Boolean =
        consentInformation.privacyOptionsRequirementStatus ==
            ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED

    /**
     * onRefused runs when the form closes without consent; otherwise onComplete runs with the
     * error of the update or of the form, or with null.
     */
    fun requestConsent(
        activity: Activity,
        tagForUnderAgeOfConsent: Boolean,
        onRefused: () -> Unit,
        onComplete: (FormError?) -> Unit,
    ) {
        val params = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(tagForUnderAgeOfConsent)
            .build()
        // Every call refreshes the consent information first; the form is loaded only after a
        // successful update.
        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            {
                // With consent not required, the callback runs at once with a null error. A null
                // error while ads are still not allowed counts as a refusal.
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
                    if (formError == null && !canShowAds()) onRefused() else onComplete(formError)
                }
            },
            { requestError -> onComplete(requestError) },
        )
    }

    companion object {
        @Volatile
        private var instance: ConsentManager? = null

        /**
         * The volatile read skips the lock once an instance exists; the second check inside the
         * lock stops two first callers from making two instances.
         */
        fun getInstance(context: Context): ConsentManager =
            instance ?: synchronized(this) {
                instance ?: ConsentManager(context.applicationContext).also { instance = it }
            }
    }
}
