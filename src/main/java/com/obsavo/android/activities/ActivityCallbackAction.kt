package com.obsavo.android.activities

import android.content.Intent
import com.obsavo.operators.actions.ParametrizedAction
import com.obsavo.operators.matchers.Matcher

/**
 * Result codes the cancel matcher accepts go to [onCancel]; every other one to [onSuccess].
 */
class ActivityCallbackAction(
    private val onSuccess: ParametrizedAction<Intent?>,
    private val onCancel: ParametrizedAction<Intent?>,
    private val cancelCode: Matcher<Int>
) {
    fun onResult(resultCode: Int, data: Intent?) {
        // The matcher decides, so result codes other than RESULT_CANCELED can count as cancel;
        // data goes to either branch unchanged.
        if (cancelCode.matches(resultCode)) onCancel.execute(data) else onSuccess.execute(data)
    }
}
