/*
 * Lets a fragment reach a host of a given type. getParentOrThrowException turns a miss into an
 * IllegalStateException that names the fragment and the type.
 */
package com.obsavo.android.helpers

import androidx.fragment.app.Fragment

/**
 * Looks for the nearest parent fragment, then the activity, of the wanted type.
 */
object ParentUtils {
    @JvmStatic
    fun <T> getParent(fragment: Fragment, type: Class<T>): T? {
        var parent = fragment.parentFragment
        while (parent != null) {
            // The first match while walking outward wins: for C inside B inside A, a type that
            // both B and A implement gives B.
            if (type.isInstance(parent)) return type.cast(parent)
            parent = parent.parentFragment
        }
        // The activity is checked only after no parent fragment matched; a detached fragment has
        // no activity, so it gives null.
        return fragment.activity?.takeIf { type.isInstance(it) }?.let { type.cast(it) }
    }

    @JvmStatic
    fun <T> getParentOrThrowException(fragment: Fragment, type: Class<T>): T =
        getParent(fragment, type)
            ?: throw IllegalStateException("${fragment.javaClass.simpleName} needs a parent implementing ${type.name}")
}
