/*
 * Caps how far a fling can move a snapping RecyclerView by clamping the parent's target to within
 * maxItemsToScroll of the item now snapped.
 */
package com.cynelix.phone_wallpapers.fragments

import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max
import kotlin.math.min

class LimitedFlingSnapHelper(private val maxItemsToScroll: Int) : LinearSnapHelper() {

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        val targetSnapPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
        // With no snapped view there is nothing to clamp from, so the parent's target passes
        // through.
        val currentSnap = findSnapView(layoutManager) ?: return targetSnapPosition
        val currentSnapPosition = layoutManager.getPosition(currentSnap)

        // Example: current 5, limit 2, target 1 gives max(3, 1) = 3, and target 9 gives min(7, 9)
        // = 7.
        return when {
            targetSnapPosition < currentSnapPosition -> max(currentSnapPosition - maxItemsToScroll, targetSnapPosition)
            targetSnapPosition > currentSnapPosition -> min(currentSnapPosition + maxItemsToScroll, targetSnapPosition)
            else -> targetSnapPosition
        }
    }
}
