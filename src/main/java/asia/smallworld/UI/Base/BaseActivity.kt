/*
 * Base activity that shows each view error to the user as a long toast.
 */
package asia.smallworld.UI.Base

import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity<P> : AppCompatActivity(), BaseView<P> {

    override fun showError(message: String?) {
        // A null message is shown as the text "null".
        Toast.makeText(this, message.toString(), Toast.LENGTH_LONG).show()
    }
}
