/*
 * Draws one UmmAlQuraCalendar month as a fixed grid of 42 cells and lets the user page between
 * months, jump with month and year pickers, and tap days. Construction reads the styled colors
 * first, then inflates the layout, wires the controls, works out today and calls refreshCalendar,
 * which fills the title, the weekday header and every cell in that order. currentCalendar is the
 * one shared position: navigation changes it in place and redraws, and each redraw leaves it on
 * day 1. Cells are found by string tags plus a 1-based index, and the mark methods map a date to
 * its cell through getDayIndexByDate, so they only hit the right cell for days in the shown month.
 * Per-day colors and flags come from PreferenceHelper keys built from CalendarDate, and today and
 * the shown month are also written to static fields on App.
 */
package com.chad.kalenderhijriyah.library

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.chad.kalenderhijriyah.App
import com.chad.kalenderhijriyah.R
import com.chad.kalenderhijriyah.helper.PreferenceHelper
import com.chad.kalenderhijriyah.helper.UmmAlQuraCalendar
import com.chad.kalenderhijriyah.helper.Utils
import com.chad.kalenderhijriyah.models.CalendarDate
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Custom view for the calendar.
 *
 */
class CustomCalendarView @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null
) :
    LinearLayout(mContext, attrs) {

    /**
     * Holds the value returned by inflate with attachToRoot true, so every tag lookup below
     * searches the inflated layout under this view.
     */
    private var view: View? = null

    // Color attributes for the calendar
    private var dayOfWeekTextColor = 0
    private var dayOfMonthTextColor = 0
    private var calendarBackgroundColor = 0
    private var weekLayoutBackgroundColor = 0

    /**
     * Background for a day set by markDayAsSelectedDay or by markDayAsAlarmDay.
     */
    private var selectedDayBackground = 0
    /**
     * Background for grid cells whose date falls outside the shown month.
     */
    private var disabledDayBackgroundColor = 0
    private var currentDayOfMonth = 0

    /**
     * Not styleable: getAttributes always sets it to gray2.
     */
    private var disabledDayTextColor = 0
    private var calendarTitleTextColor = 0
    private var calendarTitleBackgroundColor = 0
    private var selectedDayTextColor = 0


    /**
     * Incremented by nextMonth, decremented by previousMonth, and reset to 0 when a month or year
     * is picked from a dialog.
     */
    private var currentMonthIndex = 0
    /**
     * Sunday keeps Sunday as the first column. Any other value is handled as a Monday start by
     * getWeekIndex and getMonthOffset. A change only shows after the next refreshCalendar.
     */
    var firstDayOfWeek: Int = Calendar.SUNDAY


    private var previousMonthButton: ImageView? = null
    private var nextMonthButton: ImageView? = null

    private var previousMonthDrawableResource = 0
    private var nextMonthDrawableResource = 0

    private var calendarListener: CalendarListener? = null

    /**
     * The shown month. It is the object passed to refreshCalendar, not a copy, and it is moved in
     * place by the arrows and the pickers.
     */
    private var currentCalendar: UmmAlQuraCalendar? = null
    private var locale: Locale? = null

    /**
     * Handed to every DayView bind call on each refresh.
     */
    private var decorators: List<DayDecorator>? = null

    /**
     * Date last passed to markDayAsSelectedDay. Its cell is reset when another day is selected.
     */
    private var lastSelectedDay: Date? = null

    /**
     * When false, out-of-month cells have their texts hidden. It is read only by
     * setDaysInCalendar, so it takes effect on the next refresh.
     */
    private var isOverflowDateVisible = true
    private var customTypeface: Typeface? = null

    /**
     * Created in initializeCalendar before the first refresh, which reads day flags, alarms and
     * colors from it.
     */
    private var preferenceHelper: PreferenceHelper? = null


    /**
     * Attached to all 42 containers. A tap on a trailing or leading day from another month pages
     * the grid instead of reporting a selection.
     */
    private val onDayOfMonthClickListener: OnClickListener = object : OnClickListener {
        override fun onClick(view: View) {
            // Container tags have the form dayOfMonthContainer plus the cell number, for example
            // dayOfMonthContainer12.
            val pos = view.tag as String
            // strip the "dayOfMonthContainer" prefix to get the cell index
            val sub = pos.substring(DAY_OF_MONTH_CONTAINER.length)
            // The search starts at the tapped container, so it finds that cell's own number text.
            val dayOfMonthText = view.findViewWithTag<View>(DAY_OF_MONTH_TEXT + sub) as TextView
            // A copy of currentCalendar, so setting the day below leaves the displayed month as it
            // is: day 30 of a 29-day month would roll it on.
            val selectedCalendar = UmmAlQuraCalendar()
            selectedCalendar.firstDayOfWeek = firstDayOfWeek
            selectedCalendar.time = currentCalendar!!.time
            // The cell text must parse as an int. The shown day number becomes the day of the
            // copied calendar.
            val dayOfMonth = dayOfMonthText.text.toString().toInt()
            selectedCalendar[Calendar.DAY_OF_MONTH] = dayOfMonth

            val date = CalendarDate(selectedCalendar)
            // With no listener set, taps do nothing at all, including the paging from overflow
            // cells.
            if (calendarListener != null) {
                // First row (cells 1 to 7): a day of 22 or more can only be a trailing day of the
                // previous month. For example, cell 3 showing 29 pages back, while cell 3 showing
                // 1 is reported as selected.
                if (sub.toInt() <= 7) {
                    if (dayOfMonthText.text.toString().toInt() in 22..31) {
                        previousMonth()
                    } else
                        calendarListener!!.onDateSelected(date)
                } else if (sub.toInt() in 30..43) {
                    // Cells 30 and up showing 1 to 7 are leading days of the next month. For
                    // example, cell 33 showing 2 pages forward, while cell 33 showing 29 is a
                    // selection.
                    if (dayOfMonthText.text.toString().toInt() in 1..7) {
                        nextMonth()
                    } else
                        calendarListener!!.onDateSelected(date)
                } else
                    calendarListener!!.onDateSelected(date)
            }
        }
    }

    /**
     * getAttributes must run first, because initializeCalendar ends in a refresh that paints cells
     * with the colors it reads.
     */
    init {
        getAttributes(attrs)
        // initialization
        initializeCalendar()
    }

    /**
     * Each color falls back to the named resource when the attribute is missing from the XML. The
     * two drawable ids fall back to the selector drawables.
     */
    private fun getAttributes(attrs: AttributeSet?) {

        val typedArray =
            mContext.obtainStyledAttributes(attrs, R.styleable.CustomCalendarView, 0, 0)
        calendarBackgroundColor =
            typedArray.getColor(
                R.styleable.CustomCalendarView_calendarBackgroundColor,
                resources.getColor(R.color.white)
            )
        calendarTitleBackgroundColor = typedArray
            .getColor(
                R.styleable.CustomCalendarView_calendarTitleBackgroundColor,
                resources.getColor(R.color.white)
            )

        //set default color for text display
        calendarTitleTextColor = typedArray
            .getColor(
                R.styleable.CustomCalendarView_calendarTitleTextColor,
                resources.getColor(R.color.black)
            )


        weekLayoutBackgroundColor = typedArray
            .getColor(
                R.styleable.CustomCalendarView_weekLayoutBackgroundColor,
                resources.getColor(R.color.white)
            )

        dayOfWeekTextColor = typedArray
            .getColor(
                R.styleable.CustomCalendarView_dayOfWeekTextColor,
                resources.getColor(R.color.black)
            )


        dayOfMonthTextColor = typedArray
            .getColor(
                R.styleable.CustomCalendarView_dayOfMonthTextColor,
                resources.getColor(R.color.black)
            )

        disabledDayBackgroundColor = typedArray
            .getColor(
                R.styleable.CustomCalendarView_disabledDayBackgroundColor,
                resources.getColor(R.color.day_disabled_background_color)
            )


        disabledDayTextColor = resources.getColor(R.color.gray2)

        selectedDayBackground = typedArray
            .getColor(
                R.styleable.CustomCalendarView_selectedDayBackground,
                resources.getColor(R.color.selected_day_background)
            )

        selectedDayTextColor = typedArray
            .getColor(
                R.styleable.CustomCalendarView_selectedDayTextColor,
                resources.getColor(R.color.white)
            )


        currentDayOfMonth = typedArray
            .getColor(
                R.styleable.CustomCalendarView_currentDayOfMonth,
                resources.getColor(R.color.current_day_of_month)
            )

        previousMonthDrawableResource = typedArray.getResourceId(
            R.styleable.CustomCalendarView_previousButtonSrc,
            R.drawable.button_previous_month_selector
        )


        nextMonthDrawableResource = typedArray.getResourceId(
            R.styleable.CustomCalendarView_nextButtonSrc,
            R.drawable.button_next_month_selector
        )

        // free the memory associated with the typed array object
        typedArray.recycle()
    }


    /**
     * Two-tap state for the title: 1 means the month or year box is highlighted, and the next tap
     * on it opens its picker. focusMonth and focusYear clear each other, so at most one is 1.
     */
    private var isMonthFocus = 0
    private var isYearFocus = 0

    private var ivMonthImg: ImageView? = null
    private var ivYearImg: ImageView? = null

    private var llMonth: LinearLayout? = null
    private var llYear: LinearLayout? = null

    /**
     * Clears any title highlight, moves the shared calendar forward one month and redraws.
     */
    private fun nextMonth() {
        removeFocus()
        currentMonthIndex++
        val next = currentCalendar
        // Changes currentCalendar itself. It is already on day 1 from the last refresh, so no day
        // is clamped into a shorter month.
        next!!.add(Calendar.MONTH, 1)
        refreshCalendar(next)

        if (calendarListener != null) {
            // The refresh has just set the day to 1, so the listener always gets day 1 of the new
            // month.
            val date =
                CalendarDate(next[Calendar.DATE], next[Calendar.MONTH], next[Calendar.YEAR])
            calendarListener!!.onMonthChanged(date)
        }
    }

    /**
     * Same as nextMonth but one month back. The listener again gets day 1.
     */
    private fun previousMonth() {
        removeFocus()
        currentMonthIndex--
        val next = currentCalendar
        next!!.add(Calendar.MONTH, -1)
        refreshCalendar(next)

        if (calendarListener != null) {
            val date =
                CalendarDate(next[Calendar.DATE], next[Calendar.MONTH], next[Calendar.YEAR])
            calendarListener!!.onMonthChanged(date)
        }
    }

    /**
     * Inflates and wires the layout, then shows the month containing today. Every view lookup here
     * must come before the refresh, because setDaysInCalendar and removeFocus use them.
     */
    private fun initializeCalendar() {
        (mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).also {
            view = it.inflate(R.layout.custom_calendar_layout, this, true)
        }

        // Must exist before refreshCalendar below, which reads day flags from it.
        preferenceHelper = PreferenceHelper(context)

        previousMonthButton = view!!.findViewById(R.id.leftButton)
        nextMonthButton = view!!.findViewById(R.id.rightButton)

        previousMonthButton!!.setOnClickListener { previousMonth() }
        nextMonthButton!!.setOnClickListener { nextMonth() }

        ivMonthImg = view!!.findViewById(R.id.ivMonthImg)
        ivYearImg = view!!.findViewById(R.id.ivYearImg)

        llMonth = view!!.findViewById(R.id.llMonth)
        // The first tap only highlights the month box. A tap while it is highlighted opens the
        // month list.
        llMonth!!.setOnClickListener {
            if (isMonthFocus == 0) {
                focusMonth()
            } else {
                val monthList = arrayOf(
                    context.getString(R.string.muharram),
                    context.getString(R.string.shafar),
                    context.getString(R.string.rabiulawal),
                    context.getString(R.string.rabiulakhir),
                    context.getString(R.string.jumadilawal),
                    context.getString(R.string.jumadilakhir),
                    context.getString(R.string.rajab),
                    context.getString(R.string.syaban),
                    context.getString(R.string.ramadhan),
                    context.getString(R.string.syamal),
                    context.getString(R.string.dzulkaiddah),
                    context.getString(R.string.dzulhijjah)
                )
                val alertDialog = AlertDialog.Builder(context)
                // The list index is the calendar's MONTH minus 1, so MONTH is used as 1 to 12
                // here. For example, MONTH 9 preselects the ninth entry.
                alertDialog.setSingleChoiceItems(
                    monthList, currentCalendar!!.get(Calendar.MONTH) - 1
                ) { dialog, which ->
                    dialog.dismiss()

                    currentMonthIndex = 0
                    // Writes back which plus 1 to match the index shift above. The day stays 1
                    // from the last refresh.
                    currentCalendar!!.set(Calendar.MONTH, (which + 1))
                    refreshCalendar(currentCalendar)

                    if (calendarListener != null) {
                        val date =
                            CalendarDate(
                                currentCalendar!![Calendar.DATE],
                                currentCalendar!![Calendar.MONTH],
                                currentCalendar!![Calendar.YEAR]
                            )
                        calendarListener!!.onMonthChanged(date)
                    }
                }
                val alert = alertDialog.create()
                alert.show()
            }
        }

        llYear = view!!.findViewById(R.id.llYear)
        llYear!!.setOnClickListener {
            if (isYearFocus == 0) {
                focusYear()
            } else {
                var selected = -1
                val yearList = arrayOf("", "", "", "", "", "", "", "", "", "")
                // The loop increments before storing, so the ten entries run from the current
                // Hijri year minus 4 to plus 5. For example, 1445 gives 1441 to 1450.
                var earlyYears = UmmAlQuraCalendar.getInstance().get(Calendar.YEAR) - 5
                for (x in yearList.indices) {
                    earlyYears++
                    yearList[x] = "$earlyYears"

                    // Preselects the shown year. If it is outside the ten-year window, selected
                    // stays -1 and no item is checked.
                    if (earlyYears == currentCalendar!!.get(Calendar.YEAR)) {
                        selected = x
                    }
                }

                val alertDialog = AlertDialog.Builder(context)
                alertDialog.setSingleChoiceItems(yearList, selected) { dialog, which ->
                    dialog.dismiss()

                    currentMonthIndex = 0
                    // Parsing the chosen label back gives the year to set.
                    currentCalendar!!.set(Calendar.YEAR, yearList[which].toInt())
                    refreshCalendar(currentCalendar)

                    if (calendarListener != null) {
                        val date =
                            CalendarDate(
                                currentCalendar!![Calendar.DATE],
                                currentCalendar!![Calendar.MONTH],
                                currentCalendar!![Calendar.YEAR]
                            )
                        calendarListener!!.onMonthChanged(date)
                    }
                }
                val alert = alertDialog.create()
                alert.show()
            }
        }

        val cal = UmmAlQuraCalendar.getInstance()
        // from 18:00 on the next day is shown as today
        if (cal.get(Calendar.HOUR_OF_DAY) >= 18) {
            // For example, at 18:30 on Hijri day 9 the grid, its today mark and the App today
            // fields all use day 10.
            cal.add(Calendar.DAY_OF_MONTH, 1)
        }

        val date = CalendarDate(cal)
        // Static fields shared with the rest of the app. The three appToday fields are set only
        // here, while appMonth and appYear are overwritten on every refresh.
        App.appTodayDates = date.day
        App.appTodayMonths = date.month
        App.appTodayYears = date.year

        App.appDate = date.day
        App.appMonth = date.month
        App.appYear = date.year

        // cal becomes currentCalendar, so from now on the arrows and pickers move this object.
        refreshCalendar(cal)

        // Starts with neither title box highlighted.
        removeFocus()
    }

    /**
     * Highlights the month box and shows its indicator image, clearing any year highlight so only
     * one picker is armed.
     */
    fun focusMonth() {
        isMonthFocus = 1
        isYearFocus = 0
        llMonth!!.setBackgroundColor(context.resources.getColor(R.color.lightgray))
        llYear!!.setBackgroundColor(context.resources.getColor(R.color.transparant))

        ivMonthImg!!.visibility = VISIBLE
        ivYearImg!!.visibility = GONE
    }

    fun focusYear() {
        isYearFocus = 1
        isMonthFocus = 0
        llMonth!!.setBackgroundColor(context.resources.getColor(R.color.transparant))
        llYear!!.setBackgroundColor(context.resources.getColor(R.color.lightgray))

        ivMonthImg!!.visibility = GONE
        ivYearImg!!.visibility = VISIBLE
    }

    /**
     * Disarms both pickers. Paging with the arrows calls this, so a highlight never survives a
     * month change.
     */
    fun removeFocus() {
        isMonthFocus = 0
        isYearFocus = 0
        llMonth!!.setBackgroundColor(context.resources.getColor(R.color.transparant))
        llYear!!.setBackgroundColor(context.resources.getColor(R.color.transparant))

        ivMonthImg!!.visibility = GONE
        ivYearImg!!.visibility = GONE
    }

    /**
     * Fills the month name, the year, and a range built from Utils.hijriahToMasehiLong for day 1
     * and the last day of the month, joined by " - ".
     */
    private fun initializeTitleLayout() {

        val monthTitleTextView = view!!.findViewById<View>(R.id.monthTitle) as TextView
        monthTitleTextView.text = "" + Utils.monthToStringHijriah(currentCalendar!!.get(Calendar.MONTH))

        val yearTitleTextView = view!!.findViewById<View>(R.id.yearTitle) as TextView
        yearTitleTextView.text = "" + currentCalendar!!.get(Calendar.YEAR)

        // Reads only month and year, so it does not matter that the day is set to 1 later in the
        // same refresh.
        val awal = Utils.hijriahToMasehiLong(
            currentCalendar!!.get(Calendar.YEAR),
            currentCalendar!!.get(Calendar.MONTH),
            1
        )
        val tgl = endDate(currentCalendar!!.get(Calendar.MONTH), currentCalendar!!.get(Calendar.YEAR))
        val akhir = Utils.hijriahToMasehiLong(
            currentCalendar!!.get(Calendar.YEAR),
            currentCalendar!!.get(Calendar.MONTH),
            tgl
        )

        val hijriDateTitleTextView = view!!.findViewById<View>(R.id.hijriDateTitle) as TextView
        hijriDateTitleTextView.text = "$awal - $akhir"
    }

    /**
     * Returns the number of days in Hijri month m of year y, with m numbered as currentCalendar's
     * MONTH field returns it.
     */
    fun endDate(m: Int, y: Int): Int {
        val cal: Calendar = UmmAlQuraCalendar(y, m, 1)
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    /**
     * Writes the weekday headers from days_sunday_array into the dayOfWeek cells, shifted to match
     * the first day of the week.
     */
    private fun initializeWeekLayout() {
        val columnNames = resources.getStringArray(R.array.days_sunday_array)
        // Index 0 is skipped, and entry c is treated as Calendar day c (1 is Sunday). Names longer
        // than 3 characters are cut to 3 and upper-cased. Shorter ones are kept as they are.
        for (c in 1 until columnNames.size) {
            var col = columnNames[c]

            if (col.length > 3) {
                col = col.substring(0, 3).uppercase(Locale.getDefault())
            }
            // For example, with a Monday start, entry 2 (Monday) goes to dayOfWeek1 and entry 1
            // (Sunday) goes to dayOfWeek7.
            val title = view!!.findViewWithTag<View>(DAY_OF_WEEK + getWeekIndex(c, currentCalendar!!)) as TextView
            title.text = col
        }
    }

    /**
     * Fills all 42 cells, starting from the week that contains day 1 and walking one day per cell.
     */
    private fun setDaysInCalendar() {
        // move calendar to beginning day of the month
        currentCalendar!![Calendar.DAY_OF_MONTH] = 1

        currentCalendar!!.firstDayOfWeek = firstDayOfWeek

        // This local shadows the property and holds the weekday of day 1, not the week start.
        val firstDayOfWeek = currentCalendar!![Calendar.DAY_OF_WEEK]
        val firstDayPos = getWeekIndex(firstDayOfWeek, currentCalendar!!)
        val maxDay = currentCalendar!!.getActualMaximum(Calendar.DAY_OF_MONTH)
        val dayCalendar = currentCalendar!!.clone() as UmmAlQuraCalendar

        // Steps back to the first cell of the grid. For example, with a Sunday start and day 1 on
        // a Tuesday, firstDayPos is 3, so the walk starts two days before day 1.
        dayCalendar.add(Calendar.DAY_OF_MONTH, -(firstDayPos - 1))

        // Keeps App.appMonth and App.appYear on the month that is shown.
        App.appMonth = currentCalendar!![Calendar.MONTH]
        App.appYear = currentCalendar!![Calendar.YEAR]

        // count is the number of cells used up to the last day of the month, and rem is the number
        // of trailing cells. For example, 2 leading cells plus 30 days gives count 32 and rem 10.
        val count = firstDayPos - 1 + maxDay
        val rem = 42 - count
        for (i in 1..42) {
            val dayOfMonthContainer = view!!.findViewWithTag<View>(DAY_OF_MONTH_CONTAINER + i) as ViewGroup
            dayOfMonthContainer.setPadding(10, 10, 10, 10)
            val flagOfMonth = view!!.findViewWithTag<View>(FLAG_OF_MONTH + i) as ImageView
            flagOfMonth.visibility = GONE

            val dayOfMonthText = view!!.findViewWithTag<View>(DAY_OF_MONTH_TEXT + i) as DayView
            val HijriDayOfMonthText = view!!.findViewWithTag<View>("HijridayOfMonthText$i") as DayView
            // All three texts of a cell are bound to the same moment, converted to a Gregorian
            // Date.
            HijriDayOfMonthText.bindHijriah(
                dayCalendar.toGregorianCalendar().time,
                decorators
            )
            HijriDayOfMonthText.visibility = VISIBLE
            HijriDayOfMonthText.textSize = 10f
            customTypeface?.let {
                HijriDayOfMonthText.typeface = it
            }

            val JavaDayOfMonthText = view!!.findViewWithTag<View>("JavaOfMonthText$i") as DayView
            JavaDayOfMonthText.bindJava(dayCalendar.toGregorianCalendar().time, decorators)
            JavaDayOfMonthText.visibility = VISIBLE
            JavaDayOfMonthText.textSize = 8f
            customTypeface?.let {
                JavaDayOfMonthText.typeface = it
            }

            // Re-attached on every refresh, so each cell keeps exactly one listener.
            dayOfMonthContainer.setOnClickListener(null)
            dayOfMonthContainer.setOnClickListener(onDayOfMonthClickListener)
            dayOfMonthText.bind(dayCalendar.toGregorianCalendar().time, decorators)
            dayOfMonthText.visibility = VISIBLE
            customTypeface?.let {
                dayOfMonthText.typeface = it
            }

            if (CalendarUtils.isSameMonth(currentCalendar!!, dayCalendar)) {
                // set initial background color
                dayOfMonthContainer.setBackgroundColor(calendarBackgroundColor)
                val day = CalendarDate(dayCalendar)
                // The weekday colors come first because the preference checks below may overwrite
                // them: Sunday is red, Friday dark green, and other days use dayOfWeekTextColor.
                if (day.dayOfWeek == Calendar.SUNDAY) {
                    dayOfMonthText.setTextColor(ContextCompat.getColor(context, R.color.red))
                    HijriDayOfMonthText.setTextColor(ContextCompat.getColor(context, R.color.red))
                    JavaDayOfMonthText.setTextColor(ContextCompat.getColor(context, R.color.red))
                } else if (day.dayOfWeek == Calendar.FRIDAY) {
                    dayOfMonthText.setTextColor(ContextCompat.getColor(context, R.color.dark_green))
                    HijriDayOfMonthText.setTextColor(ContextCompat.getColor(context, R.color.dark_green))
                    JavaDayOfMonthText.setTextColor(ContextCompat.getColor(context, R.color.dark_green))
                } else {
                    dayOfMonthText.setTextColor(dayOfWeekTextColor)
                    HijriDayOfMonthText.setTextColor(dayOfWeekTextColor)
                    JavaDayOfMonthText.setTextColor(dayOfWeekTextColor)
                }
                // Keys are the day's toStringTwo form plus ":on" or ":off". The ":on" check wins
                // over ":off": ":on" gives yellow text with no flag, and ":off" gives red text
                // with the flag.
                if (preferenceHelper!!.getBoolean(day.toStringTwo()+":on")){
                    flagOfMonth.visibility = GONE
                    dayOfMonthText.setTextColor(ContextCompat.getColor(context, R.color.dark_yellow))
                    HijriDayOfMonthText.setTextColor(ContextCompat.getColor(context, R.color.dark_yellow))
                    JavaDayOfMonthText.setTextColor(ContextCompat.getColor(context, R.color.dark_yellow))
                } else if (preferenceHelper!!.getBoolean(day.toStringTwo()+":off")){
                    flagOfMonth.visibility = VISIBLE
                    dayOfMonthText.setTextColor(ContextCompat.getColor(context, R.color.red))
                    HijriDayOfMonthText.setTextColor(ContextCompat.getColor(context, R.color.red))
                    JavaDayOfMonthText.setTextColor(ContextCompat.getColor(context, R.color.red))
                }

                // Checked after the pair above, so ":off:ind" forces red text and the flag even
                // when ":on" is set.
                if (preferenceHelper!!.getBoolean(day.toStringTwo()+":off:ind")){
                    flagOfMonth.visibility = VISIBLE
                    dayOfMonthText.setTextColor(ContextCompat.getColor(context, R.color.red))
                    HijriDayOfMonthText.setTextColor(ContextCompat.getColor(context, R.color.red))
                    JavaDayOfMonthText.setTextColor(ContextCompat.getColor(context, R.color.red))
                }

                // Today gets the gradient. A later alarm background set below replaces it.
                if (day.isToday){
                    dayOfMonthContainer.setBackgroundResource(R.drawable.gradient_blue)
                }
                // A stored alarm wins over all the text colors above with white, and replaces the
                // background with a color from Utils.colorDate.
                if (preferenceHelper!!.getBoolean("alarm_"+day.toStringThree())){
                    dayOfMonthText.setTextColor(ContextCompat.getColor(context, R.color.white))
                    HijriDayOfMonthText.setTextColor(ContextCompat.getColor(context, R.color.white))
                    JavaDayOfMonthText.setTextColor(ContextCompat.getColor(context, R.color.white))

                    // A stored color of 0 means none was chosen, so the color is picked from the
                    // day number instead.
                    if (preferenceHelper!!.getInt("color_"+day.toStringThree()) == 0){
                        dayOfMonthContainer.setBackgroundColor(resources.getColor(Utils.colorDate(day.day)))
                    }else{
                        dayOfMonthContainer.setBackgroundColor(resources.getColor(Utils.colorDate(preferenceHelper!!.getInt("color_"+day.toStringThree()))))
                    }
                }

            } else {
                // days outside the current month never show the flag
                flagOfMonth.visibility = GONE
                // update the color for overflow date
                dayOfMonthContainer.setBackgroundColor(disabledDayBackgroundColor)
                dayOfMonthText.setTextColor(disabledDayTextColor)
                HijriDayOfMonthText.setTextColor(disabledDayTextColor)
                JavaDayOfMonthText.setTextColor(disabledDayTextColor)
                // Hides the texts of every out-of-month cell. Otherwise, a sixth row made only of
                // next-month days is hidden: for example, rem 10 hides cells 36 to 42, while rem 6
                // keeps them.
                if (!isOverflowDateVisible) {
                    dayOfMonthText.visibility = GONE
                    HijriDayOfMonthText.visibility = GONE
                    JavaDayOfMonthText.visibility = GONE
                }else if (i >= 36 && (rem / 7.0F) >= 1){
                    dayOfMonthText.visibility = GONE
                    HijriDayOfMonthText.visibility = GONE
                    JavaDayOfMonthText.visibility = GONE
                }

            }
            dayOfMonthText.decorate()
            HijriDayOfMonthText.decorate()
            JavaDayOfMonthText.decorate()

            // Advances the walk so that cell i + 1 gets the next date.
            dayCalendar.add(Calendar.DAY_OF_MONTH, 1)
        }

        // hide the sixth week row when its first cell is hidden
        val weekRow = view!!.findViewWithTag<View>("weekRow6") as ViewGroup
        val firstCellOfLastRow = view!!.findViewWithTag<View>("dayOfMonthText36") as DayView
        // With rem of 7 or more, or with overflow dates turned off and the month ending by cell
        // 35, cell 36 is hidden, so row 6 goes too.
        if (firstCellOfLastRow.visibility != VISIBLE) {
            weekRow.visibility = GONE
        } else {
            weekRow.visibility = VISIBLE
        }

    }

    // remove the day style after day is unselected
    private fun clearDayOfTheMonthStyle(currentDate: Date?) {
        // Reuses the date's own cell index and paints the plain background, which also drops any
        // today or alarm background the cell had until the next refresh.
        currentDate?.let {
            val calendarCandidate = todaysCalendar
            calendarCandidate.firstDayOfWeek = firstDayOfWeek
            calendarCandidate.time = it
            val imageView = getDayOfMonthContainer(calendarCandidate)
            imageView.setBackgroundColor(calendarBackgroundColor)
        }
    }

    /**
     * Looks up the number text of the cell that the given date maps to.
     */
    private fun getDayOfMonthText(currentCalendar: Calendar): DayView {
        return getView(DAY_OF_MONTH_TEXT, currentCalendar) as DayView
    }

    private fun getDayOfMonthContainer(currentCalendar: Calendar): RelativeLayout {
        return getView(DAY_OF_MONTH_CONTAINER, currentCalendar) as RelativeLayout
    }

    /**
     * Gets the cell index of the given date in the month grid, from its Hijri day.
     */
    private fun getDayIndexByDate(currentCalendar: Calendar): Int {

        // For example, with a Sunday start, day 1 on a Tuesday gives offset 2, so day 1 lands in
        // cell 3 and day 5 in cell 7. The offset comes from the given date's own month, so only
        // dates in the shown month match their cells.
        val monthOffset: Int = getMonthOffset(currentCalendar)

        val currentMonthDay: Int = UmmAlQuraCalendar(currentCalendar)[Calendar.DAY_OF_MONTH]
        return currentMonthDay + monthOffset
    }

    /**
     * Works in UmmAlQuraCalendar, as the grid does, whatever the given calendar's system, so "day 1"
     * and the weekday are the Hijri month's. The result is the 0-based column of day 1. With a
     * Sunday start and day 1 on a Tuesday (3) it is 2. With a Monday start, Sunday gives 6 and
     * Tuesday gives 1.
     */
    private fun getMonthOffset(currentCalendar: Calendar): Int {
        // Works on a fresh calendar copied by time, so setting day 1 below leaves the caller's
        // calendar untouched.
        val currCalModified = UmmAlQuraCalendar()
        currCalModified.firstDayOfWeek = firstDayOfWeek
        currCalModified.time = currentCalendar.time
        currCalModified.set(Calendar.DAY_OF_MONTH, 1)
        var dayOfWeek = currCalModified[Calendar.DAY_OF_WEEK]

        // get the first day of the week as set by the user to the CalendarView
        val weekStartDay = currCalModified.firstDayOfWeek
        // we will have the offset as 0 if the week start day is sunday and the first of the month is
        // sunday
        if (weekStartDay == Calendar.SUNDAY) {
            dayOfWeek -= 1
        } else {
            // Every non-Sunday start is treated as Monday.
            dayOfWeek =
                if (dayOfWeek == Calendar.SUNDAY) {
                    // if the first day of the month is sunday then the position is 6 ie at last place of
                    // the week
                    6
                } else {
                    // monday being the first day of the week, shift the position accordingly
                    dayOfWeek - 2
                }
        }

        return dayOfWeek
    }

    /**
     * Turns a Calendar weekday (1 is Sunday through 7 is Saturday) into a 1-based column. With a
     * Sunday start it is returned unchanged. Otherwise Monday becomes 1, Wednesday 3 and Sunday 7.
     */
    private fun getWeekIndex(weekIndex: Int, currentCalendar: Calendar): Int {
        var weekIndex = weekIndex
        if (currentCalendar.firstDayOfWeek != Calendar.SUNDAY) {
            if (weekIndex == Calendar.SUNDAY) {
                weekIndex = 7
            } else {
                //we have the content description from monday place so need to reduce the index by one
                weekIndex -= 1
            }
        }
        return weekIndex
    }

    /**
     * Builds the tag from the prefix and the cell index, for example dayOfMonthContainer7.
     */
    private fun getView(
        key: String,
        currentCalendar: Calendar
    ): View {
        val dayIndex = getDayIndexByDate(currentCalendar)
        return view!!.findViewWithTag("$key$dayIndex")
    }

    /**
     * Today's date as a calendar using the configured first day of the week.
     */
    private val todaysCalendar: Calendar
            get() {
                // A new Calendar.getInstance on each access, with only the week start set. Callers
                // then overwrite its time.
                val calendar = Calendar.getInstance()
                calendar.firstDayOfWeek = firstDayOfWeek
                return calendar
            }

    /**
     * Method to refresh the current calendar, this method is used to initialise the date whenever
     * required, date can be specified by [Calendar].
     *
     * @param currentCalendar date to which calendar is to be initialised to
     */
    fun refreshCalendar(currentCalendar: UmmAlQuraCalendar?) {
        // The passed calendar must not be null, and it becomes the shared position itself. The
        // first day of the week is set before the header and grid are drawn, because both read it
        // from this calendar.
        this.currentCalendar = currentCalendar
        this.currentCalendar!!.firstDayOfWeek = firstDayOfWeek
        locale = mContext.resources.configuration.locale
        initializeTitleLayout()
        initializeWeekLayout()
        setDaysInCalendar()
    }

    /**
     * Highlights the given day if it is today.
     *
     * @param calendar denotes the day of currently set month
     */
    fun markDayAsCurrentDay(calendar: Calendar?) {
        // Does nothing for null or for any day that is not today.
        if (calendar != null && CalendarUtils.isToday(calendar)) {
            getDayOfMonthContainer(calendar).setBackgroundResource(R.drawable.gradient_blue)
        }
    }

    /**
     * Highlights the given day if an alarm is stored for it.
     *
     * @param calendar denotes the day of currently set month
     */
    fun markDayAsAlarmDay(calendar: Calendar?) {
        // Uses the same alarm key as setDaysInCalendar, but paints selectedDayBackground rather
        // than the stored alarm color. The calendar must not be null.
        val date = CalendarDate(calendar!!.timeInMillis)
        if (preferenceHelper!!.getBoolean("alarm_"+date.toStringThree())){
            getDayOfMonthContainer(calendar).setBackgroundColor(selectedDayBackground)
        }
    }

    /**
     * Colors the given day red if it is a Sunday or flagged in the preferences.
     *
     * @param calendar denotes the day of currently set month
     */
    fun markDayAsSunday(calendar: Calendar?) {
        val date = CalendarDate(calendar!!.timeInMillis)
        // Looks up the bare toStringTwo key with no suffix, unlike the ":on" and ":off" keys read
        // during a refresh.
        if (date.dayOfWeek == Calendar.SUNDAY || preferenceHelper!!.getBoolean(date.toStringTwo())) {
            getDayOfMonthText(calendar).setTextColor(resources.getColor(R.color.red))
        }

    }

    /**
     * Marks the given date as selected and clears the style of the previously selected day.
     *
     * @param currentDate denotes the day of currently set month as Date object
     */
    fun markDayAsSelectedDay(currentDate: Date) {
        // Clears the previous selection before storing the new one, so at most one cell painted by
        // this method is marked at a time.
        val calendarCandidate = todaysCalendar
        calendarCandidate.firstDayOfWeek = firstDayOfWeek
        calendarCandidate.time = currentDate
        // clear the style of last day
        clearDayOfTheMonthStyle(lastSelectedDay)
        // set the style to newly selected day
        storeLastValues(currentDate)
        // The date must lie in the shown month, or a cell belonging to some other date gets the
        // color.
        val imageView = getDayOfMonthContainer(calendarCandidate)
        imageView.setBackgroundColor(selectedDayBackground)
    }

    private fun storeLastValues(currentDate: Date) {
        lastSelectedDay = currentDate
    }

    /**
     * Passing null turns off selection, month-change callbacks and paging by tapping overflow
     * days.
     */
    fun setCalendarListener(calendarListener: CalendarListener?) {
        this.calendarListener = calendarListener
    }

    /**
     * Only stored here. The grid changes on the next refreshCalendar.
     */
    fun setShowOverflowDate(isOverFlowEnabled: Boolean) {
        isOverflowDateVisible = isOverFlowEnabled
    }

    /**
     * These prefixes must match the view tags in the layout.
     */
    companion object {
        /**
         * setDaysInCalendar also uses the literal tags HijridayOfMonthText, JavaOfMonthText,
         * dayOfMonthText36 and weekRow6. Each day tag ends in a cell number from 1 to 42.
         */
        private const val DAY_OF_MONTH_TEXT = "dayOfMonthText"
        private const val DAY_OF_WEEK = "dayOfWeek"
        private const val DAY_OF_MONTH_CONTAINER = "dayOfMonthContainer"
        private const val FLAG_OF_MONTH = "flagOfMonth"
    }
}
