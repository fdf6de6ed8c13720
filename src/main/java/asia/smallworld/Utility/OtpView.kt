/*
 * Numeric EditText whose maximum length is read once from the layout attributes and then drives
 * both the length filter and the completion check, so the two always agree.
 */
package asia.smallworld.Utility

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

/**
 * Numeric code field. The length comes from android:maxLength in the layout (6 by default), and
 * the listener is told each time the field becomes full.
 */
class OtpView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyle) {

    /**
     * Declared before init, which reads it; without attributes, as when built in code, it is 6.
     */
    private val itemCount = attrs?.getAttributeIntValue(ANDROID_NAMESPACE, "maxLength", DEFAULT_ITEM_COUNT)
        ?: DEFAULT_ITEM_COUNT
    private var otpCompletionListener: OnOtpCompletionListener? = null

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        // Replaces any filters from the layout, so longer typed or pasted text is cut to
        // itemCount.
        filters = arrayOf(InputFilter.LengthFilter(itemCount))
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // With maxLength 4, typing the fourth digit reports "1234"; deleting and retyping
                // it reports again.
                if (s != null && s.length == itemCount) {
                    otpCompletionListener?.onOtpCompleted(s.toString())
                }
            }
        })
    }

    fun setOtpCompletionListener(otpCompletionListener: OnOtpCompletionListener) {
        this.otpCompletionListener = otpCompletionListener
    }

    companion object {
        private const val ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android"
        private const val DEFAULT_ITEM_COUNT = 6
    }
}
