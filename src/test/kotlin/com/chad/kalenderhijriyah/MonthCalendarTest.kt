/*
 * Tests the newer main screen, MainNewActivity, whose CustomCalendarView lays out a Sunday-first
 * grid. Its cells are found by tags that end in a cell number, such as "dayOfMonthText8", and
 * cellOf turns a Hijri day into that number. pageTo reaches a month the way a user would, and idle
 * lets the list catch up before listRows reads it. Tests cover today's marks and the 18 o'clock
 * rollover, fixed events and notes for months of 1445 and 1446, the month and year pickers and the
 * menu. Date helpers of the grid are checked directly. Only tests that call useZoneWhereItIs
 * change the zone, and tearDown puts it back.
 */
package com.chad.kalenderhijriyah

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.kalenderhijriyah.feature.converter.ConverterActivity
import com.chad.kalenderhijriyah.feature.doa.list.DoaActivity
import com.chad.kalenderhijriyah.feature.dzikirpagipetang.menu.DzikirMenuActivity
import com.chad.kalenderhijriyah.feature.mainnew.MainNewActivity
import com.chad.kalenderhijriyah.base.BaseListAdapter
import com.chad.kalenderhijriyah.helper.PreferenceHelper
import com.chad.kalenderhijriyah.helper.Utils
import com.chad.kalenderhijriyah.library.CustomCalendarView
import com.chad.kalenderhijriyah.library.DayView
import com.chad.kalenderhijriyah.models.CalendarDate
import com.chad.kalenderhijriyah.models.EventAlarm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.chrono.HijrahDate
import java.time.temporal.ChronoField
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class MonthCalendarTest {
    /**
     * Saved before any test changes the zone, so tearDown restores it.
     */
    private val zone = TimeZone.getDefault()

    @Before
    fun setUp() = runAsyncTasksInline()

    @After
    fun tearDown() = TimeZone.setDefault(zone)

    /**
     * Built without an explicit Intent, so the screen starts on its own default month.
     */
    private fun start() = Robolectric.buildActivity(MainNewActivity::class.java).setup().get()

    /**
     * findViewWithTag returns the first view in the tree with that tag, so each tag must be unique
     * across the whole window.
     */
    private fun MainNewActivity.cell(tag: String): View = window.decorView.findViewWithTag(tag)

    private fun MainNewActivity.text(tag: String) = (cell(tag) as TextView).text.toString()

    /** The month and year that the calendar's title shows. */
    private fun MainNewActivity.shownMonth() = findViewById<TextView>(R.id.monthTitle).text.toString() + " " +
            findViewById<TextView>(R.id.yearTitle).text

    private fun MainNewActivity.textColor(tag: String) = (cell(tag) as TextView).currentTextColor

    /**
     * Throws ClassCastException when the cell's background is not a plain colour, as with the
     * gradient on today's cell.
     */
    private fun MainNewActivity.background(tag: String) = (cell(tag).background as ColorDrawable).color

    private fun color(id: Int) = ContextCompat.getColor(org.robolectric.RuntimeEnvironment.getApplication(), id)

    /** The cell of that day of the shown month: the grid starts on Sunday. */
    private fun cellOf(day: Int, month: Int, year: Int) =
        CalendarDate(1, month, year).dayOfWeek - 1 + day

    /** Shows the month before and pages forward with the right arrow, as a user does. */
    private fun MainNewActivity.pageTo(month: Int, year: Int) {
        // Showing the month before and then pressing the arrow sends the target month through the
        // arrow's own loading path.
        findViewById<CustomCalendarView>(R.id.calendar_view)
            .refreshCalendar(CalendarDate(1, month, year).calender.apply { add(Calendar.MONTH, -1) })
        findViewById<View>(R.id.rightButton).performClick()
        // Lets pending work finish so cells and list reflect the new month.
        idle()
    }

    private fun MainNewActivity.listRows() = findViewById<RecyclerView>(R.id.rvList).let { list ->
        (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tvName).text.toString()
        }
    }

    @Test
    fun opensOnTodayWithTheGridOfTheCurrentHijriMonth() {
        // Pins the clock hour before start(), since the screen reads the time when it opens.
        useZoneWhereItIs(12)
        val activity = start()
        val today = LocalDate.now()
        assertEquals(header(today), activity.findViewById<TextView>(R.id.activity_main_text_day_of_month).text.toString())

        val hijri = HijrahDate.from(today)
        val month = hijri[ChronoField.MONTH_OF_YEAR]
        val year = hijri[ChronoField.YEAR]
        assertEquals("${hijriMonths[month - 1]} $year", activity.shownMonth())
        val first = cellOf(1, month, year)
        // Goes back to the Hijri 1st: on the 5th, subtract 4 days.
        val firstDate = today.minusDays(hijri[ChronoField.DAY_OF_MONTH] - 1L)
        assertEquals("1", activity.text("dayOfMonthText$first"))
        // The Hijri line of a cell writes the day in Arabic-Indic digits.
        assertEquals("١", activity.text("HijridayOfMonthText$first"))
        // The Gregorian line shows the day and a three-letter month name, with "Agu" written as
        // "Agt".
        assertEquals("${firstDate.dayOfMonth} ${gregorianMonths[firstDate.monthValue - 1].take(3).replace("Agu", "Agt")}",
            activity.text("JavaOfMonthText$first"))
        val todayCell = activity.cell("dayOfMonthContainer${cellOf(hijri[ChronoField.DAY_OF_MONTH], month, year)}")
        assertEquals(R.drawable.gradient_blue, shadowOf(todayCell.background).createdFromResId)
        // Sundays are red and Fridays green.
        assertEquals(color(R.color.red), activity.textColor("dayOfMonthText8"))
        assertEquals(color(R.color.dark_green), activity.textColor("dayOfMonthText13"))
    }

    @Test
    fun from18OClockTheHeaderAndCalendarShowTheNextDay() {
        // Same check at hour 20: the header, App.appTodayMonths and App.appTodayDates all move to
        // the next day.
        useZoneWhereItIs(20)
        val activity = start()
        val tomorrow = LocalDate.now().plusDays(1)
        assertEquals(header(tomorrow), activity.findViewById<TextView>(R.id.activity_main_text_day_of_month).text.toString())
        val hijri = HijrahDate.from(tomorrow)
        assertEquals(hijri[ChronoField.MONTH_OF_YEAR], App.appTodayMonths)
        assertEquals(hijri[ChronoField.DAY_OF_MONTH], App.appTodayDates)
    }

    @Test
    fun markedDaysAndTheMonthsEventsIn1445() {
        val activity = start()
        activity.pageTo(9, 1445)
        assertEquals("Ramadhan 1445", activity.shownMonth())
        // hijriDateTitle holds the Gregorian range from the month's first day to its last.
        assertEquals("11 Maret 2024 - 9 April 2024", activity.findViewById<TextView>(R.id.hijriDateTitle).text.toString())
        // 1 Ramadhan 1445 is a Monday, 11 March 2024: ":on" and ":off:ind" make it red with the flag.
        assertEquals("11 Mar", activity.text("JavaOfMonthText2"))
        assertEquals(color(R.color.red), activity.textColor("dayOfMonthText2"))
        assertEquals(View.VISIBLE, activity.cell("flagOfMonth2").visibility)
        // 17 Ramadhan is ":on" alone: yellow, no flag.
        assertEquals(color(R.color.dark_yellow), activity.textColor("dayOfMonthText18"))
        assertEquals(View.GONE, activity.cell("flagOfMonth18").visibility)
        // The event list fills after the grid, so it is only read after idling.
        idle()
        // The month's fixed events come first and in this order.
        assertEquals(listOf("Hari Pertama Puasa Ramadan", "Nuzulul Qur'an", "10 Hari Terakhir Ramadan"), activity.listRows())
        // Ayyamul Bidh of Rajab 1445 is the 13th to the 15th: the 16th is a plain red Sunday.
        activity.pageTo(7, 1445)
        assertEquals(color(R.color.dark_yellow), activity.textColor("dayOfMonthText${cellOf(15, 7, 1445)}"))
        assertEquals(color(R.color.red), activity.textColor("dayOfMonthText${cellOf(16, 7, 1445)}"))
    }

    @Test
    fun notesSharingADayKeepLaterNotesMarkedAndClearingTellsTheWholeList() {
        val dao = (RuntimeEnvironment.getApplication() as App).daoSession.eventDao
        // Seeds three notes in Ramadhan 1445 before the screen starts.
        for ((day, name) in listOf(5 to "Zakat", 5 to "Infak", 20 to "Kajian")) dao.insert(EventAlarm(null, name, day, 9, 1445, 6, 0, 0))
        val activity = start()
        activity.pageTo(9, 1445)
        idle()
        // drop(3) skips the three fixed Ramadhan rows seen in markedDaysAndTheMonthsEventsIn1445,
        // leaving only the notes.
        assertEquals(setOf("Zakat", "Infak", "Kajian"), activity.listRows().drop(3).toSet())
        // Pages to the month a second time before reading the day-20 mark.
        activity.pageTo(9, 1445)
        assertEquals(color(Utils.colorDate(20)), activity.background("dayOfMonthContainer${cellOf(20, 9, 1445)}"))

        val adapter = activity.findViewById<RecyclerView>(R.id.rvList).adapter as BaseListAdapter<*, *>
        var removed = 0
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                removed += itemCount
            }
        })
        adapter.clear()
        // 6 is the whole list, 3 fixed rows plus 3 notes, summed over every removal callback that
        // clear() fires.
        assertEquals(6, removed)
    }

    @Test
    fun aTappedDayOfThePreviousMonthPagesBackFromAShorterMonth() {
        val activity = start()
        // Rajab 1445 has 29 days and starts on a Saturday, after the 30th of Jumadil Akhir in cell 6.
        activity.pageTo(7, 1445)
        assertEquals("30", activity.text("dayOfMonthText6"))
        // Tapping a cell of the previous month pages the calendar back to that month.
        activity.cell("dayOfMonthContainer6").performClick()
        assertEquals("Jumadil Akhir 1445", activity.shownMonth())
    }

    @Test
    fun dayMarksLandOnTheCellOfTheirHijriDay() {
        val activity = start()
        activity.pageTo(9, 1445)
        val calendar = activity.findViewById<CustomCalendarView>(R.id.calendar_view)
        calendar.markDayAsSelectedDay(CalendarDate(5, 9, 1445).calender.time)
        assertEquals(color(R.color.selected_day_background), activity.background("dayOfMonthContainer${cellOf(5, 9, 1445)}"))
        // The alarm mark reads this key, whose month counts from 1, so the key is set before
        // markDayAsAlarmDay is called.
        PreferenceHelper(activity).putBoolean("alarm_7/9/1445", true)
        calendar.markDayAsAlarmDay(CalendarDate(7, 9, 1445).calender)
        assertEquals(color(R.color.selected_day_background), activity.background("dayOfMonthContainer${cellOf(7, 9, 1445)}"))
        // The Gregorian line of a cell holds its date as the Hijri line does.
        assertEquals((activity.cell("dayOfMonthText9") as DayView).date, (activity.cell("JavaOfMonthText9") as DayView).date)
    }

    @Test
    fun arrowsRollFromDzulhijjahToMuharramAndBack() {
        val activity = start()
        activity.pageTo(12, 1445)
        // pageTo lands on Dzulhijjah 1445, and one more arrow tap crosses into 1446.
        activity.findViewById<View>(R.id.rightButton).performClick()
        idle()
        assertEquals("Muharram 1446", activity.shownMonth())
        // 1 Muharram 1446 (Sunday 7 July 2024) is ":off": red with the flag, and the new year leads the list.
        assertEquals(View.VISIBLE, activity.cell("flagOfMonth1").visibility)
        assertEquals("Tahun Baru Islam", activity.listRows().first())

        activity.findViewById<View>(R.id.leftButton).performClick()
        idle()
        assertEquals("Dzulhijjah 1445", activity.shownMonth())
    }

    @Test
    fun pickersOpenOnTheSecondTapAndChangeMonthAndYear() {
        val activity = start()
        // The year is read from the title, so the test does not depend on the day it runs.
        val year = activity.shownMonth().substringAfterLast(" ").toInt()
        activity.findViewById<View>(R.id.llMonth).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ivMonthImg).visibility)
        // The first tap only shows ivMonthImg and opens no dialog.
        assertNull(ShadowDialog.getLatestDialog())
        activity.findViewById<View>(R.id.llMonth).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 9, 9)
        idle()
        assertEquals("Syawal $year", activity.shownMonth())

        activity.findViewById<View>(R.id.llYear).performClick()
        activity.findViewById<View>(R.id.llYear).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        idle()
        assertEquals("Syawal ${year - 4}", activity.shownMonth())
    }

    @Test
    fun menuItemsAndTheConvertButtonOpenTheirScreens() {
        val activity = start()
        val shadow = shadowOf(activity)
        shadow.clickMenuItem(R.id.doa)
        assertEquals(DoaActivity::class.java.name, shadow.nextStartedActivity.component!!.className)
        shadow.clickMenuItem(R.id.dzikir)
        assertEquals(DzikirMenuActivity::class.java.name, shadow.nextStartedActivity.component!!.className)
        shadow.clickMenuItem(R.id.rate)
        // The rate intent's data must name the app's package id.
        assertTrue(shadow.nextStartedActivity.data.toString().contains("id=com.chad.kalenderhijriyah"))
        shadow.clickMenuItem(R.id.share)
        val share = shadow.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // Sharing wraps a text/plain intent inside a chooser.
        assertEquals("text/plain", share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type)
        shadow.clickMenuItem(R.id.about)
        val about = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Version Name : 1.1.5\nVersion Code : 16", about.findViewById<TextView>(android.R.id.message)!!.text.toString())
        activity.findViewById<View>(R.id.ibConvert).performClick()
        assertEquals(ConverterActivity::class.java.name, shadow.nextStartedActivity.component!!.className)
    }

    @Test
    fun dateRulesTheGridRestsOn() {
        // The standalone CustomCalendarView is only built after the activity has been started.
        start()
        val calendar = CustomCalendarView(org.robolectric.RuntimeEnvironment.getApplication())
        // endDate gives the month's length: 30 for Ramadhan 1445 and 29 for Sya'ban 1445.
        assertEquals(30, calendar.endDate(9, 1445))
        assertEquals(29, calendar.endDate(8, 1445))
        assertEquals("Senin, 11 Maret 2024", Utils.hijriahToMasehiLong2(1445, 9, 1))
        assertEquals("7 Jul", Utils.hijriahToMasehi(1446, 1, 1))
        assertEquals("1 Ramadhan 1445", Utils.masehiToHijriah(2024, Calendar.MARCH, 11))
        // The initData keys count months from 0, the notes' keys from 1.
        val ramadhan = CalendarDate(1, 9, 1445)
        assertEquals("1/8/1445", ramadhan.toStringTwo())
        assertEquals("1/9/1445", ramadhan.toStringThree())
        assertEquals(Calendar.MONDAY, ramadhan.dayOfWeek)
        // A day past the month's end rolls into the next month: Sya'ban 1445 has 29 days.
        val rolled = CalendarDate(30, 8, 1445)
        assertEquals(listOf(1, 9, 1445), listOf(rolled.day, rolled.month, rolled.year))
    }
}
