/*
 * Closes the given dialog whenever the view it is attached to is clicked.
 */
package com.zm.sport_zy.fragment

import android.app.Dialog
import android.view.View

class CloseDismissListener(private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
