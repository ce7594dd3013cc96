// Stand-in for Google's User Messaging Platform (consent SDK), which can't be had here: no form is fetched or drawn.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * One consent state for the process. An update asks for the form unless consent was given; the
 * form is answered at once by ConsentUser's answer. Every answer reaches its listener on the main
 * thread, as the SDK's do.
 */
public final class UserMessagingPlatform {
    private static final StandInConsentInformation information = new StandInConsentInformation();

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return information;
    }

    public static void loadAndShowConsentFormIfRequired(
            Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        post(() -> {
            information.answerFormIfRequired();
            listener.onConsentFormDismissed(null);
        });
    }

    static void forgetConsent() {
        information.forget();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static final class StandInConsentInformation implements ConsentInformation {
        private static final int UNKNOWN = 0;
        private static final int REQUIRED = 2;
        private static final int OBTAINED = 3;

        private int consentStatus = UNKNOWN;
        private PrivacyOptionsRequirementStatus privacyOptions = PrivacyOptionsRequirementStatus.UNKNOWN;

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             OnConsentInfoUpdateSuccessListener onSuccess,
                                             OnConsentInfoUpdateFailureListener onFailure) {
            post(() -> {
                if (ConsentUser.answer() == ConsentUser.Answer.UNREACHABLE) {
                    onFailure.onConsentInfoUpdateFailure(new FormError(
                            FormError.ErrorCode.INTERNET_ERROR, "Consent information can't be reached."));
                    return;
                }
                synchronized (this) {
                    if (consentStatus != OBTAINED) {
                        consentStatus = REQUIRED;
                    }
                    // The form was asked for, so the user may change the answer later.
                    privacyOptions = PrivacyOptionsRequirementStatus.REQUIRED;
                }
                onSuccess.onConsentInfoUpdateSuccess();
            });
        }

        synchronized void answerFormIfRequired() {
            if (consentStatus == REQUIRED && ConsentUser.answer() == ConsentUser.Answer.CONSENTS) {
                consentStatus = OBTAINED;
            }
        }

        synchronized void forget() {
            consentStatus = UNKNOWN;
            privacyOptions = PrivacyOptionsRequirementStatus.UNKNOWN;
        }

        @Override
        public synchronized boolean canRequestAds() {
            return consentStatus == OBTAINED;
        }

        @Override
        public synchronized PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
            return privacyOptions;
        }
    }
}
