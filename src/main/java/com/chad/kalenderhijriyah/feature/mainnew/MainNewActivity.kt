/*
 * Shows the main screen: a Hijri month calendar, a header with today's Hijri and Gregorian date, a
 * list of the shown month's events, and a banner ad behind a consent check. onCreate starts the
 * consent flow, builds the adapter and presenter, then asks the presenter for the current month's
 * events. Results come back through showData, which refills the adapter. Tapping a date opens the
 * alarm editor, and changing month asks the presenter for that month. When the editor returns with
 * codes 1 and 1, onActivityResult reloads the list and redraws the calendar.
 */
package com.chad.kalenderhijriyah.feature.mainnew

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.kalenderhijriyah.App
import com.chad.kalenderhijriyah.R
import com.chad.kalenderhijriyah.base.BaseActivity
import com.chad.kalenderhijriyah.feature.add_alarm.AddAlarmActivity
import com.chad.kalenderhijriyah.feature.converter.ConverterActivity
import com.chad.kalenderhijriyah.feature.doa.list.DoaActivity
import com.chad.kalenderhijriyah.feature.dzikirpagipetang.menu.DzikirMenuActivity
import com.chad.kalenderhijriyah.helper.UmmAlQuraCalendar
import com.chad.kalenderhijriyah.helper.Utils
import com.chad.kalenderhijriyah.library.CalendarListener
import com.chad.kalenderhijriyah.library.CustomCalendarView
import com.chad.kalenderhijriyah.models.CalendarDate
import com.chad.kalenderhijriyah.models.EventAlarm
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import java.util.Calendar
import java.util.concurrent.atomic.AtomicBoolean

class MainNewActivity : BaseActivity(), MainNewView {

    private var ivImg: ImageView? = null
    /**
     * Background drawables filled in initView; the array is empty until then, so imgs[0] must not
     * be read earlier.
     */
    private var imgs = intArrayOf()

    private var mTextMainDay: TextView? = null

    private var calendarView: CustomCalendarView? = null
    private var rvList: RecyclerView? = null
    private lateinit var adapter: MainNewAdapter
    private lateinit var presenter: MainNewPresenter

    /**
     * Assigned before the update request starts because the request's callbacks read it again.
     */
    private lateinit var consentInformation: ConsentInformation
    // Use an atomic boolean to initialize the Google Mobile Ads SDK once.
    private val isMobileAdsInitializeCalled = AtomicBoolean(false)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_new)
        title = getString(R.string.app_name)

        requestConsentForm()

        // adapter is lateinit and read by showData and initView, so it is assigned before the
        // presenter is built and asked for data.
        adapter = MainNewAdapter(this)
        presenter = MainNewPresenter(this)
        presenter.onCreate(this)
        presenter.initData()

        // The presenter takes a zero-based month, so App.month 9 is sent as 8; App.month must
        // already be set or !! throws.
        presenter.getData(App.month!!.minus(1), App.year)
    }

    private fun requestConsentForm() {
        val params = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .build()
        consentInformation = UserMessagingPlatform.getConsentInformation(this)

        consentInformation.requestConsentInfoUpdate(
            this,
            params,
            {
                // The consent information state was updated.
                // You are now ready to check if a form is available.
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(this) {
                    // This callback is called when the user has responded to the consent form or
                    // data collection consent is not required because of their location.
                    if (consentInformation.canRequestAds()) {
                        initializeMobileAdsSdk()
                    }
                }
            },
            {
            })

        // canRequestAds reflects consent already stored on the device, so ads can start without
        // waiting for the update; when the update fails, this check is the only path that starts
        // them.
        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk()
        }
    }

    private fun initializeMobileAdsSdk() {
        // Both this check and the form callback can reach here; getAndSet lets only the first call
        // through, so initialize runs once per activity instance.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return
        }

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request or result code leaves the screen unchanged.
        if (requestCode == 1 && resultCode == 1) {
            Thread {
                runOnUiThread {
                    // Day 1 of the app-wide month and year makes the redrawn calendar land on that
                    // month; the list uses the same zero-based month as onCreate.
                    val mCal = CalendarDate(1, App.appMonth!!, App.appYear!!)
                    presenter.getData(App.month!!.minus(1), App.year)
                    calendarView!!.refreshCalendar(mCal.calender)
                }
            }.start()
        }
    }

    override fun initView() {
        findViewById<ImageButton>(R.id.ibConvert).visibility = View.VISIBLE

        val mAdView = findViewById<AdView>(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

        val today = UmmAlQuraCalendar.getInstance()

        // After 18:00 the Hijri day has already advanced
        val hour = today[Calendar.HOUR_OF_DAY]
        // Example: at 19:00 on the 10th, both the header and the calendar start from the 11th; at
        // 17:59 they stay on the 10th.
        if (hour >= 18) {
            today.add(Calendar.DATE, 1)
        }
        val mCal = CalendarDate(today)

        // All twelve entries are the same drawable, and only index 0 is ever read, so every month
        // shows the same background.
        imgs = intArrayOf(
            R.drawable.bg1,
            R.drawable.bg1,
            R.drawable.bg1,
            R.drawable.bg1,
            R.drawable.bg1,
            R.drawable.bg1,
            R.drawable.bg1,
            R.drawable.bg1,
            R.drawable.bg1,
            R.drawable.bg1,
            R.drawable.bg1,
            R.drawable.bg1
        )
        ivImg = findViewById(R.id.ivImg)
        ivImg!!.setImageResource(imgs[0])

        mTextMainDay = findViewById(R.id.activity_main_text_day_of_month)
        // Reads as weekday, day, month name and Hijri year, then a slash and the Gregorian long
        // date of the same day.
        mTextMainDay!!.text =
            Utils.dayOfWeekHijriToString(mCal.dayOfWeek) + ", " + mCal.day + " " + mCal.monthToStringName() + " " + mCal.year + " / " + Utils.hijriahToMasehiLong(
                mCal.year,
                mCal.month,
                mCal.day
            )
        // A marquee-ellipsized TextView scrolls only while selected, so this matters when the
        // layout sets that mode.
        mTextMainDay!!.isSelected = true

        calendarView = findViewById(R.id.calendar_view)
        calendarView!!.firstDayOfWeek = Calendar.SUNDAY
        // Weeks start on Sunday, and the grid also shows days spilling in from the neighbouring
        // months.
        calendarView!!.setShowOverflowDate(true)
        calendarView!!.refreshCalendar(mCal.calender)

        calendarView!!.setCalendarListener(object : CalendarListener {
            // The refresh after the editor closes happens in onActivityResult, not here.
            override fun onDateSelected(date: CalendarDate) {
                AddAlarmActivity.Start.execute(
                    this@MainNewActivity,
                    this@MainNewActivity,
                    date.day,
                    date.month,
                    date.year,
                    date.isFree()
                )
            }

            override fun onMonthChanged(date: CalendarDate) {
                ivImg!!.setImageResource(imgs[0])
                // Same zero-based conversion as onCreate: month 1 is sent as 0.
                val posisi = date.month - 1
                presenter.getData(posisi, date.year)
            }

        })

        rvList = findViewById(R.id.rvList)
        // With no rvList in the layout, the ?. calls below do nothing, and showData still fills
        // the adapter.
        if (rvList != null) {
            rvList!!.layoutManager = LinearLayoutManager(this)
        }
        rvList?.adapter = adapter
        rvList?.setHasFixedSize(false)
        rvList?.isNestedScrollingEnabled = false
    }

    override fun initListener() {
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Each handled id returns true to consume the tap; unknown ids go to the superclass.
        return when (item.itemId) {
            R.id.doa -> {
                DoaActivity.Start.execute(this, 0)
                true
            }
            R.id.dzikir -> {
                DzikirMenuActivity.Start.execute(this)
                true
            }
            R.id.rate -> {
                val myAppLinkToShare =
                    "https://play.google.com/store/apps/details?id=com.chad.kalenderhijriyah&hl=id"
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(myAppLinkToShare)))
                true
            }
            R.id.share -> {
                val link =
                    "https://play.google.com/store/apps/details?id=com.chad.kalenderhijriyah&hl=id"
                val sharingIntent = Intent(Intent.ACTION_SEND)
                sharingIntent.type = "text/plain"
                // The message keeps the raw newlines and indentation of this literal around the
                // app name and link.
                val text =
                    "\n                   Free download ${getString(R.string.app_name)}\n                   \n                   $link\n                   "
                // NEW_DOCUMENT lets the share chooser open as its own task in recents.
                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                sharingIntent.putExtra(Intent.EXTRA_TEXT, text)
                startActivity(Intent.createChooser(sharingIntent, "Share via"))
                true
            }
            R.id.about -> {
                val builder = AlertDialog.Builder(this)
                builder.setTitle(getString(R.string.app_name))
                builder.setMessage("Version Name : 1.1.5\nVersion Code : 16")
                builder.setCancelable(true)
                builder.setNegativeButton("OK") { _, _ ->
                }
                val alertDialog = builder.create()
                alertDialog.show()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun showData(data: List<EventAlarm>) {
        // Replaces the whole list and rebinds every row; an empty list leaves the list blank.
        adapter.clear()
        adapter.addAll(data)
        adapter.notifyDataSetChanged()
    }

    fun onClick(v: View) {
        // Only the convert button is handled; other views passed here are ignored.
        when (v.id) {
            R.id.ibConvert ->
                ConverterActivity.Start.execute(this, this)
        }
    }

}
