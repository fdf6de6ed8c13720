/*
 * Registers itself as the given view's presenter when constructed; its create and resume steps do
 * nothing.
 */
package asia.smallworld.UI.Sections.Home.Recomended

class RecommendFragmentPresenter(
    private val view: RecommendFragmentContract.View
) : RecommendFragmentContract.Presenter {
    init {
        view.presenter = this
    }

    override fun create() {

    }

    override fun resume() {

    }
}
