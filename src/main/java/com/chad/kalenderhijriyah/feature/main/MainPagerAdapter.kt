package com.chad.kalenderhijriyah.feature.main

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import com.chad.kalenderhijriyah.helper.UmmAlQuraCalendar
import com.chad.kalenderhijriyah.helper.Utils
import com.chad.kalenderhijriyah.models.CalendarDate
import com.chad.kalenderhijriyah.views.CalendarDayView
import java.util.Calendar
import unnamed.CalendarMonth

/**
 * The pages of views.CustomCalendarView, one per month: the month's grid of CalendarDayView cells,
 * week by week from Sunday, with the days of the neighbouring months that fill its first and last
 * week.
 */
class MainPagerAdapter(private val months: MutableList<CalendarMonth>) : PagerAdapter() {

    override fun getCount(): Int = months.size

    fun getItem(position: Int): CalendarMonth = months[position]

    fun getItemPageHeader(position: Int): String =
        Utils.monthToStringHijriah(months[position].month) + " " + months[position].year

    fun addNext(month: CalendarMonth) {
        months.add(month)
        notifyDataSetChanged()
    }

    fun addPrev(month: CalendarMonth) {
        months.add(0, month)
        notifyDataSetChanged()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val month = months[position]
        val day = UmmAlQuraCalendar(month.year, month.month, 1)
        val leading = day[Calendar.DAY_OF_WEEK] - 1
        val weeks = (leading + day.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7
        day.add(Calendar.DAY_OF_MONTH, -leading)

        val page = LinearLayout(container.context)
        page.orientation = LinearLayout.VERTICAL
        repeat(weeks) {
            val week = LinearLayout(container.context)
            repeat(7) {
                val date = CalendarDate(day)
                val cell = CalendarDayView(container.context, date, date.month == month.month)
                week.addView(cell, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
                day.add(Calendar.DAY_OF_MONTH, 1)
            }
            page.addView(week)
        }
        container.addView(page)
        // WrapContentViewPager takes its height from its first page, which it only holds after its
        // first measure: measure once more then.
        if (container.height == 0) container.post { container.requestLayout() }
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }

    override fun isViewFromObject(view: View, view2: Any): Boolean = view === view2
}
