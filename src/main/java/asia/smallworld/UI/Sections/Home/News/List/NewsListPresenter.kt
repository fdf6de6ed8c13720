package asia.smallworld.UI.Sections.Home.News.List

import android.content.Context

/**
 * This presenter does not register itself on the view; NewsListActivity assigns it.
 */
class NewsListPresenter(private val context: Context, private val view: NewsListContract.View) : NewsListContract,NewsListContract.Presenter {
    override fun create() {
        TODO("not implemented")
    }

    override fun resume() {
        TODO("not implemented")
    }
}
