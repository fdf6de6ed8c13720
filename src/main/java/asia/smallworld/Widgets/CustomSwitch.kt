/*
 * Wraps a SwitchCompat and its label TextView in a RelativeLayout. It sets the initial checked
 * state and the label from CustomSwitchView attributes, and exposes both views through getters so
 * callers can wire listeners.
 */
package asia.smallworld.Widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import asia.smallworld.R

class CustomSwitch : RelativeLayout {
    private lateinit var toogle:SwitchCompat
    private lateinit var toogleText:TextView
    /**
     * Both getters read lateinit fields that are assigned only inside the attrs branch of the
     * constructor.
     */
    fun getToogle(): SwitchCompat = toogle
    fun getToogleText(): TextView = toogleText
    constructor(context: Context): this(context,null)

    constructor(context: Context, attrs: AttributeSet?): this(context,attrs,0)

    constructor(context: Context, attrs: AttributeSet?, defStyle:Int):this(context,attrs,defStyle,0)

    constructor(context: Context, attrs: AttributeSet?, defStyle:Int, defStyleRes:Int) : super(context,attrs,defStyle,defStyleRes){
        View.inflate(context, R.layout.view_custom_switch,this)
        if (attrs != null) {
            val result = context.obtainStyledAttributes(attrs,
                    R.styleable.CustomSwitchView,
                    0,0)
            toogle = findViewById(R.id.toogleSwitch)
            toogleText = findViewById(R.id.switchtext)
            // Checked defaults to false when csv_on is absent. The label is read as a plain
            // string, so a missing csv_label gives null, which the TextView shows as empty text.
            toogle.isChecked = result.getBoolean(R.styleable.CustomSwitchView_csv_on,false)
            findViewById<TextView>(R.id.switchtext).text = result.getString(R.styleable.CustomSwitchView_csv_label)
            result.recycle()
        }
    }
}
