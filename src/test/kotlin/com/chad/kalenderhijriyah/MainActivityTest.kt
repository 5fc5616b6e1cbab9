/*
 * Tests the original main screen, MainActivity, which shows a pager of Hijri month grids under a
 * header and above a list of notes. Each test seeds notes into the app's eventDao before start()
 * builds the screen. Pages are read through the pager's adapter and through the laid-out cells of
 * the visible page. Later pages are reached by arrow clicks, cell taps, direct pager calls or
 * activity results. The controller kept in `started` lets tearDown take the screen through its
 * lifecycle, and the saved zone is put back after every test.
 */
package com.chad.kalenderhijriyah

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.kalenderhijriyah.feature.add_alarm.AddAlarmActivity
import com.chad.kalenderhijriyah.feature.doa.list.DoaActivity
import com.chad.kalenderhijriyah.feature.dzikirpagipetang.menu.DzikirMenuActivity
import com.chad.kalenderhijriyah.feature.main.MainActivity
import com.chad.kalenderhijriyah.feature.main.MainPagerAdapter
import com.chad.kalenderhijriyah.helper.PreferenceHelper
import com.chad.kalenderhijriyah.helper.Utils
import com.chad.kalenderhijriyah.models.CalendarDate
import com.chad.kalenderhijriyah.models.EventAlarm
import com.chad.kalenderhijriyah.views.CalendarDayView
import com.chad.kalenderhijriyah.views.CustomCalendarView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.chrono.HijrahDate
import java.time.temporal.ChronoField
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * The Robolectric application cast to App, so tests can reach its daoSession and seed notes
     * before the screen reads them.
     */
    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * Captured when the test class is built, before setUp runs, so tearDown can restore it.
     */
    private val zone = TimeZone.getDefault()

    /**
     * Runs before every test and so before any start(), so both helpers take effect for the
     * screen's first load.
     */
    @Before
    fun setUp() {
        runAsyncTasksInline()
        useZoneWhereItIs(12)
    }

    /**
     * Stays null when a test never calls start(), which is why tearDown uses safe calls.
     */
    private var started: ActivityController<MainActivity>? = null

    /** Destroying the screen unregisters its receiver from the process-wide LocalBroadcastManager. */
    @After
    fun tearDown() {
        // Steps run in lifecycle order, pause then stop then destroy, on the one controller from
        // the last start().
        started?.pause()?.stop()?.destroy()
        TimeZone.setDefault(zone)
    }

    private fun start(): MainActivity {
        // setup() drives the controller through create, start and resume with an explicit launch
        // Intent, so the screen is visible and laid out before the test reads it.
        started = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        return started!!.get()
    }

    private fun MainActivity.pager() = findViewById<ViewPager>(R.id.activity_main_view_pager)

    /**
     * The cast fails if the pager holds another adapter type, so tests that use the adapter fail
     * at that point rather than later.
     */
    private fun MainActivity.adapter() = pager().adapter as MainPagerAdapter

    /**
     * Judging by expectedHeader, the first view holds the Hijri month and year with "H", and the
     * second holds the Gregorian range, joined here with " | ".
     */
    private fun MainActivity.monthHeader() =
        findViewById<TextView>(R.id.tvMonthMasehi).text.toString() + " | " + findViewById<TextView>(R.id.tvMonthHijriah).text

    /** The header that the pager shows above that month. */
    private fun expectedHeader(month: Int, year: Int): String {
        // lengthOfMonth gives 29 or 30 under java.time's Hijrah chronology, and that number is the
        // last day converted for the end of the range.
        val last = HijrahDate.of(year, month, 1).lengthOfMonth()
        // For a 29-day month the range runs from the conversion of day 1 to that of day 29.
        return "${hijriMonths[month - 1]} $year H | ${Utils.hijriahToMasehiLong(year, month, 1)} - ${Utils.hijriahToMasehiLong(year, month, last)}"
    }

    /** The cells of the page that the pager shows. */
    private fun MainActivity.shownCells(): List<CalendarDayView> = pager().let { pager ->
        (0 until pager.childCount).map { pager.getChildAt(it) }.single { it.left == pager.scrollX }.all()
    }

    /**
     * Every click is followed by drawFrames, the same step the tests take after start() and after
     * paging, so the assertions that follow run against the screen as it stands after that step.
     */
    private fun MainActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        drawFrames(this)
    }

    /**
     * The `!!` fails when a row has no view holder, so every row must be laid out when this is
     * called.
     */
    private fun MainActivity.listNames() = findViewById<RecyclerView>(R.id.rvList).let { list ->
        (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tvName).text.toString()
        }
    }

    @Test
    fun pagesMonthsWithArrowsAndMarksNotes() {
        val today = HijrahDate.from(LocalDate.now())
        val month = today[ChronoField.MONTH_OF_YEAR]
        val year = today[ChronoField.YEAR]
        // Month 12 rolls into month 1 of the next year: for month 12 of year Y, the pair is (1, Y
        // + 1).
        val next = if (month == 12) Pair(1, year + 1) else Pair(month + 1, year)
        // The note avoids today's cell, so the today cell keeps its gradient and the note cell
        // keeps its note colour: when today is the 10th, the note goes on the 11th.
        val noteDay = if (today[ChronoField.DAY_OF_MONTH] == 10) 11 else 10
        app.daoSession.eventDao.insert(EventAlarm(null, "Arisan", noteDay, month, year, 6, 0, 0))
        app.daoSession.eventDao.insert(EventAlarm(null, "Kajian", 3, next.first, next.second, 6, 0, 0))

        val activity = start()
        drawFrames(activity)
        assertEquals("Hari ini : " + header(LocalDate.now()), activity.findViewById<TextView>(R.id.activity_main_text_day_of_month).text.toString())
        // The screen opens on page 12, so one right arrow is expected to land on page 13.
        assertEquals(12, activity.pager().currentItem)
        assertEquals(expectedHeader(month, year), activity.monthHeader())
        // Only the current month's note is listed: the next month's note appears once the pager
        // moves there.
        assertEquals(listOf("Arisan"), activity.listNames())
        val cells = activity.shownCells()
        val noted = cells.single { it.date.day == noteDay && it.date.month == month }
        // A noted day's cell is painted with the colour resource that Utils.colorDate picks for
        // that day number.
        assertEquals(ContextCompat.getColor(app, Utils.colorDate(noteDay)), (noted.background as ColorDrawable).color)
        val todayCell = cells.single { it.date.day == today[ChronoField.DAY_OF_MONTH] && it.date.month == month }
        // The shadow reports the drawable resource the background came from, which tells the
        // gradient apart from a plain colour.
        assertEquals(R.drawable.gradient_blue, shadowOf(todayCell.background).createdFromResId)

        activity.click(R.id.activity_main_pager_button_right_arrow)
        assertEquals(13, activity.pager().currentItem)
        assertEquals(expectedHeader(next.first, next.second), activity.monthHeader())
        assertEquals(listOf("Kajian"), activity.listNames())

        activity.click(R.id.activity_main_pager_button_left_arrow)
        assertEquals(expectedHeader(month, year), activity.monthHeader())
        assertEquals(listOf("Arisan"), activity.listNames())
    }

    @Test
    fun tappingADayOfANeighbouringMonthPagesToItAcrossTheYear() {
        val activity = start()
        drawFrames(activity)
        // A Dzulhijjah whose grid ends with Muharram days: the new year does not start on a Sunday.
        val dzulhijjah = (0 until activity.adapter().count).first {
            val month = activity.adapter().getItem(it)
            month.month == 12 && CalendarDate(1, 1, month.year + 1).dayOfWeek != Calendar.SUNDAY
        }
        // Passing true pages with smooth scrolling, and drawFrames follows before the header is
        // read.
        activity.pager().setCurrentItem(dzulhijjah, true)
        drawFrames(activity)
        val year = activity.adapter().getItem(dzulhijjah).year
        assertEquals(expectedHeader(12, year), activity.monthHeader())

        // A Muharram day in the last week pages forward into the next year.
        activity.shownCells().last { it.date.month == 1 }.performClick()
        drawFrames(activity)
        // A tap on a next-month cell moves exactly one page on, and the App statics follow the new
        // month.
        assertEquals(dzulhijjah + 1, activity.pager().currentItem)
        assertEquals(expectedHeader(1, year + 1), activity.monthHeader())
        assertEquals(1, App.month)
        assertEquals(year + 1, App.year)

        // A Dzulhijjah day in the first week pages back into the year before.
        activity.shownCells().first { it.date.month == 12 }.performClick()
        drawFrames(activity)
        assertEquals(dzulhijjah, activity.pager().currentItem)
        assertEquals(expectedHeader(12, year), activity.monthHeader())

        // A day of the shown month stays.
        activity.shownCells().single { it.date.month == 12 && it.date.day == 15 }.performClick()
        drawFrames(activity)
        // The index stays the same, so tapping a day of the shown month does not page.
        assertEquals(dzulhijjah, activity.pager().currentItem)
    }

    @Test
    fun theSettingsPopupOpensDoaDzikirAndAbout() {
        val activity = start()
        // Each pass reopens the popup, since the previous pass's entry tap started another screen.
        for ((entry, screen) in listOf(R.id.llDoa to DoaActivity::class.java, R.id.llDzikir to DzikirMenuActivity::class.java)) {
            activity.findViewById<View>(R.id.ibSetting).performClick()
            val popup = shadowOf(app).latestPopupWindow
            assertTrue(popup.isShowing)
            popup.contentView.findViewById<View>(entry).performClick()
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
        // No new tap on ibSetting here: the popup from the loop's last pass is taken through
        // latestPopupWindow.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.llAbout).performClick()
        val about = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Version Name : 1.1.5\nVersion Code : 16", about.findViewById<TextView>(android.R.id.message)!!.text.toString())
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.llRateUs).performClick()
        // Rating starts an ACTION_VIEW intent and no component is checked.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun theCalendarRollsFromDzulhijjahToMuharram() {
        val activity = start()
        drawFrames(activity)
        val calendar = activity.findViewById<CustomCalendarView>(R.id.activity_main_view_custom_calendar)
        val dzulhijjah = (0 until activity.adapter().count).first { activity.adapter().getItem(it).month == 12 }
        val year = activity.adapter().getItem(dzulhijjah).year
        activity.pager().setCurrentItem(dzulhijjah, true)
        drawFrames(activity)
        // Calls the calendar's own paging methods rather than the arrow buttons.
        calendar.pagerNext()
        drawFrames(activity)
        assertEquals(expectedHeader(1, year + 1), activity.monthHeader())
        // App.callIndex follows the pager, here the Dzulhijjah page's index plus one.
        assertEquals(listOf(1, year + 1, dzulhijjah + 1), listOf(App.month, App.year, App.callIndex))
        calendar.pagerPrev()
        drawFrames(activity)
        assertEquals(expectedHeader(12, year), activity.monthHeader())
    }

    @Test
    fun notesSharingADayKeepLaterNotesMarkedAndTheFastingTableHoldsItsDays() {
        val today = HijrahDate.from(LocalDate.now())
        val month = today[ChronoField.MONTH_OF_YEAR]
        // Two notes share day 5 and one sits on day 20, all in the current Hijri month and year.
        for ((day, name) in listOf(5 to "Arisan", 5 to "Zakat", 20 to "Kajian"))
            app.daoSession.eventDao.insert(EventAlarm(null, name, day, month, today[ChronoField.YEAR], 6, 0, 0))
        val activity = start()
        drawFrames(activity)
        // Compared as a set, so only membership is checked and not the row order.
        assertEquals(setOf("Arisan", "Zakat", "Kajian"), activity.listNames().toSet())
        val later = activity.shownCells().single { it.date.day == 20 && it.date.month == month }
        assertEquals(ContextCompat.getColor(app, Utils.colorDate(20)), (later.background as ColorDrawable).color)
        // Ayyamul Bidh of Rajab 1445 is the 13th to the 15th.
        assertTrue(PreferenceHelper(app).getBoolean("15/6/1445:on"))
        assertFalse(PreferenceHelper(app).getBoolean("16/6/1445:on"))
    }

    @Test
    fun aSavedNoteRefreshesThePagerWithoutDoublingItsPageListener() {
        val activity = start()
        drawFrames(activity)
        val calendar = activity.findViewById<CustomCalendarView>(R.id.activity_main_view_custom_calendar)
        var slides = 0
        // The listener counts every slide callback, so a second registration of the page listener
        // would double the count.
        calendar.setSlideListener(object : CalendarDayView.OnCalendarSlideClickListener {
            override fun OnCalendarDayViewSlide(month: Int?, year: Int?) {
                slides++
            }
        })
        activity.click(R.id.activity_main_pager_button_right_arrow)
        // The count after one arrow tap is the baseline that the tap after the two results must
        // match.
        val once = slides
        assertTrue(once > 0)
        val add = Intent(app, AddAlarmActivity::class.java)
        // Each round starts AddAlarmActivity with request code 1 and feeds back result code 1, the
        // code a saved note sets, so the refresh path runs twice.
        repeat(2) {
            activity.startActivityForResult(add, 1)
            shadowOf(activity).receiveResult(add, 1, Intent())
        }
        drawFrames(activity)
        // Only the callbacks from the next arrow tap are counted.
        slides = 0
        activity.click(R.id.activity_main_pager_button_right_arrow)
        assertEquals(once, slides)
    }
}
