package splash

import android.content.Context
import com.cynelix.core.TokenHolder

/**
 * Work the splash screen starts before the main screen opens.
 */
class SplashLoader(
    private val context: Context,
    private val tokenHolder: TokenHolder,
) {
    /**
     * Makes sure the device has the push token the auto-change registration sends to the push
     * server; the token is made once and kept.
     */
    fun ensureTokenSent(): String = tokenHolder.getToken(context)
}
