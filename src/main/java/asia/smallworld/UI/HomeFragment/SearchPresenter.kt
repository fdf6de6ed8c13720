/*
 * Registers itself as its view's presenter when constructed; its lifecycle hooks do nothing.
 */
package asia.smallworld.UI.HomeFragment

class SearchPresenter(private val searchContract: SearchContract.View): SearchContract.Presenter {


    init {
        searchContract.presenter = this
    }

    override fun create() {


    }

    override fun resume() {

    }

}
