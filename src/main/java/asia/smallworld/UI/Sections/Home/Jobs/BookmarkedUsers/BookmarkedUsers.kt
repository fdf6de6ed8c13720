/*
 * Shows bookmarked users in a vertical list backed by BookmarkedUsersListAdapter. onCreateView
 * inflates the layout, builds the presenter and wires up the list, so the presenter exists before
 * onViewCreated calls create and onResume calls resume.
 */
package asia.smallworld.UI.Sections.Home.Jobs.BookmarkedUsers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.Data.DataManager
import asia.smallworld.R
import asia.smallworld.UI.Base.BaseFragment

class BookmarkedUsers : BaseFragment<BookmarkedUsersFragmentContract.Presenter>(), BookmarkedUsersFragmentContract.View, View.OnClickListener{

    override lateinit var presenter: BookmarkedUsersFragmentContract.Presenter
    private lateinit var adapter: BookmarkedUsersListAdapter
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_bookmarked_users, container, false)
        presenter = BookmarkedUsersFragmentPresenter(this, DataManager(activity as AppCompatActivity))
        setupViews()
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.create()
    }
    private lateinit var bookmarked_users : RecyclerView
    override fun setupViews() {

        bookmarked_users = rootView.findViewById(R.id.bookmarked_users)

        // Needs the fragment attached to an activity, else it throws; the adapter uses that
        // activity to start the profile screen.
        adapter = BookmarkedUsersListAdapter(activity!!)
        val layoutManager = LinearLayoutManager(activity)
        // Stacks one row per user vertically.
        bookmarked_users.layoutManager = layoutManager
        bookmarked_users.adapter = adapter

    }

    override fun onClick(v: View?) {
        when (v!!.id) {
        }
    }
    override fun onResume() {
        super.onResume()
        presenter.resume()
    }

    companion object {
        /**
         * Creates the fragment with the given arguments, which may be null.
         */
        fun newInstace(args: Bundle?): BookmarkedUsers {
            val fragment = BookmarkedUsers()
            fragment.arguments = args
            return fragment
        }
    }
}
