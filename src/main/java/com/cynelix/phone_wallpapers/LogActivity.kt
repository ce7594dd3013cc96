package com.cynelix.phone_wallpapers

import android.os.Bundle
import android.view.LayoutInflater
import com.cynelix.core.logger.ActionLogger
import com.cynelix.phone_wallpapers.databinding.ActivityLogBinding
import com.obsavo.android.activities.BaseLogicActivity
import com.obsavo.android.logic.initializers.InitializerManger

/**
 * The hidden log screen (ten taps on the preview's hidden text): the current server and every
 * action logged by [ActionLogger] since the start.
 */
class LogActivity : BaseLogicActivity<ActivityLogBinding>() {
    override fun getBindingView(inflater: LayoutInflater): ActivityLogBinding =
        ActivityLogBinding.inflate(inflater)

    override fun setupInitializer(initializerManager: InitializerManger, savedInstanceState: Bundle?) {
        // The log is copied into the view once, here; actions logged later show only when the
        // screen opens again.
        initializerManager.add { binding.messages.text = ActionLogger.logsString }
    }
}
