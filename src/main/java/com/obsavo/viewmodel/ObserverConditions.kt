/*
 * Wraps an observer of nullable values so it sees only the selected ones.
 */
package com.obsavo.viewmodel

/**
 * Passes only true values on.
 */
fun whenTrue(observer: (Boolean) -> Unit): (Boolean?) -> Unit = { if (it == true) observer(true) }

/**
 * Drops true and null.
 */
fun whenFalse(observer: (Boolean) -> Unit): (Boolean?) -> Unit = { if (it == false) observer(false) }

/**
 * Drops null and passes any other value.
 */
fun <T> ifNotNull(observer: (T?) -> Unit): (T?) -> Unit = { if (it != null) observer(it) }
