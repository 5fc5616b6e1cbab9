/*
 * Checks that the app's launch intent names the month calendar, that the App's database session
 * stores and reloads an event, and that the launched screen uses the Lato font.
 */
package com.chad.kalenderhijriyah

import android.widget.TextView
import com.chad.kalenderhijriyah.feature.mainnew.MainNewActivity
import com.chad.kalenderhijriyah.models.EventAlarm
import io.github.inflationx.calligraphy3.TypefaceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun appOpensTheDatabaseSetsTheFontAndLaunchesTheMonthCalendar() {
        // The cast fails if the application class is not App.
        val app = RuntimeEnvironment.getApplication() as App
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainNewActivity::class.java.name, launch.component!!.className)

        val note = EventAlarm(null, "Puasa", 13, 9, 1445, 6, 0, 0)
        app.daoSession.eventDao.insert(note)
        // Loading by note.id needs insert to have filled in the id of the event, which was built
        // with a null id.
        assertEquals("Puasa", app.daoSession.eventDao.load(note.id).name)

        val activity = Robolectric.buildActivity(MainNewActivity::class.java, launch).setup().get()
        val header = activity.findViewById<TextView>(R.id.activity_main_text_day_of_month)
        // assertSame checks identity: the header must hold the same Typeface object that
        // TypefaceUtils.load returns for the font, not just an equal one.
        assertSame(TypefaceUtils.load(activity.assets, "fonts/Lato-Regular.ttf"), header.typeface)
    }
}
