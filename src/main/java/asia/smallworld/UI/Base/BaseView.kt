/*
 * Contract for each view: it holds its presenter, builds its views and reports errors.
 */
package asia.smallworld.UI.Base

interface BaseView<T> {

    var presenter: T

    fun setupViews()
    fun showError(message: String?)
}
