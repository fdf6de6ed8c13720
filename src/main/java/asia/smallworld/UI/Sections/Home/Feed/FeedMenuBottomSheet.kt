/*
 * Bottom sheet with two actions for a feed post. newInstance sets the given Bundle as the
 * fragment's arguments. onViewCreated reads the FeedItem from those arguments through
 * handleIntents, then wires both rows to onClick. onClick runs the chosen action and closes the
 * sheet. Sharing picks the photo or blog form from the post type, and the profile action navigates
 * to the post's author.
 */
package asia.smallworld.UI.Sections.Home.Feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import asia.smallworld.Data.model.Resources.FeedItem
import asia.smallworld.R
import asia.smallworld.Utility.Utility

import com.example.kotlinpractice.Base.Navigator
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The "…" menu of one feed post: share it, or open its author's profile. The post comes as a
 * serialized FeedItem under "bundle"; without it feedItem stays unset and both actions throw.
 */
class FeedMenuBottomSheet : BottomSheetDialogFragment(), View.OnClickListener {

    private lateinit var feedItem: FeedItem

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_feed_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reading the arguments first means feedItem is set before any row can be tapped.
        handleIntents()
        view.findViewById<LinearLayout>(R.id.feedMenuShare).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.feedMenuProfile).setOnClickListener(this)
    }

    private fun handleIntents() {
        if (arguments != null && arguments!!.containsKey("bundle")) {
            feedItem = arguments!!.getSerializable("bundle") as FeedItem
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // Shared the same way as the card's own share button.
            R.id.feedMenuShare -> {
                when (feedItem.type) {
                    "photo" -> Utility.sharePhoto(requireContext(), feedItem.imageUrl)
                    else -> Utility.shareBlog(requireContext(), feedItem.description, feedItem.imageUrl)
                }
            }
            R.id.feedMenuProfile -> {
                Navigator.navigate().toOtherUserProfile(feedItem.user.id!!)
            }
        }
        // dismiss runs after both actions, and also for a click from any other view.
        dismiss()
    }

    companion object {
        val TAG: String = FeedMenuBottomSheet::class.java.simpleName

        /**
         * The Bundle becomes the fragment's arguments, which Android keeps when it recreates the
         * fragment, so the post survives events such as rotation.
         */
        fun newInstance(bundle: Bundle?): FeedMenuBottomSheet {
            val sheet = FeedMenuBottomSheet()
            sheet.arguments = bundle
            return sheet
        }
    }
}
