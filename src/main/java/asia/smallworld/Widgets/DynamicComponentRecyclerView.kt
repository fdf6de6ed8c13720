/*
 * Builds a vertical section with a title, an action button, a description and a RecyclerView,
 * configured from DynamicComponentRecyclerView attributes. The constructor sets the texts and the
 * description's initial visibility, and prepares the list. Callers then supply an adapter through
 * setAdapter before calling notifyDataChanged, and register a listener to hear button taps.
 * toggleDescription swaps the description and the list so that only one of them shows.
 */
package asia.smallworld.Widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.R

class DynamicComponentRecyclerView : LinearLayout {
    /**
     * Nullable, so taps that arrive before a listener is registered are dropped by the safe call.
     */
    private var dynamicComponentActionlistenerClicked:OnDynamicComponentActionClickedListener? = null
    /**
     * Assigned only by setAdapter. notifyDataChanged reads it, so calling that first throws an
     * uninitialized-property exception.
     */
    private lateinit var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>;
    lateinit var actionButton:Button
    lateinit var title:TextView
    lateinit var description:TextView
    constructor(context: Context): this(context,null)

    constructor(context: Context, attrs: AttributeSet?): this(context,attrs,0)

    constructor(context: Context, attrs: AttributeSet?, defStyle:Int):this(context,attrs,defStyle,0)

    constructor(context: Context, attrs: AttributeSet?, defStyle:Int, defStyleRes:Int) : super(context,attrs,defStyle,defStyleRes){
        View.inflate(context, R.layout.view_dynamic_componenet_recycler_view,this)
        // Orientation is set after inflation, and the inflated children stack top to bottom.
        orientation = VERTICAL
        if (attrs != null) {
            val result = context.obtainStyledAttributes(attrs,
                R.styleable.DynamicComponentRecyclerView,
                0, 0)
            description = findViewById(R.id.dcrvTxtDescription)
            title = findViewById(R.id.dcrvTxtTitle)
            actionButton = findViewById(R.id.dcrvBtnAction)
            // Title, button and description each fall back to the same fallback string resource
            // when their attribute is absent.
            findViewById<TextView>(R.id.dcrvTxtTitle).text = resources.getText(
                result.getResourceId(R.styleable.DynamicComponentRecyclerView_dcrv_title,
                    R.string.DynamicComponentRecyclerViewEmptyValue)
            )
            findViewById<Button>(R.id.dcrvBtnAction).text = resources.getText(
                result.getResourceId(R.styleable.DynamicComponentRecyclerView_dcrv_action,
                    R.string.DynamicComponentRecyclerViewEmptyValue)
            )
            findViewById<TextView>(R.id.dcrvTxtDescription).text = resources.getText(
                result.getResourceId(R.styleable.DynamicComponentRecyclerView_dcrv_description,
                    R.string.DynamicComponentRecyclerViewEmptyValue)
            )
            // dcrv_description_enabled must reference a bool resource; a literal true or false is
            // not a resource id and yields the default resource.
            val isEnable = resources.getBoolean(
                result.getResourceId(R.styleable.DynamicComponentRecyclerView_dcrv_description_enabled,
                    R.bool.DynamicComponentRecyclerViewDefaultDescriptionEnable)
            )
            findViewById<TextView>(R.id.dcrvTxtDescription).visibility = if(isEnable) VISIBLE else GONE

            // The listener field is read at click time, so a listener registered after
            // construction still receives taps. The view passed to it is this whole component, not
            // the button.
            findViewById<Button>(R.id.dcrvBtnAction).setOnClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    dynamicComponentActionlistenerClicked?.onDynamicComponentActionClicked(this@DynamicComponentRecyclerView)
                }
            })
            // Fixed size tells RecyclerView that adapter content changes do not alter the list's
            // own size, so it can skip a full relayout. A vertical LinearLayoutManager and the
            // default animator complete the setup.
            findViewById<RecyclerView>(R.id.dcrvRecyclerView).setHasFixedSize(true);
            findViewById<RecyclerView>(R.id.dcrvRecyclerView).layoutManager = LinearLayoutManager(context);
            findViewById<RecyclerView>(R.id.dcrvRecyclerView).itemAnimator = DefaultItemAnimator();
            result.recycle()
        }
    }

    /**
     * Stores the adapter so notifyDataChanged can reach it, then attaches it to the inner list.
     */
    fun setAdapter(genericAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>){
        adapter = genericAdapter;
        findViewById<RecyclerView>(R.id.dcrvRecyclerView).adapter = adapter;
    }

    fun notifyDataChanged(){
        // A full-data refresh: all visible rows rebind, and per-item change animations do not run.
        adapter.notifyDataSetChanged()
    }

    fun setOnHeaderActionListener(listener: OnDynamicComponentActionClickedListener){
        this.dynamicComponentActionlistenerClicked = listener;
    }

    /**
     * true shows the description and hides the list, false does the reverse. GONE removes the
     * hidden view from layout rather than leaving blank space.
     */
    fun toggleDescription(enble:Boolean){
        findViewById<TextView>(R.id.dcrvTxtDescription).visibility = if(enble) View.VISIBLE else View.GONE
        findViewById<RecyclerView>(R.id.dcrvRecyclerView).visibility = if(enble) View.GONE else View.VISIBLE
    }

    fun setDesciption(introduction: String) {
        description.text = introduction
    }

    /**
     * Callback for the header button. It receives the whole component, which lets one listener
     * serve and tell apart several of these views.
     */
    interface OnDynamicComponentActionClickedListener{
        fun onDynamicComponentActionClicked(view: View)
    }
}
