/*
 * On click, the loading dialog is shown, charger runs after 550 ms and the dialog is dismissed
 * after 1000 ms, both delays timed from the click.
 */
package com.example.busmengps

import android.os.Handler
import android.view.View

internal class OnCreateClickListener(private val activity: HomeActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.dialogload!!.show()
        Handler().postDelayed({ activity.charger() }, 550)
        Handler().postDelayed({ activity.dialogload!!.dismiss() }, 1000)
    }
}
