// Stands in for the Kotlin Android Extensions generated view properties of layout bottom_sheet_comments.
package kotlinx.android.synthetic.main.bottom_sheet_comments

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.R

import kotlinx.android.synthetic.main.findViewOrNull

/**
 * Each read repeats findViewById on the fragment's view here; the Android Extensions plugin caches
 * these by id.
 */
val Fragment.comment_bottom_sheet_edt_comment: EditText get() = findViewOrNull(R.id.comment_bottom_sheet_edt_comment)
val Fragment.comment_bottom_sheet_txt_like_counter: TextView get() = findViewOrNull(R.id.comment_bottom_sheet_txt_like_counter)
val Fragment.comment_bottom_sheet_btn_like: ImageView get() = findViewOrNull(R.id.comment_bottom_sheet_btn_like)
val Fragment.comment_bottom_sheet_img_user_dp: ImageView get() = findViewOrNull(R.id.comment_bottom_sheet_img_user_dp)
val Fragment.comment_bottom_sheet_btn_post: View get() = findViewOrNull(R.id.comment_bottom_sheet_btn_post)
val Fragment.feedComments: RecyclerView get() = findViewOrNull(R.id.feedComments)
