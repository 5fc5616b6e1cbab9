/*
 * Shows a swipeable month calendar. On construction it inflates a layout holding a ViewPager, two
 * arrow buttons and two header texts, then fills the pager with 49 months built around the month
 * taken from the shared UmmAlQuraCalendar instance. Arrow taps move the pager one page and write
 * the target month and year into the shared App fields. Swipes reach the page change listener,
 * which rewrites both headers, updates App.appMonth, App.appYear and App.calIndex, and notifies
 * the registered slide listener. refresh rebuilds the month list and returns to the index kept in
 * App.callIndex.
 */
package com.chad.kalenderhijriyah.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.chad.kalenderhijriyah.App
import com.chad.kalenderhijriyah.R
import com.chad.kalenderhijriyah.feature.main.MainPagerAdapter
import com.chad.kalenderhijriyah.helper.UmmAlQuraCalendar
import com.chad.kalenderhijriyah.helper.Utils
import java.util.Calendar
import unnamed.CalendarMonth

class CustomCalendarView : FrameLayout, View.OnClickListener {

    /**
     * One calendar instance taken when the view is created; buildCalendarView and refresh both
     * build their starting month from it.
     */
    private val qura = UmmAlQuraCalendar.getInstance()

    /**
     * Receives the month and year after each page change; while it is null, nobody is notified.
     */
    private var mListener: CalendarDayView.OnCalendarSlideClickListener? = null

    /**
     * Each access runs findViewById again, so this and the other view properties below throw if
     * read before init has inflated the layout, because a null lookup cannot be returned as a
     * non-null type.
     */
    private val tvMonthHijriah: TextView
        get() = findViewById(R.id.tvMonthHijriah)

    private val tvMonthMasehi: TextView
        get() = findViewById(R.id.tvMonthMasehi)

    private val mViewPager: ViewPager
        get() = findViewById(R.id.activity_main_view_pager)

    private val mButtonLeftArrow: ImageButton
        get() = findViewById(R.id.activity_main_pager_button_left_arrow)

    private val mButtonRightArrow: ImageButton
        get() = findViewById(R.id.activity_main_pager_button_right_arrow)

    /**
     * Set first by buildCalendarView and replaced by refresh; because it is lateinit, reading it
     * before then throws.
     */
    private lateinit var mViewPagerAdapter: MainPagerAdapter

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    /**
     * Replaces any earlier listener; passing null stops slide notifications.
     */
    fun setSlideListener(listener: CalendarDayView.OnCalendarSlideClickListener?) {
        mListener = listener
    }

    /**
     * Order matters here: the layout must be inflated before the arrow buttons and pager are
     * looked up, and buildCalendarView needs the pager to exist. mPageChangeListener is declared
     * further down, but as a property initializer it is already set before any constructor body
     * calls this.
     */
    private fun init() {
        inflate(context, R.layout.view_custom_calendar, this)

        mButtonLeftArrow.setOnClickListener(this)
        mButtonRightArrow.setOnClickListener(this)

        buildCalendarView()
    }

    /**
     * Any exception thrown by pagerPrev or pagerNext is caught and ignored, so the tap simply ends
     * there.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.activity_main_pager_button_left_arrow -> {
                try {
                    pagerPrev()
                } catch (e: Exception)
                {

                }

            }
            R.id.activity_main_pager_button_right_arrow -> {
                try {
                    pagerNext()
                } catch (e: Exception){

                }

            }
        }
    }

    /**
     * Re-selects the current page and copies its year into App. The month stored here is the
     * item's month minus one, while pagerNext and pagerPrev store the month unchanged.
     */
    fun pagerRefresh(){
        val cPos = mViewPager.currentItem
        mViewPager.setCurrentItem(cPos,true)
        App.appMonth = mViewPagerAdapter.getItem(cPos).month-1
        App.appYear = mViewPagerAdapter.getItem(cPos).year



    }

    /**
     * Moves one page forward with smooth scrolling and records that page's month and year in App
     * directly, without waiting for the page change listener.
     */
    fun pagerNext()
    {

        val cPos = mViewPager.currentItem+1
        mViewPager.setCurrentItem(cPos,true)
        App.appMonth = mViewPagerAdapter.getItem(cPos).month
        App.appYear = mViewPagerAdapter.getItem(cPos).year



    }

    /**
     * Same as pagerNext, but one page back.
     */
    fun pagerPrev()
    {
        val cPos = mViewPager.currentItem-1
        mViewPager.setCurrentItem(cPos,true)
        App.appMonth = mViewPagerAdapter.getItem(cPos).month
        App.appYear = mViewPagerAdapter.getItem(cPos).year


    }

    /**
     * Builds the pager's month list and shows the current month. The 49 months are made from today
     * with offsets -12 through 36, so index i holds offset i - 12 and index 12 holds offset 0.
     * That is why 12 is used as the start page and for both headers.
     */
    fun buildCalendarView() {
        val today = CalendarMonth(qura)

        val monthList = mutableListOf<CalendarMonth>()

        monthList.add(CalendarMonth(today, -12))
        monthList.add(CalendarMonth(today, -11))
        monthList.add(CalendarMonth(today, -10))
        monthList.add(CalendarMonth(today, -9))
        monthList.add(CalendarMonth(today, -8))
        monthList.add(CalendarMonth(today, -7))
        monthList.add(CalendarMonth(today, -6))
        monthList.add(CalendarMonth(today, -5))
        monthList.add(CalendarMonth(today, -4))
        monthList.add(CalendarMonth(today, -3))
        monthList.add(CalendarMonth(today, -2))
        monthList.add(CalendarMonth(today, -1))
        monthList.add(CalendarMonth(today, 0))
        monthList.add(CalendarMonth(today, 1))
        monthList.add(CalendarMonth(today, 2))
        monthList.add(CalendarMonth(today, 3))
        monthList.add(CalendarMonth(today, 4))
        monthList.add(CalendarMonth(today, 5))
        monthList.add(CalendarMonth(today, 6))
        monthList.add(CalendarMonth(today, 7))
        monthList.add(CalendarMonth(today, 8))
        monthList.add(CalendarMonth(today, 9))
        monthList.add(CalendarMonth(today, 10))
        monthList.add(CalendarMonth(today, 11))
        monthList.add(CalendarMonth(today, 12))
        monthList.add(CalendarMonth(today, 13))
        monthList.add(CalendarMonth(today, 14))
        monthList.add(CalendarMonth(today, 15))
        monthList.add(CalendarMonth(today, 16))
        monthList.add(CalendarMonth(today, 17))
        monthList.add(CalendarMonth(today, 18))
        monthList.add(CalendarMonth(today, 19))
        monthList.add(CalendarMonth(today, 20))
        monthList.add(CalendarMonth(today, 21))
        monthList.add(CalendarMonth(today, 22))
        monthList.add(CalendarMonth(today, 23))
        monthList.add(CalendarMonth(today, 24))
        monthList.add(CalendarMonth(today, 25))
        monthList.add(CalendarMonth(today, 26))
        monthList.add(CalendarMonth(today, 27))
        monthList.add(CalendarMonth(today, 28))
        monthList.add(CalendarMonth(today, 29))
        monthList.add(CalendarMonth(today, 30))
        monthList.add(CalendarMonth(today, 31))
        monthList.add(CalendarMonth(today, 32))
        monthList.add(CalendarMonth(today, 33))
        monthList.add(CalendarMonth(today, 34))
        monthList.add(CalendarMonth(today, 35))
        monthList.add(CalendarMonth(today, 36))

        mViewPagerAdapter = MainPagerAdapter(monthList)

        mViewPager.adapter = mViewPagerAdapter
        mViewPager.addOnPageChangeListener(mPageChangeListener)
        // Keeps one page on each side of the current page alive.
        mViewPager.offscreenPageLimit = 1
        mViewPager.currentItem = 12

        // prevent clip the view
        mViewPager.clipChildren = false
        mViewPager.clipToPadding = false


        // The view named tvMonthMasehi gets the adapter's header for index 12 with " H" appended.
        // The view named tvMonthHijriah gets the Gregorian range from day 1 to the last day that
        // endDate reports for that month.
        tvMonthMasehi.text = mViewPagerAdapter.getItemPageHeader(12)+" H"
        var masehiDay =Utils.hijriahToMasehiLong(mViewPagerAdapter.getItem(12).year,mViewPagerAdapter.getItem(12).month,1)+" - "+Utils.hijriahToMasehiLong(mViewPagerAdapter.getItem(12).year,mViewPagerAdapter.getItem(12).month,endDate(mViewPagerAdapter.getItem(12).month,mViewPagerAdapter.getItem(12).year))
        tvMonthHijriah.text =masehiDay
        // Starts at 12, the index of today's month, so other code can tell which pager index is
        // showing.
        App.calIndex = mViewPager.currentItem
    }

    /**
     * Returns the number of days in month m of year y (29 or 30 in the Umm al-Qura calendar) by
     * building day 1 of that month and asking for its actual maximum day. The arguments are month
     * then year, while the constructor takes year, month, day.
     */
    fun endDate(m:Int, y :Int): Int {
        return UmmAlQuraCalendar(y,m, 1).getActualMaximum(Calendar.DAY_OF_MONTH)

    }


    /**
     * Rebuilds the same 49-month list as buildCalendarView and reopens the page whose index is
     * stored in App.callIndex. It then resets only the Hijri header; the Gregorian range text and
     * the App month and year keep their old values until the page change listener next runs.
     */
    fun refresh() {
        val today = CalendarMonth(qura)
        val monthList = mutableListOf<CalendarMonth>()
        monthList.add(CalendarMonth(today, -12))
        monthList.add(CalendarMonth(today, -11))
        monthList.add(CalendarMonth(today, -10))
        monthList.add(CalendarMonth(today, -9))
        monthList.add(CalendarMonth(today, -8))
        monthList.add(CalendarMonth(today, -7))
        monthList.add(CalendarMonth(today, -6))
        monthList.add(CalendarMonth(today, -5))
        monthList.add(CalendarMonth(today, -4))
        monthList.add(CalendarMonth(today, -3))
        monthList.add(CalendarMonth(today, -2))
        monthList.add(CalendarMonth(today, -1))
        monthList.add(CalendarMonth(today, 0))
        monthList.add(CalendarMonth(today, 1))
        monthList.add(CalendarMonth(today, 2))
        monthList.add(CalendarMonth(today, 3))
        monthList.add(CalendarMonth(today, 4))
        monthList.add(CalendarMonth(today, 5))
        monthList.add(CalendarMonth(today, 6))
        monthList.add(CalendarMonth(today, 7))
        monthList.add(CalendarMonth(today, 8))
        monthList.add(CalendarMonth(today, 9))
        monthList.add(CalendarMonth(today, 10))
        monthList.add(CalendarMonth(today, 11))
        monthList.add(CalendarMonth(today, 12))
        monthList.add(CalendarMonth(today, 13))
        monthList.add(CalendarMonth(today, 14))
        monthList.add(CalendarMonth(today, 15))
        monthList.add(CalendarMonth(today, 16))
        monthList.add(CalendarMonth(today, 17))
        monthList.add(CalendarMonth(today, 18))
        monthList.add(CalendarMonth(today, 19))
        monthList.add(CalendarMonth(today, 20))
        monthList.add(CalendarMonth(today, 21))
        monthList.add(CalendarMonth(today, 22))
        monthList.add(CalendarMonth(today, 23))
        monthList.add(CalendarMonth(today, 24))
        monthList.add(CalendarMonth(today, 25))
        monthList.add(CalendarMonth(today, 26))
        monthList.add(CalendarMonth(today, 27))
        monthList.add(CalendarMonth(today, 28))
        monthList.add(CalendarMonth(today, 29))
        monthList.add(CalendarMonth(today, 30))
        monthList.add(CalendarMonth(today, 31))
        monthList.add(CalendarMonth(today, 32))
        monthList.add(CalendarMonth(today, 33))
        monthList.add(CalendarMonth(today, 34))
        monthList.add(CalendarMonth(today, 35))
        monthList.add(CalendarMonth(today, 36))

        // A null App.callIndex throws here.
        val cin = App.callIndex!!
        mViewPagerAdapter = MainPagerAdapter(monthList)
        mViewPager.adapter = mViewPagerAdapter
        // The page listener that buildCalendarView added stays registered on the pager, so it is
        // not added again, which would run it twice per change.
        mViewPager.offscreenPageLimit = 1
        mViewPager.setCurrentItem(cin)

        // prevent clip the view
        mViewPager.clipChildren = false
        mViewPager.clipToPadding = false


        tvMonthMasehi.text = mViewPagerAdapter.getItemPageHeader(cin)+" H"

    }

    /**
     * Builds the month one after the adapter's last item and passes it to the adapter's addNext.
     */
    private fun addNext() {
        val lastMonth = mViewPagerAdapter.getItem(mViewPagerAdapter.count - 1)
        mViewPagerAdapter.addNext(CalendarMonth(lastMonth, +1))
    }

    /**
     * Builds the month one before the adapter's first item and passes it to the adapter's addPrev.
     */
    private fun addPrev() {
        val firstMonth = mViewPagerAdapter.getItem(0)
        mViewPagerAdapter.addPrev(CalendarMonth(firstMonth, -1))
    }

    /**
     * All the work happens in onPageScrollStateChanged, which ViewPager calls on each state change
     * (dragging, settling, idle), so one swipe runs it several times. Each run first shows the
     * header for the current item and the Gregorian range of the month stored in App. It then
     * stores the current item's month, year and index in App, and passes one less than that month,
     * with the year, to the slide listener.
     */
    private val mPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
            val currentItem = mViewPager.currentItem
            tvMonthMasehi.text = mViewPagerAdapter.getItemPageHeader(currentItem) + " H"

            // Gregorian range is taken from the month stored in App before it is updated below
            val masehiStart = Utils.hijriahToMasehiLong(App.appYear!!, App.appMonth!!, 1)
            // For example, when the stored month has 30 days, endDate returns 30, so the range
            // spans day 1 to day 30 of that month in Gregorian form.
            val masehiEnd = Utils.hijriahToMasehiLong(App.appYear!!, App.appMonth!!, endDate(App.appMonth!!, App.appYear!!))
            tvMonthHijriah.text = masehiStart + " - " + masehiEnd

            App.appMonth = mViewPagerAdapter.getItem(currentItem).month
            App.appYear = mViewPagerAdapter.getItem(currentItem).year
            App.calIndex = currentItem

            // The App month minus one is sent, while App.appYear is passed as stored.
            mListener?.OnCalendarDayViewSlide(App.appMonth!! - 1, App.appYear)
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {

        }

        override fun onPageSelected(position: Int) {
        }
    }

}
