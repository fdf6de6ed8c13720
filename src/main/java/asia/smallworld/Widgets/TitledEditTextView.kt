/*
 * Inflates view_titled_edit_text to place a title label beside an editable field, then fills the
 * title, hint and input type from XML attributes when they are present. Both child views are
 * looked up once in init and stored in the lateinit fields, so they are set before any attribute
 * is applied or setText is called.
 */
package asia.smallworld.Widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import asia.smallworld.R

class TitledEditTextView(context: Context, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int) : LinearLayout(context, attrs, defStyle, defStyleRes) {
    lateinit var title: TextView
    lateinit var inputField: EditText

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : this(context, attrs, defStyle, 0)

    init {
        inflate(context, R.layout.view_titled_edit_text, this)
        orientation = LinearLayout.HORIZONTAL
        title = findViewById(R.id.tetTxtTitle)
        inputField = findViewById(R.id.tetEdtField)
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitledEditTextView, 0, 0)
            // A missing title or hint attribute resolves to the empty-value string resource.
            title.text = resources.getText(typedArray.getResourceId(R.styleable.TitledEditTextView_tet_title, R.string.TitledEditTextViewEmptyValue))
            inputField.hint = resources.getText(typedArray.getResourceId(R.styleable.TitledEditTextView_tet_hint, R.string.TitledEditTextViewEmptyValue))

            // A missing attribute keeps the field's own input type.
            inputField.inputType = typedArray.getInt(R.styleable.TitledEditTextView_android_inputType, inputField.inputType)
            typedArray.recycle()
        }
    }

    fun setText(value: String) {
        inputField.setText(value)
    }
}
