/*
 * Vertical tile that inflates view_dash_item and fills its icon, icon background and title from
 * styled attributes given in XML.
 */
package judi.com.kottlinbase.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.judi.notifcation.R
import judi.com.kottlinbase.ResourceIds
import judi.com.kottlinbase.Styleable

class DashItemButton : LinearLayout {
    constructor(context: Context) : this(context, null) {}


    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = LinearLayout.VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_dash_item, this, true)
        // Indices follow Styleable.DashItemButton: 2 is the title, 1 the icon and 0 the
        // background. A missing resource id falls back to 0, which clears that image or
        // background. A missing title comes back as null and leaves the text empty.
        val typedArray = context.obtainStyledAttributes(attrs, Styleable.DashItemButton)
        val title = typedArray.getString(2)
        val img = typedArray.getResourceId(1, 0)
        val bg = typedArray.getResourceId(0, 0)
        findViewById<ImageButton>(ResourceIds.imgItemIcon).setImageResource(img)
        findViewById<ImageButton>(ResourceIds.imgItemIcon).setBackgroundResource(bg)
        findViewById<TextView>(ResourceIds.tvItemTitle).text = title

    }
}
