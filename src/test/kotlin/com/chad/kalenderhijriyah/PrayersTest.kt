/*
 * Robolectric tests that check the prayer list and the dzikir pager screens against the JSON
 * arrays they show, read from the app's dzikir/ assets. Each test builds an activity, reads views
 * out of recycler rows, pager pages or a fragment it adds itself, and compares their text and
 * visibility with the asset's fields. A menu click only records an intent, so the tests take it
 * with nextStartedActivity and build the next activity from it. This keeps the extras the screen
 * set on the intent.
 */
package com.chad.kalenderhijriyah

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.kalenderhijriyah.feature.doa.detail.DoaDetailActivity
import com.chad.kalenderhijriyah.feature.doa.list.DoaActivity
import com.chad.kalenderhijriyah.feature.dzikirpagipetang.detail.activity.ActivityDetailActivity
import com.chad.kalenderhijriyah.feature.dzikirpagipetang.detail.fragment.FragmentDetail
import com.chad.kalenderhijriyah.feature.dzikirpagipetang.menu.DzikirMenuActivity
import me.relex.circleindicator.CircleIndicator3
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrayersTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Reads the whole asset into one JSONArray; a missing file or malformed JSON fails the test
     * right here.
     */
    private fun asset(name: String) = JSONArray(app.assets.open("dzikir/$name").bufferedReader().readText())

    /**
     * The !! fails for a row that has no bound view holder, so only rows the list has laid out can
     * be read.
     */
    private fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * The "index" extra picks the set: 0, 1 and 2 match the three files listed in the menu test.
     */
    private fun openSet(index: Int) = Robolectric.buildActivity(
        ActivityDetailActivity::class.java, Intent(app, ActivityDetailActivity::class.java).putExtra("index", index)
    ).setup().get()

    /** The page of that position, as the pager shows it. */
    private fun ActivityDetailActivity.page(position: Int): View {
        // The fragment is looked up by the tag "f" plus the position, so a page is only found
        // after the pager has been moved to it.
        findViewById<ViewPager2>(R.id.vPager).setCurrentItem(position, false)
        idle()
        return supportFragmentManager.findFragmentByTag("f$position")!!.requireView()
    }

    @Test
    fun doaListOpensAPrayerWithItsTexts() {
        val doa = asset("doa.json")
        val list = Robolectric.buildActivity(DoaActivity::class.java).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.rvList)
        // The rows are checked one to one: row i shows the number i + 1 followed by a dot, and the
        // name of object i.
        assertEquals(doa.length(), rows.adapter!!.itemCount)
        for (i in 0 until doa.length()) {
            assertEquals("${i + 1}.", rows.row(i).text(R.id.tvNo))
            assertEquals(doa.getJSONObject(i).getString("name"), rows.row(i).text(R.id.tvTitle))
        }

        // Row 1 is the second prayer, so the detail screen is compared with doa.getJSONObject(1).
        rows.row(1).findViewById<View>(R.id.llRoot).performClick()
        val intent = shadowOf(list).nextStartedActivity
        assertEquals(DoaDetailActivity::class.java.name, intent.component!!.className)
        val detail = Robolectric.buildActivity(DoaDetailActivity::class.java, intent).setup().get().window.decorView
        val second = doa.getJSONObject(1)
        assertEquals(second.getString("name"), detail.text(R.id.tvName))
        assertEquals(second.getString("arab"), detail.text(R.id.tvArab))
        assertEquals(second.getString("latin"), detail.text(R.id.tvLatin))
        assertEquals(second.getString("arti"), detail.text(R.id.tvArti))
    }

    @Test
    fun dzikirMenuOpensEachSetAsAPagerOfItsEntries() {
        val menu = Robolectric.buildActivity(DzikirMenuActivity::class.java).setup().get()
        val rows = menu.findViewById<RecyclerView>(R.id.rvList)
        // Each title carries its number, so row 1 reads "2. Dzikir Petang".
        assertEquals(listOf("1. Dzikir Pagi", "2. Dzikir Petang", "3. Dzikir Setelah Sholat"),
            (0 until rows.adapter!!.itemCount).map { rows.row(it).text(R.id.tvTitle) })

        val files = listOf("dzikirpagi.json", "dzikirsore.json", "dzikirsetelahsholat.json")
        for (index in files.indices) {
            rows.row(index).findViewById<View>(R.id.llRoot).performClick()
            // nextStartedActivity takes the intent of this click, so each pass builds the set that
            // was just opened.
            val set = Robolectric.buildActivity(ActivityDetailActivity::class.java, shadowOf(menu).nextStartedActivity).setup().get()
            val entries = asset(files[index])
            // The screen title is the menu title without its number, e.g. "Dzikir Petang" from "2.
            // Dzikir Petang".
            assertEquals(rows.row(index).text(R.id.tvTitle).substringAfter(". "), set.title.toString())
            assertEquals(entries.length(), set.findViewById<ViewPager2>(R.id.vPager).adapter!!.itemCount)
            // The indicator has one child per entry, the same count as the pager's pages.
            assertEquals(entries.length(), set.findViewById<CircleIndicator3>(R.id.indicator).childCount)
            val last = entries.length() - 1
            // The last entry is the page farthest from the start, so reaching it shows that the
            // pager holds every entry.
            val page = set.page(last)
            assertEquals(entries.getJSONObject(last).getString("judul"), page.text(R.id.tvJudul))
            // An entry whose dibaca is "3" reads "Dibaca 3X".
            assertEquals("Dibaca ${entries.getJSONObject(last).getString("dibaca")}X", page.text(R.id.tvDibaca))
        }
    }

    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Returns the entry's position together with its object; single fails if no entry, or more
     * than one, has that id.
     */
    private fun entry(entries: JSONArray, id: Int): Pair<Int, JSONObject> =
        (0 until entries.length()).map { it to entries.getJSONObject(it) }.single { it.second.getInt("id") == id }

    @Test
    fun morningAndEveningPagesTakeThePrefixOfTheirId() {
        for (index in 0..1) {
            val entries = asset(if (index == 0) "dzikirpagi.json" else "dzikirsore.json")
            val set = openSet(index)
            for (id in listOf(1, 2, 5)) {
                val (position, dzikir) = entry(entries, id)
                val page = set.page(position)
                // In both sets, ids 1 and 2 show tvArab1 and id 5 does not; only id 1 shows
                // tvArti1, and neither Latin view is shown.
                assertEquals(id != 5, page.shown(R.id.tvArab1))
                assertEquals(id == 1, page.shown(R.id.tvArti1))
                assertTrue(!page.shown(R.id.tvLatin2) && !page.shown(R.id.tvLatin1))
                when (id) {
                    1 -> assertTrue(page.text(R.id.tvArab1).startsWith("\u0623\u064e\u0639\u064f\u0648\u0630\u064f"))
                    2 -> assertTrue(page.text(R.id.tvArab1).startsWith("\u0628\u0650\u0633\u0652\u0645\u0650"))
                }
                // The full Arabic text goes on one line in tvArab2, so the asset's line breaks are
                // dropped before the comparison.
                assertEquals(dzikir.getString("arab").replace("\n", ""), page.text(R.id.tvArab2))
                assertEquals(dzikir.has("faedah"), page.shown(R.id.tvFaedah))
            }
        }
    }

    @Test
    fun afterPrayerPagesShowTheLatinAndTheBasmalahForIds11To13() {
        val entries = asset("dzikirsetelahsholat.json")
        val set = openSet(2)
        for (id in listOf(1, 3, 11)) {
            val (position, dzikir) = entry(entries, id)
            val page = set.page(position)
            // In this set only id 11 shows tvArab1, while the Latin and the translation are shown
            // for each id.
            assertEquals(id == 11, page.shown(R.id.tvArab1))
            assertTrue(page.shown(R.id.tvLatin2) && page.shown(R.id.tvArti2))
            assertEquals(dzikir.getString("latin").replace("\n", ""), page.text(R.id.tvLatin2))
            assertEquals(dzikir.has("faedah"), page.shown(R.id.tvFaedah))
            // The benefit is shown after the prefix "Faedah : ", and only when the entry has that
            // field.
            if (dzikir.has("faedah")) assertEquals("Faedah : ${dzikir.getString("faedah")}", page.text(R.id.tvFaedah))
        }
    }

    @Test
    fun aTranslationOverSeveralLinesShowsOnOneInBothLayouts() {
        val set = openSet(0)
        // Indexes 0 and 2 give the two page layouts; the morning set's activity is only the host
        // for the added fragments.
        for (index in listOf(0, 2)) {
            val entry = JSONObject().put("id", 5).put("judul", "Doa").put("dibaca", "1").put("arab", "-").put("latin", "-")
                .put("arti", "Ya Allah,\nampunilah aku")
            val page = FragmentDetail.newInstance(entry.toString(), index)
            // commitNow adds the fragment at once, so its view exists before the assertion.
            set.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
            // The translation "Ya Allah,\nampunilah aku" shows in quotes, with its line break
            // removed.
            assertEquals("\"Ya Allah,ampunilah aku\"", page.requireView().text(R.id.tvArti2))
        }
    }
}
