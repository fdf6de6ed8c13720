/*
 * Inflates a constraint-layout widget whose image takes its width-to-height proportion from a
 * styled attribute, optionally with a drawable from another attribute. Each of the three
 * constructors leads to the three-argument one. That constructor inflates the layout, resolves the
 * hosting activity, reads the attributes, and then rewrites the image's constraint through a
 * cloned ConstraintSet. Attributes, and the image field behind getImageView, are read only when an
 * AttributeSet is supplied.
 */
package asia.smallworld.Widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import asia.smallworld.R
import asia.smallworld.Utility.RoundRectCornerImageView
import asia.smallworld.Utility.Utility

class AspectRationImageView: ConstraintLayout {
    private lateinit var imageRatio:CharSequence;
    private lateinit var image: RoundRectCornerImageView
    private lateinit var activity: AppCompatActivity


    constructor(context: Context): this(context,null)

    constructor(context: Context, attrs: AttributeSet?): this(context,attrs,0)

    constructor(context: Context, attrs: AttributeSet?, defStyle:Int): super(context,attrs,defStyle) {
        View.inflate(context,R.layout.view_aspect_ration_image,this)
        activity = if(getContext() is Fragment){
            getContext() as Fragment as AppCompatActivity
        }
        else {
            Utility.activityOf(getContext())
        }
        if (attrs != null) {
            val result = context.obtainStyledAttributes(attrs,
                    R.styleable.AspectRationImageView,
                    0, 0)
            image = findViewById(R.id.ariImage)
            // The ratio attribute is read as a resource id, so it must reference a string
            // resource. When the attribute is absent, the fallback string resource is used, and
            // its text decides whether the ratio step below runs.
            imageRatio = resources.getText(
                result.getResourceId(R.styleable.AspectRationImageView_ari_ratio,
                        R.string.sscv_empty_value)
            )
            // Without a drawable attribute the image keeps the layout's own.
            if (result.hasValue(R.styleable.AspectRationImageView_ari_image)) findViewById<ImageView>(R.id.img).setImageDrawable(AppCompatResources.getDrawable(context,
                result.getResourceId(R.styleable.AspectRationImageView_ari_image,-1))
            )
            if(imageRatio.isNotEmpty()){
                // Cloning captures the current constraints of the inflated children, so applying
                // the set back changes only the image's dimension ratio. A ratio only constrains a
                // side whose size is set to match constraints.
                val constraintSet = ConstraintSet()
                constraintSet.clone(this)
                constraintSet.setDimensionRatio(image.id, imageRatio.toString())
                constraintSet.applyTo(this);
            }
            // Recycled after the last attribute read; the TypedArray must not be used after this.
            result.recycle()
        }
        // Turns off nested scrolling for the RecyclerView in the inflated layout, so it does not
        // join an enclosing container's nested scroll.
        ViewCompat.setNestedScrollingEnabled(findViewById<RecyclerView>(R.id.rvSectionItem), false)
    }

    fun getImageView() = image
}
