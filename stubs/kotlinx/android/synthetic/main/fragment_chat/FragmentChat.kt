// Stands in for the Kotlin Android Extensions generated view properties of layout fragment_chat.
package kotlinx.android.synthetic.main.fragment_chat

import android.view.View
import android.widget.EditText

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.R

import kotlinx.android.synthetic.main.findViewOrNull

val Fragment.chat_list: RecyclerView get() = findViewOrNull(R.id.chat_list)
val Fragment.chat_btn_send: View get() = findViewOrNull(R.id.chat_btn_send)
val Fragment.chat_edt_msg: EditText get() = findViewOrNull(R.id.chat_edt_msg)
