package com.obsavo.android.dagger

import com.obsavo.android.DeviceConfig

interface DeviceConfigComponent {
    val deviceConfigProvider: DeviceConfig

    val deviceLanguage: String

    /** Stays the same for this installation until cleared. */
    val uniqueAppId: String

    /**
     * True when removing the stored id was written to disk.
     */
    fun clearUniqueAppId(): Boolean
}
