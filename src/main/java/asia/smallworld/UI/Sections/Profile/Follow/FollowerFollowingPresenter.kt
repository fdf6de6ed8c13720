/*
 * Presenter for the empty follower and following contract; both lifecycle hooks do nothing.
 */
package asia.smallworld.UI.Sections.Profile.Follow

import asia.smallworld.Data.DataManager

class FollowerFollowingPresenter(private val view: FollowerFollowingContract.View,
                                 private val dataManager: DataManager): FollowerFollowingContract.Presenter {

    override fun resume() {
    }

    override fun create() {
    }
}
