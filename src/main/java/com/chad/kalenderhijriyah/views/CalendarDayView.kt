package com.chad.kalenderhijriyah.views

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.chad.kalenderhijriyah.App
import com.chad.kalenderhijriyah.R
import com.chad.kalenderhijriyah.helper.Utils
import com.chad.kalenderhijriyah.models.CalendarDate
import java.util.Calendar

/**
 * One day cell of MainPagerAdapter's month grid: the Hijri day over its Gregorian date. Today is
 * highlighted, a day that App.eventAlarm marks takes its note colour, and a day of a neighbouring
 * month is greyed. A tap sends the local broadcast that receiver.DayViewClickReceiver reads.
 */
class CalendarDayView(context: Context, val date: CalendarDate, inShownMonth: Boolean) : AppCompatTextView(context) {

    interface OnCalendarDayViewClickListener {
        fun OnCalendarDayViewClick(d: CalendarDate?, year: Int?, month: Int?, date: Int?)
    }

    interface OnCalendarSlideClickListener {
        fun OnCalendarDayViewSlide(month: Int?, year: Int?)
    }

    init {
        gravity = Gravity.CENTER
        setPadding(0, 12, 0, 12)
        text = "${date.day}\n${Utils.hijriahToMasehi(date.year, date.month, date.day)}"
        // A presenter writes the shown month into the slot of each day that holds a note.
        val hasNote = inShownMonth && App.eventAlarm[date.day - 1] == date.month.toString()
        when {
            !inShownMonth -> setTextColor(ContextCompat.getColor(context, R.color.gray2))
            hasNote -> {
                setTextColor(ContextCompat.getColor(context, R.color.white))
                setBackgroundColor(ContextCompat.getColor(context, Utils.colorDate(date.day)))
            }
            date.dayOfWeek == Calendar.SUNDAY -> setTextColor(ContextCompat.getColor(context, R.color.red))
            date.dayOfWeek == Calendar.FRIDAY -> setTextColor(ContextCompat.getColor(context, R.color.dark_green))
            else -> setTextColor(ContextCompat.getColor(context, R.color.black))
        }
        if (inShownMonth && date.isToday) {
            setTypeface(typeface, Typeface.BOLD)
            if (!hasNote) setBackgroundResource(R.drawable.gradient_blue)
        }
        setOnClickListener {
            val intent = Intent("action_calendar_day_view_click")
            intent.putExtra("extra_calendar_day_view_data", date.year)
            intent.putExtra("extra_calendar_day_view_date", date.day)
            intent.putExtra("extra_calendar_day_view_month", date.month)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }
}
