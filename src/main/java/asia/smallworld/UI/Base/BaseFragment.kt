/*
 * Base for fragments that report errors as a long toast; subclasses supply the presenter and
 * setupViews.
 */
package asia.smallworld.UI.Base

import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment

abstract class BaseFragment<P> : Fragment(), BaseView<P> {

    lateinit var rootView : View

    override fun showError(message: String?) {
        Toast.makeText(context, message.toString(), Toast.LENGTH_LONG).show()
    }
}
