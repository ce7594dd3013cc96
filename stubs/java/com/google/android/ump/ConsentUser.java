// Stand-in for Google's User Messaging Platform (consent SDK), which can't be had here: no form is fetched or drawn.
package com.google.android.ump;

/**
 * How the stand-in's user answers the consent form, set by a test's own code; not an SDK class.
 * The default user gives consent. Setting an answer forgets any consent already given, as a new
 * user would have none.
 */
public final class ConsentUser {
    public enum Answer {
        /** The form is shown and consent is given: ads may be requested. */
        CONSENTS,
        /** The form is shown and closed without consent: ads may not be requested. */
        REFUSES,
        /** The consent information can't be updated: the request fails with an internet error. */
        UNREACHABLE
    }

    private static volatile Answer answer = Answer.CONSENTS;

    private ConsentUser() {
    }

    public static void setAnswer(Answer newAnswer) {
        answer = newAnswer;
        UserMessagingPlatform.forgetConsent();
    }

    public static void reset() {
        setAnswer(Answer.CONSENTS);
    }

    static Answer answer() {
        return answer;
    }
}
