/*
 * Presenter for the news detail screen that registers itself as its view's presenter when
 * constructed; create and resume do nothing.
 */
package asia.smallworld.UI.Sections.Home.News.Detail

class NewsDetailPresenter(
    private val view: NewsDetailContract.View
) :
    NewsDetailContract.Presenter {
    init {

        this.view.presenter = this
    }

    override fun create() {
    }

    override fun resume() {
    }
}
