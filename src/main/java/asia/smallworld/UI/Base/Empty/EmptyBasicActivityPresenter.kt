/*
 * Presenter that sets itself as its view's presenter when constructed; its lifecycle hooks do
 * nothing.
 */
package asia.smallworld.UI.Base.Empty

class EmptyBasicActivityPresenter     (private val view: EmptyBasicActivityContract.View): EmptyBasicActivityContract.Presenter {

    init {
        view.presenter = this
    }

    override fun create() {

    }

    override fun resume() {
    }

}
