package com.cynelix.phone_wallpapers.leftMenu

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import androidx.lifecycle.LifecycleOwner
import com.cynelix.phone_wallpapers.R
import com.cynelix.phone_wallpapers.autochange.SettingsContainer.AutoChangeSettings
import com.cynelix.phone_wallpapers.databinding.ActivityWallpeperPreviewBinding
import com.obsavo.wallpaper_support.helpers.getRealDeviceSizeInPixels

/**
 * The main screen's auto-change panel: the settings row opens and closes it, the switch and the
 * interval picker (R.array.interval_array) edit the draft in [viewModel], and a draft that differs
 * from the saved settings goes to [onSave].
 */
fun bindAutoChangePanel(
    owner: LifecycleOwner,
    binding: ActivityWallpeperPreviewBinding,
    viewModel: LeftMenuViewModel,
    onSave: (AutoChangeSettings) -> Unit
) {
    val context = binding.root.context
    // The spinner's positions index this array, because the adapter is built from it.
    val intervals = context.resources.getStringArray(R.array.interval_array)
    binding.intervalSpinner.adapter =
        ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, intervals)

    // Kept in a value so the state observer can detach and reattach this same listener.
    val switchListener = CompoundButton.OnCheckedChangeListener { _, checked ->
        viewModel.onSwitchChanged(checked, getRealDeviceSizeInPixels(context))
    }
    binding.intervalSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // The interval text and its position are both passed on.
            viewModel.onIntervalChanged(intervals[position], position, getRealDeviceSizeInPixels(context))
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }
    binding.settingsAutochange.setOnClickListener { viewModel.changeAutoChangeState(false) }

    viewModel.onVisibilityChanged.observe(owner) {
        binding.autoChangeSettingsContainer.visibility = if (it) View.VISIBLE else View.GONE
    }
    viewModel.onStateChanged.observe(owner) { state ->
        // Showing the state is no user change, so the switch tells nobody.
        binding.autoChangeSwitch.setOnCheckedChangeListener(null)
        binding.autoChangeSwitch.isChecked = state.isEnabled
        binding.autoChangeSwitch.setOnCheckedChangeListener(switchListener)
        // If there is no interval, or its index falls outside the array, the spinner keeps its
        // selection.
        state.interval?.index?.takeIf { it in intervals.indices }?.let {
            binding.intervalSpinner.setSelection(it, false)
        }
    }
    // Attached once here; after that, the state observer detaches it around each change it makes
    // in code.
    binding.autoChangeSwitch.setOnCheckedChangeListener(switchListener)
    viewModel.onSaveAutoChange.observe(owner) { onSave(it) }
}
