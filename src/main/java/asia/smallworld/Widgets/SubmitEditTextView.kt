/*
 * Inflates view_submit_edit_text into a vertical layout and configures its text field from XML
 * attributes: a placeholder hint, a title shown as the layout hint only while focused, and an
 * input type or password masking. The field and submit image are exposed through lookup
 * properties. setTypeface later switches the field to masked, no-suggestion input.
 */
package asia.smallworld.Widgets

import android.content.Context
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import asia.smallworld.R
import kotlinx.android.synthetic.main.view_submit_edit_text.view.*

class SubmitEditTextView(context: Context, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int) : LinearLayout(context, attrs, defStyle, defStyleRes) {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : this(context, attrs, defStyle, 0)

    init {
        inflate(context, R.layout.view_submit_edit_text, this)
        orientation = LinearLayout.VERTICAL
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SubmitEditTextView, 0, 0)
            // A missing placeholder or title attribute falls back to the empty-value string
            // resource, so both always resolve to some text.
            val hint = resources.getText(typedArray.getResourceId(R.styleable.SubmitEditTextView_setv_placeholder, R.string.SubmitEditTextViewEmptyValue))
            val hint_title = resources.getText(typedArray.getResourceId(R.styleable.SubmitEditTextView_setv_title, R.string.SubmitEditTextViewEmptyValue))
            val inputType = typedArray.getInt(R.styleable.SubmitEditTextView_android_inputType, setInputField.inputType)
            val input_type_style = typedArray.getInt(R.styleable.SubmitEditTextView_setv_input_style, 0)
            setInputField.hint = hint

            // The title shows as the label only while the field has focus, and losing focus clears
            // it to an empty string.
            setInputField.onFocusChangeListener = object : OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    setInputLayout.hint=if(hasFocus) hint_title as String else ""
                }
            }

            // Only an exact match with the password variation masks the text, and the field then
            // keeps its existing input type. Any other value replaces the input type.
            if (inputType == android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                setInputField.transformationMethod = PasswordTransformationMethod()
            } else {
                setInputField.inputType = inputType
            }

            typedArray.recycle()
        }
    }

    val inputField: EditText? get() {
        return findViewById(R.id.setInputField)
    }

    val submitButton: ImageView? get() {
        return findViewById(R.id.setImgSubmit)
    }

    fun setTypeface() {
        setInputField.inputType = android.text.InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        setInputField.transformationMethod = PasswordTransformationMethod.getInstance()
    }
}
