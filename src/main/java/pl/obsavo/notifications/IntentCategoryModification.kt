/*
 * Intent extensions store and read a category id under one extra key, and a null id leaves the
 * intent unchanged.
 */
package pl.obsavo.notifications

import android.content.Intent

class IntentCategoryModification {
    companion object {

        fun Intent.putCategoryId(categoryId:String?) = apply {
            if (categoryId != null)
                putExtra("categoryId", categoryId)
        }

        fun Intent.getCategoryId():String? =
            getStringExtra("categoryId")
    }
}
