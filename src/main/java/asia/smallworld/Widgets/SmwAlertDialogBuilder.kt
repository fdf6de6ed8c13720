/*
 * Builds and immediately shows an alert dialog with fixed OK and CANCEL buttons: the constructor
 * stores its arguments in public fields, configures the builder from them, and ends by showing the
 * dialog.
 */
package asia.smallworld.Widgets

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

class SmwAlertDialogBuilder(dialogContext: Context?, title: String, msg: String = "", positiveListener: DialogInterface.OnClickListener? = null, negativeListener: DialogInterface.OnClickListener? = null, cancellable: Boolean = false) :
        AlertDialog.Builder(dialogContext) {

    //Defining Global objects
    val dialogContext: Context?
    var title = ""
    var msg = ""
    var positiveListener: DialogInterface.OnClickListener? = null
    var negativeListener: DialogInterface.OnClickListener? = null
    var cancellable = false

    fun build() {
        create().show()
    }

    // Creating Constructor for Parameters
    init {
        this.dialogContext = dialogContext
        this.title = title
        this.msg = msg
        this.positiveListener = positiveListener
        this.negativeListener = negativeListener
        this.cancellable = cancellable

        setTitle(this.title)
        // An empty message leaves the dialog with a title only.
        if (this.msg.isNotEmpty()) {
            setMessage(this.msg)
        }
        setCancelable(this.cancellable)
        setPositiveButton("OK", this.positiveListener)
        setNegativeButton("CANCEL", this.negativeListener)
        // The dialog appears during construction, so later changes to the public fields do not
        // alter it, and each further build call shows another copy.
        build()
    }
}
