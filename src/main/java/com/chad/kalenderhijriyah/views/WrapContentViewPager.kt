/*
 * Makes a ViewPager take the height of its first child instead of the height offered by its
 * parent.
 */
package com.chad.kalenderhijriyah.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

class WrapContentViewPager : ViewPager {

    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)

    /**
     * Measures child 0 with the given width and no height limit, then forces exactly that height;
     * with no children the height is 0. Example: a first child measuring 320 px gives a pager
     * exactly 320 px tall.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY)
        if (childCount > 0) {
            val view = getChildAt(0)
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            val h = view.measuredHeight
            heightSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }
}
