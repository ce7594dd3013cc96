/*
 * Shows a modal dialog where the user types a wallpaper number and, on confirm, moves the parent
 * preview fragment to that page without animation. The dialog opens with the keyboard visible and
 * focus in the number field.
 */
package com.cynelix.phone_wallpapers

import android.content.DialogInterface
import android.view.WindowManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.cynelix.phone_wallpapers.fragments.WallpapersPreviewFragmentNew
import com.obsavo.operators.actions.Action

class ChangePageDialog(private val activity: FragmentActivity, private val parentFragment: Fragment?) : Action {

    override fun execute() {

        val inflater = activity.layoutInflater
        val customView = inflater.inflate(R.layout.change_page_dialog, null)
        val builder = AlertDialog.Builder(activity)


        builder.setTitle(R.string.przejdz_do_tapety)
        builder.setView(customView)
        // Not cancelable, so the back key or a tap outside does not dismiss it; only the two
        // buttons close it.
        builder.setCancelable(false)

        val etbPage = customView.findViewById<EditText>(R.id.etb_page)

        // The input is read as a 1-based number and shifted to a 0-based page, so typing 5 calls
        // changePage(4). Non-numeric text, or a parent that is not a WallpapersPreviewFragmentNew,
        // does nothing.
        builder.setPositiveButton(R.string.set) { _: DialogInterface, _: Int ->

            etbPage?.let {
                it.text.toString().let { text ->

                    text.toIntOrNull().let { int ->

                        parentFragment.let { parent ->

                            (parent as? WallpapersPreviewFragmentNew)?.let { fragment ->

                                int?.let {
                                    fragment.changePage(it - 1, withAnimation = false)
                                }
                            }
                        }
                    }
                }
            }
        }

        builder.setNegativeButton(R.string.dialog_btn_cancel) { _: DialogInterface, _: Int ->

        }

        val dialog = builder.create()

        dialog.window?.setBackgroundDrawableResource(R.drawable.category_backgound)

        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

        dialog.setOnShowListener(DialogInterface.OnShowListener {

            etbPage?.requestFocus()

        })


        dialog.show()


    }
}
