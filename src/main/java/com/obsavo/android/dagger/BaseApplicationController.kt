/*
 * Lets an activity reach the shared default actions through its application.
 */
package com.obsavo.android.dagger

interface BaseApplicationController {
    val defaultActions: DefaultActionProvider
}
