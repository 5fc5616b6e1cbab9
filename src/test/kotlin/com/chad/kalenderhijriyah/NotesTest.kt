/*
 * Tests AddAlarmActivity, the note editor for one Hijri day that receives the day, month and year
 * as Intent extras. A save or delete changes both the eventDao rows and the day's preference
 * marks, keyed "alarm_d/m/y" and "color_d/m/y". The editor reports a change with result code 1,
 * which MainNewActivity receives to recolour the cell and extend the list. Saving without the
 * calendar permissions first asks for them with request code 100, so most tests grant them up
 * front. One test checks that a note keeps its colour index through a Parcel.
 */
package com.chad.kalenderhijriyah

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.os.Parcel
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.kalenderhijriyah.feature.add_alarm.AddAlarmActivity
import com.chad.kalenderhijriyah.feature.mainnew.MainNewActivity
import com.chad.kalenderhijriyah.helper.PreferenceHelper
import com.chad.kalenderhijriyah.models.EventAlarm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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

@RunWith(RobolectricTestRunner::class)
class NotesTest {
    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * A getter, so every use reads app.daoSession again.
     */
    private val dao get() = app.daoSession.eventDao
    private val preferences = PreferenceHelper(app)

    @Before
    fun setUp() = runAsyncTasksInline()

    /**
     * The editor takes its day from these three Intent extras, with months counted from 1.
     */
    private fun open(day: Int, month: Int, year: Int) = Robolectric.buildActivity(
        AddAlarmActivity::class.java,
        Intent(app, AddAlarmActivity::class.java).putExtra("day", day).putExtra("month", month).putExtra("year", year)
    ).setup().get()

    private fun Activity.note() = findViewById<EditText>(R.id.etName)

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * Granted up front so a save proceeds without stopping at the permission request shown in the
     * first test.
     */
    private fun grantCalendar() =
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)

    private fun color(id: Int) = ContextCompat.getColor(app, id)

    @Test
    fun aNoteSavedOnATappedDayColoursItAndJoinsTheList() {
        val main = Robolectric.buildActivity(MainNewActivity::class.java).setup().get()
        // Cell 15 always holds a day of the shown month.
        val dayText = main.window.decorView.findViewWithTag<TextView>("dayOfMonthText15").text.toString()
        main.window.decorView.findViewWithTag<View>("dayOfMonthContainer15").performClick()
        // A tapped day starts the editor for a result with request code 1.
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(1, started.requestCode)
        assertEquals(dayText.toInt(), started.intent.getIntExtra("day", 0))

        val add = Robolectric.buildActivity(AddAlarmActivity::class.java, started.intent).setup().get()
        val day = started.intent.getIntExtra("day", 0)
        val month = started.intent.getIntExtra("month", 0)
        val year = started.intent.getIntExtra("year", 0)
        val date = add.findViewById<TextView>(R.id.tvDate).text.toString()
        // The date line holds the weekday, then ", day Month year H" and a line break.
        assertTrue(date, date.contains(", $day ${hijriMonths[month - 1]} $year H\n"))
        // A new note offers Cancel, while a stored note offers Delete in the same button.
        assertEquals("Cancel", add.findViewById<Button>(R.id.btnDelete).text.toString())

        // The first save asks for the calendar permissions, and saves once they are granted.
        add.note().setText("Puasa sunnah")
        add.click(R.id.btnSave)
        // Without the permissions, a save only asks for them and the editor stays open.
        assertEquals(100, shadowOf(add).lastRequestedPermission.requestCode)
        assertFalse(add.isFinishing)
        grantCalendar()
        // The result callback is called by hand with both permissions granted, which completes the
        // pending save.
        add.onRequestPermissionsResult(100, shadowOf(add).lastRequestedPermission.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        assertTrue(add.isFinishing)
        assertEquals(1, shadowOf(add).resultCode)
        assertEquals("Puasa sunnah", dao.loadAll().single().name)

        // Hands the editor's request intent back with result code 1, as the editor would on a
        // save.
        shadowOf(main).receiveResult(started.intent, 1, Intent())
        val container = main.window.decorView.findViewWithTag<View>("dayOfMonthContainer15")
        // The refresh may land after this call, so the test waits until the cell shows colour c1,
        // the colour for a note whose colour was not picked.
        waitUntil { (container.background as? ColorDrawable)?.color == color(R.color.c1) }
        assertEquals(color(R.color.white), main.window.decorView.findViewWithTag<TextView>("dayOfMonthText15").currentTextColor)
        idle()
        val list = main.findViewById<RecyclerView>(R.id.rvList)
        // The new note is the last row, and its date column shows only the day number.
        val row = list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)!!.itemView
        assertEquals("Puasa sunnah", row.findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals("$day", row.findViewById<TextView>(R.id.tvDate).text.toString())
    }

    @Test
    fun aStoredNoteShowsWithDeleteAndAnEditIsStored() {
        val stored = EventAlarm(null, "Kajian", 5, 9, 1445, 6, 0, 0)
        dao.insert(stored)
        val add = open(5, 9, 1445)
        assertEquals("Kajian", add.note().text.toString())
        assertEquals("Delete", add.findViewById<Button>(R.id.btnDelete).text.toString())

        add.note().setText("Kajian subuh")
        add.click(R.id.btnSave)
        assertEquals(1, shadowOf(add).resultCode)
        // The edit updates the stored row under the same id rather than adding one.
        assertEquals("Kajian subuh", dao.load(stored.id).name)
        assertEquals(1, dao.count())
    }

    @Test
    fun deleteAndAnEmptiedNoteRemoveTheNoteAndItsMark() {
        grantCalendar()
        // Tries both ways of removing a note: Delete, and saving an emptied text. Each pass starts
        // from an empty store because the pass before removed its note.
        for (remove in listOf<(Activity) -> Unit>({ it.click(R.id.btnDelete) }, { it.note().setText(""); it.click(R.id.btnSave) })) {
            val add = open(5, 9, 1445)
            add.note().setText("Zakat")
            add.click(R.id.btnSave)
            assertTrue(preferences.getBoolean("alarm_5/9/1445"))

            val again = open(5, 9, 1445)
            remove(again)
            // Removal reports result code 1 too, so the main screen refreshes as it does after a
            // save.
            assertEquals(1, shadowOf(again).resultCode)
            assertEquals(0, dao.count())
            assertFalse(preferences.getBoolean("alarm_5/9/1445"))
        }
    }

    @Test
    fun anEmptyNewNoteAsksToFillItAndCancelOrBackLeaveWithoutResult() {
        grantCalendar()
        val add = open(7, 1, 1446)
        add.click(R.id.btnSave)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Saving an empty new note only shows this dialog and does not finish.
        assertEquals("Please fill note!", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertFalse(add.isFinishing)

        add.click(R.id.btnDelete)
        assertTrue(add.isFinishing)
        // Cancel finishes with RESULT_CANCELED, so the caller gets no change to act on.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(add).resultCode)

        val back = open(7, 1, 1446)
        back.onBackPressed()
        assertTrue(back.isFinishing)
        // 0 is RESULT_CANCELED, the same outcome as Cancel.
        assertEquals(0, shadowOf(back).resultCode)
        assertEquals(0, dao.count())
    }

    @Test
    fun thePickerMarksTheCurrentColourAndAPickIsSavedWithTheNote() {
        grantCalendar()
        val add = open(10, 12, 1445)
        add.click(R.id.btnChooseColor)
        val picker = ShadowDialog.getLatestDialog()
        // The picker marks the current colour by giving its button a drawable: colour 1 for a new
        // note, none on colour 5.
        assertNotNull(picker.findViewById<ImageButton>(R.id.btnColor1).drawable)
        assertNull(picker.findViewById<ImageButton>(R.id.btnColor5).drawable)
        picker.findViewById<ImageButton>(R.id.btnColor5).performClick()
        assertEquals(color(R.color.c5), (add.findViewById<View>(R.id.btnChooseColor).background as ColorDrawable).color)

        add.note().setText("Idul Adha")
        add.click(R.id.btnSave)
        // The picked colour is stored by its number under the day's "color_" key.
        assertEquals(5, preferences.getInt("color_10/12/1445"))
        val again = open(10, 12, 1445)
        again.click(R.id.btnChooseColor)
        // Reopening the same day marks colour 5, read back from that key.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById<ImageButton>(R.id.btnColor5).drawable)
    }

    @Test
    fun aNoteKeepsItsColourThroughAParcel() {
        val note = EventAlarm(7L, "Kajian", 5, 9, 1445, 6, 0, 0).apply { colorIndex = 12 }
        val parcel = Parcel.obtain()
        note.writeToParcel(parcel, 0)
        // Rewinds the parcel so reading starts where writing began.
        parcel.setDataPosition(0)
        val copy = EventAlarm.CREATOR.createFromParcel(parcel)
        // colorIndex is set outside the constructor, yet it survives the round trip along with the
        // constructor fields.
        assertEquals(listOf<Any?>(7L, "Kajian", 5, 9, 1445, 12), listOf(copy.id, copy.name, copy.day, copy.month, copy.year, copy.colorIndex))
    }
}
