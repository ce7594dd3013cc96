/*
 * Property delegates keep a fragment's values in its arguments bundle, keyed by the property's
 * name. booleanArg, intArg, stringArg and parcelableArg each pair a Bundle getter with its putter
 * inside ArgumentProperty, and nonNull wraps a nullable delegate so that reads throw while the
 * value is absent.
 */
package com.obsavo.android.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A fragment property kept in its arguments under the property's name, so it survives
 * recreation; writing creates the arguments bundle when there is none.
 */
private class ArgumentProperty<T>(
    private val read: Bundle.(String) -> T,
    private val write: Bundle.(String, T) -> Unit
) : ReadWriteProperty<Fragment, T> {
    /**
     * With no arguments yet, the read runs on an empty Bundle and so gives the default: a property
     * declared with intArg(5) and read before any write yields 5.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        (thisRef.arguments ?: Bundle()).read(property.name)

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        // Writing count = 3 creates the bundle if needed and then stores 3 under count, so later
        // reads of the same property give 3.
        val args = thisRef.arguments ?: Bundle().also { thisRef.arguments = it }
        args.write(property.name, value)
    }
}

fun booleanArg(default: Boolean = false): ReadWriteProperty<Fragment, Boolean> =
    ArgumentProperty({ getBoolean(it, default) }, { key, value -> putBoolean(key, value) })

fun intArg(default: Int = 0): ReadWriteProperty<Fragment, Int> =
    ArgumentProperty({ getInt(it, default) }, { key, value -> putInt(key, value) })

fun stringArg(): ReadWriteProperty<Fragment, String?> =
    ArgumentProperty({ getString(it) }, { key, value -> putString(key, value) })

inline fun <reified T : Parcelable> parcelableArg(): ReadWriteProperty<Fragment, T?> =
    parcelableArg(T::class.java)

/**
 * The class is passed to BundleCompat so the read is typed; the inline form above takes it from T.
 */
fun <T : Parcelable> parcelableArg(type: Class<T>): ReadWriteProperty<Fragment, T?> =
    ArgumentProperty({ BundleCompat.getParcelable(this, it, type) }, { key, value -> putParcelable(key, value) })

/**
 * A non-null view of a nullable property; reading it while unset throws.
 */
fun <R, T : Any> nonNull(delegate: ReadWriteProperty<R, T?>): ReadWriteProperty<R, T> =
    object : ReadWriteProperty<R, T> {
        // The error names the property, e.g. item was not set.
        override fun getValue(thisRef: R, property: KProperty<*>): T =
            checkNotNull(delegate.getValue(thisRef, property)) { "${property.name} was not set" }

        override fun setValue(thisRef: R, property: KProperty<*>, value: T) =
            delegate.setValue(thisRef, property, value)
    }
