/*
 * Holds the auto-change settings edited in the left menu as currentState, which starts from
 * settingsContainer, and posts every change to onStateChanged. Edits replace currentState with
 * copies. onSavingStateClick posts onSaveAutoChange only when the edited state differs from what
 * settingsContainer currently returns, and it never writes to the container itself.
 */
package com.cynelix.phone_wallpapers.leftMenu

import android.graphics.Point

import com.cynelix.phone_wallpapers.autochange.SettingsContainer
import com.cynelix.phone_wallpapers.autochange.SettingsContainer.AutoChangeSettings
import com.cynelix.phone_wallpapers.vm.BaseViewModel
import com.obsavo.livedata.SingleLiveEvent

import java.util.concurrent.atomic.AtomicBoolean

import org.koin.core.component.KoinComponent

class LeftMenuViewModel(
    private val settingsContainer: SettingsContainer,
) : BaseViewModel(), KoinComponent {
    val onStateChanged = SingleLiveEvent<AutoChangeSettings>()
    val onSaveAutoChange = SingleLiveEvent<AutoChangeSettings>()
    val onVisibilityChanged = SingleLiveEvent<Boolean>()
    private val isVisible = AtomicBoolean()

    private var currentState: AutoChangeSettings =
        settingsContainer.getAutoChangeSettings()

    init {
        onStateChanged.postValue(currentState)
    }

    fun changeAutoChangeState(shouldBeVisible: Boolean) {
        // Passing true always shows the menu, while false toggles it: if it is visible, false
        // hides it, and if it is hidden, false shows it.
        val newVisibility = shouldBeVisible || !isVisible.get()
        isVisible.set(newVisibility)
        // Reloading from the container discards any unsaved edits held in currentState.
        currentState = settingsContainer.getAutoChangeSettings()
        onStateChanged.postValue(currentState)
        onVisibilityChanged.postValue(newVisibility)
    }

    fun onSwitchChanged(checked: Boolean, screenSize: Point) {
        currentState = currentState.copy(isEnabled = checked)
        onStateChanged.postValue(currentState)
        onSavingStateClick(screenSize)
    }

    fun onIntervalChanged(newInterval: String, index: Int, screenSize: Point) {
        // A null interval differs from any string, so the first choice is always applied; in this
        // path the state is posted only through onSavingStateClick.
        if (newInterval != (currentState.interval?.value)) {
            currentState = currentState.copy(
                interval = AutoChangeSettings.Interval(
                    value = newInterval,
                    index = index,
                )
            )
            onSavingStateClick(screenSize)
        }
    }

    fun onSavingStateClick(screenSize: Point) {
        // The screen size is folded in before the comparison, so a size change alone is enough to
        // trigger a save.
        currentState = currentState.copy(screenSize = screenSize)

        if (settingsContainer.getAutoChangeSettings() != currentState) {
            onStateChanged.postValue(currentState)
            onSaveAutoChange.postValue(currentState)
        }
    }
}
