package asia.smallworld.UI.Base.Empty

class EmptyBasicActivityPresenter     (private val recommendFragmentContract: EmptyBasicActivityContract.View): EmptyBasicActivityContract.Presenter {

    init {
        // Registers with the view, so its presenter is set once construction finishes.
        recommendFragmentContract.presenter = this
    }

    override fun create() {

    }

    override fun resume() {
    }

}
