/*
 * Home screen showing a Hijri month calendar, today's Hijri and Gregorian date, a list of events,
 * a banner ad and links to other screens. onCreate starts the ad consent check, creates the
 * adapter, then calls presenter.onCreate, initData and getData in that order. Event lists come
 * back through showData, which replaces the adapter contents. initView registers a local broadcast
 * receiver that onDestroy unregisters, and it writes today's date into shared App fields. Calendar
 * page slides and a result code of 1 from another screen both reload events through the presenter.
 */
package com.chad.kalenderhijriyah.feature.main

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.kalenderhijriyah.App
import com.chad.kalenderhijriyah.R
import com.chad.kalenderhijriyah.base.BaseActivity
import com.chad.kalenderhijriyah.feature.doa.list.DoaActivity
import com.chad.kalenderhijriyah.feature.dzikirpagipetang.menu.DzikirMenuActivity
import com.chad.kalenderhijriyah.feature.mainnew.MainNewAdapter
import com.chad.kalenderhijriyah.feature.mainnew.MainNewView
import com.chad.kalenderhijriyah.helper.UmmAlQuraCalendar
import com.chad.kalenderhijriyah.helper.Utils
import com.chad.kalenderhijriyah.models.CalendarDate
import com.chad.kalenderhijriyah.models.EventAlarm
import com.chad.kalenderhijriyah.receiver.DayViewClickReceiver
import com.chad.kalenderhijriyah.views.CalendarDayView
import com.chad.kalenderhijriyah.views.CustomCalendarView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

import java.util.Calendar
import java.util.concurrent.atomic.AtomicBoolean

class MainActivity : BaseActivity(),
        CalendarDayView.OnCalendarDayViewClickListener, CalendarDayView.OnCalendarSlideClickListener, MainNewView {

    /**
     * Looked up in initView, and the slide listener is attached only when the view is found.
     */
    private var customCalendarView: CustomCalendarView? = null
    private lateinit var mTextMainDay: TextView
    private var rvList: RecyclerView? = null

    private lateinit var presenter: MainPresenter

    /**
     * initView fills this with twelve drawable ids and shows index 0.
     */
    private var imgs = intArrayOf()

    private lateinit var adapter: MainNewAdapter

    /**
     * Created in initView; while it is null, both register and unregister return at once, so an
     * onDestroy before initView does nothing here.
     */
    private var mDayViewClickReceiver: DayViewClickReceiver? = null

    private var ivImg: ImageView? = null

    /**
     * Last list passed to showData.
     */
    private var data: List<EventAlarm>? = null

    private lateinit var consentInformation: ConsentInformation
    /**
     * Makes MobileAds.initialize run at most once, although both the immediate consent check and
     * the form callback can call initializeMobileAdsSdk.
     */
    private val isMobileAdsInitializeCalled = AtomicBoolean(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main)

        title = getString(R.string.app_name)

        // Runs before the presenter; ad SDK setup may start here at once or later from the consent
        // callback.
        requestConsentForm()

        adapter = MainNewAdapter(this)

        presenter = MainPresenter(this)
        presenter.onCreate(this)
        presenter.initData()
        // Requires App.month and App.year to be set before this screen starts; App.month!! throws
        // when it is null.
        presenter.getData(App.month!!-1, App.year)
    }

    private fun requestConsentForm() {
        val params = ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build()

        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        // Both callbacks run later. On success the form is shown only if consent requires it, and
        // ads start once the form closes, if allowed. Errors are ignored.
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(this
                    ) { formError ->
                        if (consentInformation.canRequestAds()) {
                            initializeMobileAdsSdk()
                        }
                    }
                },
                { requestConsentError -> }
        )

        // Uses consent already stored on the device, so ads can start without waiting for the
        // update request above.
        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk()
        }
    }

    private fun initializeMobileAdsSdk() {
        // getAndSet returns the previous value, so only the first caller sees false and continues.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return
        }
        MobileAds.initialize(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration made in initView.
        unregisterDayViewClickReceiver()
    }

    /**
     * Dispatches on the clicked view's id, and ids not listed do nothing.
     */
    fun onClick(v: View) {
        when (v.id) {
            R.id.llConvert -> {
            }
            R.id.ibSetting -> {
                val layoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val view: View = layoutInflater.inflate(R.layout.view_menu_options, null)

                // create the popup window
                val width = LinearLayout.LayoutParams.WRAP_CONTENT
                val height = LinearLayout.LayoutParams.WRAP_CONTENT
                // The popup hangs below v and is shifted by v's own x and by its y minus 35; e.g.
                // v at x 40, y 100 gives offsets 40 and 65.
                val popupWindow = PopupWindow(view, width, height)

                // set a background drawable
                popupWindow.setBackgroundDrawable(BitmapDrawable())

                // make it outside touchable to dismiss the popup window
                popupWindow.isOutsideTouchable = true

                // set a listener after PopupWindow closed
                popupWindow.setOnDismissListener {

                }

                // show the popup window
                popupWindow.showAsDropDown(v, Math.round(v.getX()), Math.round(v.getY() - 35))
            }
            R.id.llAbout -> {
                val builder = AlertDialog.Builder(this)
                builder.setTitle(getString(R.string.app_name))
                builder.setMessage("Version Name : 1.1.5\nVersion Code : 16")
                builder.setCancelable(true)
                // The OK button only closes the dialog, and since it is cancelable, back closes it
                // too.
                builder.setNegativeButton("OK") { dialog, whichButton -> }
                val alert = builder.create()
                alert.show()
            }
            R.id.llRateUs -> {
                val live = "https://play.google.com/store/apps/details?id=com.chad.kalenderhijriyah&hl=id"
                // Hands the store URL to any app that handles ACTION_VIEW.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(live)))
            }
            R.id.llDzikir -> DzikirMenuActivity.Start.execute(this)
            R.id.llDoa -> DoaActivity.Start.execute(this, 0)
        }
    }

    override fun OnCalendarDayViewClick(d: CalendarDate?, year: Int?, month: Int?, date: Int?) {
        // Throws if date, month or year is null; d is not read.
        val sdate = CalendarDate(date!!, month!!, year!!)

        // Only changes the calendar page; a tap on a date inside the shown month (same month
        // number as App.month) does nothing.
        if (sdate.month > App.month!!) {
            // E.g. showing month 1 and tapping month 12 of the year before goes back a page.
            if (sdate.year < App.year!!) {
                customCalendarView!!.pagerPrev()
            } else {
                customCalendarView!!.pagerNext()
            }
        } else if (sdate.month < App.month!!) {
            // E.g. showing month 12 and tapping month 1 of the next year moves forward a page.
            if (sdate.year > App.year!!) {
                customCalendarView!!.pagerNext()
            } else {
                customCalendarView!!.pagerPrev()
            }
        }
    }

    private fun buildMainView() {
        // Today's date in the Umm al-Qura calendar, adjusted below before it is used.
        var c = UmmAlQuraCalendar.getInstance()
        // after 18:00 the Hijri day has already changed
        if(c.get(Calendar.HOUR_OF_DAY)>=18) {
            // E.g. 19:30 on day 5 yields day 6, while 17:59 stays on day 5; 18:00 itself already
            // counts as the next day.
            c.add(Calendar.DAY_OF_MONTH, 1)
        }
        var mCurrentSelectedCalendar: CalendarDate = CalendarDate(c)

        // Both the appToday* and the app* fields of App start out equal to this same date.
        App.appTodayDates = mCurrentSelectedCalendar.day
        App.appTodayMonths = mCurrentSelectedCalendar.month
        App.appTodayYears = mCurrentSelectedCalendar.year

        App.appDate = mCurrentSelectedCalendar.day
        App.appMonth = mCurrentSelectedCalendar.month
        App.appYear = mCurrentSelectedCalendar.year

        // Shows the Hijri weekday, day, month name and year, then the Gregorian date that Utils
        // derives from the same Hijri values.
        mTextMainDay.text = "Hari ini : " + Utils.dayOfWeekHijriToString(mCurrentSelectedCalendar.dayOfWeek) + ", " +
                mCurrentSelectedCalendar.day + " " +
                mCurrentSelectedCalendar.monthToStringName() + " " +
                mCurrentSelectedCalendar.year + " / " +
                Utils.hijriahToMasehiLong(mCurrentSelectedCalendar.year, mCurrentSelectedCalendar.month, mCurrentSelectedCalendar.day)
        // The selected state is what lets a marquee-ellipsized TextView scroll.
        mTextMainDay.setSelected(true)
    }

    /*
     * BroadcastReceiver
     */

    private fun registerDayViewClickReceiver() {
        if (mDayViewClickReceiver == null) return

        // Only broadcasts sent through LocalBroadcastManager with this exact action reach the
        // receiver.
        val filter = IntentFilter("action_calendar_day_view_click")
        LocalBroadcastManager.getInstance(this).registerReceiver(mDayViewClickReceiver!!, filter)
    }

    private fun unregisterDayViewClickReceiver() {
        if (mDayViewClickReceiver == null) return

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mDayViewClickReceiver!!)
    }

    /**
     * The order matters here: mTextMainDay must be found before buildMainView writes to it, and
     * the receiver must exist before registerDayViewClickReceiver, which otherwise returns early.
     */
    override fun initView() {
        val mAdView = findViewById<AdView>(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

        ivImg = findViewById(R.id.ivImg)

        customCalendarView = findViewById(R.id.activity_main_view_custom_calendar)
        if (customCalendarView != null) {
            customCalendarView!!.setSlideListener(this)
        }
        mTextMainDay = findViewById(R.id.activity_main_text_day_of_month)

        rvList = findViewById(R.id.rvList)
        rvList?.layoutManager = LinearLayoutManager(this)
        rvList?.adapter = adapter
        rvList?.setHasFixedSize(false)
        rvList?.isNestedScrollingEnabled = false

        imgs = intArrayOf(R.drawable.bg1, R.drawable.bg1, R.drawable.bg1, R.drawable.bg1,
                R.drawable.bg1, R.drawable.bg1, R.drawable.bg1, R.drawable.bg1,
                R.drawable.bg1, R.drawable.bg1, R.drawable.bg1, R.drawable.bg1)


        mDayViewClickReceiver = DayViewClickReceiver(this)
        registerDayViewClickReceiver()
        buildMainView()

        // Always shows the first entry of imgs.
        ivImg!!.setImageResource(imgs[0])
    }

    /**
     * Passes month and year to the presenter as they arrive, whereas onCreate and onActivityResult
     * subtract one from App.month.
     */
    override fun OnCalendarDayViewSlide(month: Int?, year: Int?) {
        presenter.getData(month, year)
    }

    /**
     * Replaces every item and redraws the whole list, and an empty list leaves the list empty.
     */
    override fun showData(data: List<EventAlarm>) {
        this.data = data
        adapter.clear()
        adapter.addAll(data)
        adapter.notifyDataSetChanged()
    }

    override fun initListener() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result code of 1 reloads events for App.month minus one and refreshes the calendar,
        // and any other code changes nothing.
        if(resultCode == 1){
            presenter.getData(App.month!!-1, App.year)
            customCalendarView!!.refresh()
        }
    }
}
