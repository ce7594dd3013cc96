// Stand-in for Google's User Messaging Platform (consent SDK), which can't be had here: no form is fetched or drawn.
package com.google.android.ump;

/** The consent request's settings; the under-age tag matters only to the consent server. */
public final class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static final class Builder {
        public Builder setTagForUnderAgeOfConsent(boolean tag) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
