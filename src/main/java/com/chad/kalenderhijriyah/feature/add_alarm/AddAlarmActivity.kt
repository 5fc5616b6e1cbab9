/*
 * Runs the screen for creating, editing or deleting a note tied to one Hijri date. Start.execute
 * passes the date as intent extras, and onCreate turns them into a CalendarDate, picks a starting
 * color from preferences, then creates the presenter and asks it for that date's detail.
 * showDetail stores the result in detailAlarm, and onClick branches on whether that alarm's name
 * is empty (a new note) or not (an existing one). Saving a new note first passes a
 * calendar-permission check by one of two request paths. The presenter answers through
 * successSaveAlarm or successDeleteAlarm, which close the screen, while the back button goes
 * through an interstitial ad first.
 */
package com.chad.kalenderhijriyah.feature.add_alarm

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.chad.kalenderhijriyah.App
import com.chad.kalenderhijriyah.R
import com.chad.kalenderhijriyah.base.BaseActivity
import com.chad.kalenderhijriyah.feature.mainnew.MainNewActivity
import com.chad.kalenderhijriyah.helper.PreferenceHelper
import com.chad.kalenderhijriyah.helper.Utils
import com.chad.kalenderhijriyah.models.CalendarDate
import com.chad.kalenderhijriyah.models.EventAlarm
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * Implements AddAlarmView so the presenter can report back through showDetail, successSaveAlarm
 * and successDeleteAlarm.
 */
class AddAlarmActivity : BaseActivity(), AddAlarmView {

    /**
     * Created in onCreate; calls made through ?. are skipped while it is still null.
     */
    private var presenter: AddAlarmPresenter? = null

    /**
     * Bound in initView, which reads calendarDate with !!, so initView must run after onCreate has
     * set calendarDate.
     */
    private var etNote: EditText? = null
    /**
     * lateinit: showDetail writes its label, so showDetail must not run before initView has bound
     * it.
     */
    private lateinit var btnDelete: Button
    private var chkYearly: CheckBox? = null
    private var tvDate: TextView? = null

    /**
     * Set only by showDetail; onClick dereferences it with !!, and an empty name marks a note not
     * yet saved.
     */
    private var detailAlarm: EventAlarm? = null
    private var calendarDate: CalendarDate? = null

    /**
     * Index into Utils.colorDate, chosen from 1 to 20 in the color dialog and passed to every save
     * or update call.
     */
    private var colorIndex: Int? = 1
    /**
     * Filled asynchronously by the load callback in initView and reset to null if loading fails;
     * displayInterstitial shows it only when non-null.
     */
    private var mInterstitialAd: InterstitialAd? = null

    private var preferenceHelper: PreferenceHelper? = null
    /**
     * Both calendar permissions, used by hasPermissions and by the result launcher so that either
     * path checks the same pair.
     */
    private val PERMISSIONS = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)

    // ActivityResultLauncher should be registered before the activity is created
    private val permReqLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { isGranted ->
            // This callback will be called when the user grants/denies permissions
            val isAcceptedPermission = isGranted.entries.all {
                it.value == true
            }
            // Saves only if every requested entry came back granted; all() on an empty map is
            // true, so an empty result also counts as accepted.
            if (isAcceptedPermission) {
                // Uses the same fixed 6, 0, 0 arguments and current colorIndex as the other
                // saveAlarm calls in this class.
                presenter?.saveAlarm(etNote!!.text.trim().toString(), calendarDate!!.day, calendarDate!!.month, calendarDate!!.year, 6, 0, 0, colorIndex)
            } else {
                // Any denial leads to the settings dialog instead of asking again in-app.
                showPermissionDialog()
            }
        }

    private var newNoteSaveTaps: Int? = 0

    object Start {
        /**
         * The extra keys must match the ones onCreate reads; the screen is started for a result on
         * mainActivity with request code 1.
         */
        fun execute(mainActivity: MainNewActivity, context: Context, day: Int, month: Int, year: Int, isFree: Boolean) {
            val intent = Intent(context, AddAlarmActivity::class.java)
            intent.putExtra("day", day)
            intent.putExtra("month", month)
            intent.putExtra("year", year)
            intent.putExtra("isfree", isFree)
            // On a successful save or delete this screen replies with result code 1; on back it
            // replies with RESULT_CANCELED.
            ActivityCompat.startActivityForResult(mainActivity, intent, 1, null)
        }
    }

    /**
     * Hides header controls that this screen does not use, starts the banner and interstitial
     * loads, fills the date text and binds the note, checkbox and button views.
     */
    override fun initView() {
        findViewById<ImageButton>(R.id.ibSetting).visibility = View.GONE
        val mAdView = findViewById<AdView>(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        // The same AdRequest is reused; until onAdLoaded fires mInterstitialAd stays null, so an
        // early back press closes without an ad.
        InterstitialAd.load(this, getString(R.string.admob_interstitial), adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                mInterstitialAd = interstitialAd
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                mInterstitialAd = null
            }
        })
        findViewById<ImageView>(R.id.ivIcon).visibility = View.GONE
        findViewById<ImageView>(R.id.ibConvert).visibility = View.GONE
        tvDate = findViewById(R.id.tvDate)
        // Two lines: for day 5 of year 1445 the first reads "<weekday>, 5 <month name> 1445 H",
        // and the second is built from Utils.dayOfWeekIndoToString and Utils.hijriahToMasehiLong.
        tvDate!!.text = Utils.dayOfWeekHijriToString(calendarDate!!.dayOfWeek) + ", " + calendarDate!!.day + " " + calendarDate!!.monthToStringName() + " " + calendarDate!!.year + " H" + "\n" + Utils.dayOfWeekIndoToString(calendarDate!!.dayOfWeek) + ", " + Utils.hijriahToMasehiLong(calendarDate!!.year, calendarDate!!.month, calendarDate!!.day)

        etNote = findViewById(R.id.etName)
        chkYearly = findViewById(R.id.chkYearly)

        btnDelete = findViewById(R.id.btnDelete)
        val btnChooseColor = findViewById<ImageButton>(R.id.btnChooseColor)
        // Paints the chooser with the color resolved in onCreate, so colorIndex must already be
        // non-null here.
        btnChooseColor.setBackgroundColor(resources.getColor(Utils.colorDate(colorIndex!!)))
    }

    /**
     * Nothing is registered here; click handling lives in onClick(view).
     */
    override fun initListener() {
    }

    /**
     * Order matters: the layout is set before views are looked up, and calendarDate and colorIndex
     * are set before the presenter is created and asked for detail.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_alarm)

        setDisplayHome(true)
        preferenceHelper = PreferenceHelper(this)

        // Missing extras fall back to 0 for the date fields and false for isfree.
        val day = intent.getIntExtra("day", 0)
        val month = intent.getIntExtra("month", 0)
        val year = intent.getIntExtra("year", 0)
        val isFree = intent.getBooleanExtra("isfree", false)
        calendarDate = CalendarDate(day, month, year, isFree)
        // The preference key joins the date with slashes; day 5, month 9, year 1445 gives
        // "color_5/9/1445".
        colorIndex = preferenceHelper?.getInt("color_" + day + "/" + month + "/" + year)
        // A stored 0 means no color was found: if the matching "alarm_5/9/1445" flag is true the
        // index becomes the day, 5 in this example, otherwise 1.
        if (colorIndex == 0) {
            if (preferenceHelper!!.getBoolean("alarm_" + day + "/" + month + "/" + year)) {
                colorIndex = day
            } else {
                colorIndex = 1
            }
        }
        title = "Buat Catatan"
        // The presenter gets this activity as its view, then getDetail requests the note for the
        // date built above.
        presenter = AddAlarmPresenter(this)
        presenter!!.onCreate(this)
        presenter!!.getDetail(calendarDate!!)
    }

    /**
     * With both permissions held the note is saved at once; otherwise the launcher asks, and its
     * callback either saves or shows the settings dialog.
     */
    private fun checkPermissionRequired() {
        if (hasPermissions(this, PERMISSIONS)) {
            presenter?.saveAlarm(etNote!!.text.trim().toString(), calendarDate!!.day, calendarDate!!.month, calendarDate!!.year, 6, 0, 0, colorIndex)
        } else {
            permReqLauncher.launch(PERMISSIONS)
        }
    }

    /**
     * True only if every listed permission is granted; an empty array yields true.
     */
    private fun hasPermissions(context: Context, permissions: Array<String>): Boolean = permissions.all {
        ActivityCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Shown after a denial through the launcher; it does not retry the save, so the user must tap
     * save again after granting.
     */
    private fun showPermissionDialog() {
        val builder = AlertDialog.Builder(this)
            .setTitle("Permission required")
            .setMessage("This app requires calendar permission.")
            .setPositiveButton("Grant") { dialogInterface, _ ->
                dialogInterface.cancel()
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The package URI points the settings screen at this app's own details page.
                intent.data = Uri.fromParts("package", packageName, null)
                startActivity(intent)
            }
            .setNegativeButton("Cancel") { dialogInterface, _ ->
                dialogInterface.dismiss()
            }

        builder.show()
    }

    /**
     * Save with trimmed text: a new note is saved and an existing one updated. Save with blank
     * text deletes an existing note or warns on a new one. Delete removes an existing note or just
     * closes.
     */
    fun onClick(view: View) {
        when {
            view.id == R.id.btnSave -> {
                // Trimming means a note of only spaces counts as empty and falls into the delete
                // or warning branch.
                if (etNote!!.text.trim().length > 0) {
                    if (detailAlarm!!.name!!.length == 0) {

                        // The first save of a new note asks through the request-code-100 path
                        // below. Later taps go through checkPermissionRequired and the result
                        // launcher. newNoteSaveTaps is never reset, so every save after the first
                        // uses the launcher.
                        if (newNoteSaveTaps != null && newNoteSaveTaps == 0) {
                            // The request is made only when neither calendar permission is
                            // granted; with either one granted the save goes ahead directly.
                            if ((ContextCompat.checkSelfPermission(this@AddAlarmActivity, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this@AddAlarmActivity, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED)) {
                                // Request code 100 is handled in onRequestPermissionsResult, which
                                // saves on a grant.
                                ActivityCompat.requestPermissions(this@AddAlarmActivity, arrayOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR), 100)
                            } else {
                                presenter?.saveAlarm(etNote!!.text.trim().toString(), calendarDate!!.day, calendarDate!!.month, calendarDate!!.year, 6, 0, 0, colorIndex)
                            }
                        } else {
                            checkPermissionRequired()
                        }
                        // Incremented after either branch, including when the request above was
                        // only launched and nothing was saved yet.
                        newNoteSaveTaps = newNoteSaveTaps!! + 1
                    } else {
                        // The update keeps the stored day, month, year, hour and minute from
                        // detailAlarm and changes only the text and color.
                        presenter?.updateAlarm(detailAlarm!!.id, etNote!!.text.trim().toString(), detailAlarm!!.day, detailAlarm!!.month!!, detailAlarm!!.year, detailAlarm!!.hour, detailAlarm!!.minute, 0, colorIndex)
                    }
                } else {
                    // Clearing the text of an existing note and pressing save deletes it.
                    if (detailAlarm!!.name!!.length > 0) {
                        presenter!!.deleteTwo(detailAlarm!!)
                    } else {
                        val builder = AlertDialog.Builder(this)
                        builder.setMessage("Please fill note!")
                        builder.setPositiveButton("Ok") { dialog, _ -> dialog.dismiss() }
                        val alert = builder.create()
                        // Stops a tap outside the dialog from closing the warning, so the Ok
                        // button closes it.
                        alert.setCanceledOnTouchOutside(false)
                        alert.show()
                    }
                }
            }
            // Matches the label showDetail sets: "delete" removes a stored note, while "cancel" on
            // a new note finishes without setting a result.
            view.id == R.id.btnDelete -> if (detailAlarm!!.name!!.length > 0) {
                presenter!!.deleteTwo(detailAlarm!!)
            } else {
                finish()
            }
            // Builds the color picker; each of the twenty buttons stores its number in colorIndex,
            // repaints the tapped chooser and closes the dialog. The color is only kept in memory
            // until a save or update passes it on.
            view.id == R.id.btnChooseColor -> {
                val li = this.layoutInflater
                val layout = li.inflate(R.layout.view_choose_color, null)
                val dialog = Dialog(this)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(layout)
                dialog.setCancelable(true)
                dialog.show()

                val btnColor1 = dialog.findViewById<ImageButton>(R.id.btnColor1)
                // Every button's check mark is cleared first so that only the one set by the when
                // below shows.
                btnColor1.setImageDrawable(null)
                btnColor1.setOnClickListener {
                    this.colorIndex = 1
                    // view here is the chooser button that opened the dialog, captured from
                    // onClick.
                    view.setBackgroundColor(resources.getColor(Utils.colorDate(colorIndex!!)))
                    dialog.dismiss()
                }
                val btnColor2 = dialog.findViewById<ImageButton>(R.id.btnColor2)
                btnColor2.setImageDrawable(null)
                btnColor2.setOnClickListener {
                    this.colorIndex = 2
                    view.setBackgroundColor(resources.getColor(Utils.colorDate(colorIndex!!)))
                    dialog.dismiss()
                }
                val btnColor3 = dialog.findViewById<ImageButton>(R.id.btnColor3)
                btnColor3.setImageDrawable(null)
                btnColor3.setOnClickListener {
                    this.colorIndex = 3
                    view.setBackgroundColor(resources.getColor(Utils.colorDate(colorIndex!!)))
                    dialog.dismiss()
                }
                val btnColor4 = dialog.findViewById<ImageButton>(R.id.btnColor4)
                btnColor4.setImageDrawable(null)
                btnColor4.setOnClickListener {
                    this.colorIndex = 4
                    view.setBackgroundColor(resources.getColor(Utils.colorDate(colorIndex!!)))
                    dialog.dismiss()
                }

                val btnColor5 = dialog.findViewById<ImageButton>(R.id.btnColor5)
                btnColor5.setImageDrawable(null)
                btnColor5.setOnClickListener {
                    this.colorIndex = 5
                    view.setBackgroundColor(resources.getColor(Utils.colorDate(colorIndex!!)))
                    dialog.dismiss()
                }

                val btnColor6 = dialog.findViewById<ImageButton>(R.id.btnColor6)
                btnColor6.setImageDrawable(null)
                btnColor6.setOnClickListener {
                    this.colorIndex = 6
                    view.setBackgroundColor(resources.getColor(Utils.colorDate(colorIndex!!)))
                    dialog.dismiss()
                }

                val btnColor7 = dialog.findViewById<ImageButton>(R.id.btnColor7)
                btnColor7.setImageDrawable(null)
                btnColor7.setOnClickListener {
                    this.colorIndex = 7
                    view.setBackgroundColor(resources.getColor(Utils.colorDate(colorIndex!!)))
                    dialog.dismiss()
                }

                val btnColor8 = dialog.findViewById<ImageButton>(R.id.btnColor8)
                btnColor8.setImageDrawable(null)
                btnColor8.setOnClickListener {
                    this.colorIndex = 8
                    view.setBackgroundColor(resources.getColor(Utils.colorDate(colorIndex!!)))
                    dialog.dismiss()
                }

                val btnColor9 = dialog.findViewById<ImageButton>(R.id.btnColor9)
                btnColor9.setImageDrawable(null)
                btnColor9.setOnClickListener {
                    this.colorIndex = 9
                    view.setBackgroundColor(resources.getColor(Utils.colorDate(colorIndex!!)))
                    dialog.dismiss()
                }

                val btnColor10 = dialog.findViewById<ImageButton>(R.id.btnColor10)
                btnColor10.setImageDrawable(null)
                btnColor10.setOnClickListener {
                    this.colorIndex = 10
                    view.setBackgroundColor(resources.getColor(Utils.colorDate(colorIndex!!)))
                    dialog.dismiss()
                }
                val btnColor11 = dialog.findViewById<ImageButton>(R.id.btnColor11)
                btnColor11.setImageDrawable(null)
                btnColor11.setOnClickListener {
                    this.colorIndex = 11
                    view.setBackgroundColor(resources.getColor(Utils.colorDate(colorIndex!!)))
                    dialog.dismiss()
                }
                val btnColor12 = dialog.findViewById<ImageButton>(R.id.btnColor12)
                btnColor12.setImageDrawable(null)
                btnColor12.setOnClickListener {
                    this.colorIndex = 12
                    view.setBackgroundColor(resources.getColor(Utils.colorDate(colorIndex!!)))
                    dialog.dismiss()
                }
                val btnColor13 = dialog.findViewById<ImageButton>(R.id.btnColor13)
                btnColor13.setImageDrawable(null)
                btnColor13.setOnClickListener {
                    this.colorIndex = 13
                    view.setBackgroundColor(resources.getColor(Utils.colorDate(colorIndex!!)))
                    dialog.dismiss()
                }
                val btnColor14 = dialog.findViewById<ImageButton>(R.id.btnColor14)
                btnColor14.setImageDrawable(null)
                btnColor14.setOnClickListener {
                    this.colorIndex = 14
                    view.setBackgroundColor(resources.getColor(Utils.colorDate(colorIndex!!)))
                    dialog.dismiss()
                }
                val btnColor15 = dialog.findViewById<ImageButton>(R.id.btnColor15)
                btnColor15.setImageDrawable(null)
                btnColor15.setOnClickListener {
                    this.colorIndex = 15
                    view.setBackgroundColor(resources.getColor(Utils.colorDate(colorIndex!!)))
                    dialog.dismiss()
                }
                val btnColor16 = dialog.findViewById<ImageButton>(R.id.btnColor16)
                btnColor16.setImageDrawable(null)
                btnColor16.setOnClickListener {
                    this.colorIndex = 16
                    view.setBackgroundColor(resources.getColor(Utils.colorDate(colorIndex!!)))
                    dialog.dismiss()
                }
                val btnColor17 = dialog.findViewById<ImageButton>(R.id.btnColor17)
                btnColor17.setImageDrawable(null)
                btnColor17.setOnClickListener {
                    this.colorIndex = 17
                    view.setBackgroundColor(resources.getColor(Utils.colorDate(colorIndex!!)))
                    dialog.dismiss()
                }
                val btnColor18 = dialog.findViewById<ImageButton>(R.id.btnColor18)
                btnColor18.setImageDrawable(null)
                btnColor18.setOnClickListener {
                    this.colorIndex = 18
                    view.setBackgroundColor(resources.getColor(Utils.colorDate(colorIndex!!)))
                    dialog.dismiss()
                }
                val btnColor19 = dialog.findViewById<ImageButton>(R.id.btnColor19)
                btnColor19.setImageDrawable(null)
                btnColor19.setOnClickListener {
                    this.colorIndex = 19
                    view.setBackgroundColor(resources.getColor(Utils.colorDate(colorIndex!!)))
                    dialog.dismiss()
                }
                val btnColor20 = dialog.findViewById<ImageButton>(R.id.btnColor20)
                btnColor20.setImageDrawable(null)
                btnColor20.setOnClickListener {
                    this.colorIndex = 20
                    view.setBackgroundColor(resources.getColor(Utils.colorDate(colorIndex!!)))
                    dialog.dismiss()
                }

                // Marks the current selection; an index outside 1 to 20 leaves no button marked.
                when (colorIndex) {
                    1 -> btnColor1.setImageDrawable(resources.getDrawable(R.drawable.ic_check))
                    2 -> btnColor2.setImageDrawable(resources.getDrawable(R.drawable.ic_check))
                    3 -> btnColor3.setImageDrawable(resources.getDrawable(R.drawable.ic_check))
                    4 -> btnColor4.setImageDrawable(resources.getDrawable(R.drawable.ic_check))
                    5 -> btnColor5.setImageDrawable(resources.getDrawable(R.drawable.ic_check))
                    6 -> btnColor6.setImageDrawable(resources.getDrawable(R.drawable.ic_check))
                    7 -> btnColor7.setImageDrawable(resources.getDrawable(R.drawable.ic_check))
                    8 -> btnColor8.setImageDrawable(resources.getDrawable(R.drawable.ic_check))
                    9 -> btnColor9.setImageDrawable(resources.getDrawable(R.drawable.ic_check))
                    10 -> btnColor10.setImageDrawable(resources.getDrawable(R.drawable.ic_check))
                    11 -> btnColor11.setImageDrawable(resources.getDrawable(R.drawable.ic_check))
                    12 -> btnColor12.setImageDrawable(resources.getDrawable(R.drawable.ic_check))
                    13 -> btnColor13.setImageDrawable(resources.getDrawable(R.drawable.ic_check))
                    14 -> btnColor14.setImageDrawable(resources.getDrawable(R.drawable.ic_check))
                    15 -> btnColor15.setImageDrawable(resources.getDrawable(R.drawable.ic_check))
                    16 -> btnColor16.setImageDrawable(resources.getDrawable(R.drawable.ic_check))
                    17 -> btnColor17.setImageDrawable(resources.getDrawable(R.drawable.ic_check))
                    18 -> btnColor18.setImageDrawable(resources.getDrawable(R.drawable.ic_check))
                    19 -> btnColor19.setImageDrawable(resources.getDrawable(R.drawable.ic_check))
                    20 -> btnColor20.setImageDrawable(resources.getDrawable(R.drawable.ic_check))
                }
            }
        }
    }

    /**
     * Handles only request code 100 from onClick; launcher results arrive in the permReqLauncher
     * callback instead.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            100 -> {
                // Only the first result is checked, which is WRITE_CALENDAR given the array order
                // used in onClick; a denial or an empty result does nothing.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    presenter?.saveAlarm(etNote!!.text.trim().toString(), calendarDate!!.day, calendarDate!!.month, calendarDate!!.year, 6, 0, 0, colorIndex)
                }
            }
        }
    }

    /**
     * Result code 1 with an empty Intent tells the starter that the save succeeded before the
     * screen closes.
     */
    override fun successSaveAlarm(eventAlarm: EventAlarm) {
        Toast.makeText(applicationContext, getString(R.string.success), Toast.LENGTH_SHORT).show()
        setResult(1, Intent())
        finish()
    }

    /**
     * Same reply as a save, so the starter cannot tell a delete from a save by result code.
     */
    override fun successDeleteAlarm(eventAlarm: EventAlarm) {
        Toast.makeText(applicationContext, getString(R.string.success), Toast.LENGTH_SHORT).show()
        setResult(1, Intent())
        finish()
    }

    /**
     * Called with the loaded note; an empty name leaves a blank field and a "cancel" label, while
     * a stored name gives a "delete" label.
     */
    override fun showDetail(eventAlarm: EventAlarm) {
        detailAlarm = eventAlarm
        etNote!!.setText(eventAlarm.name.toString())
        if (etNote?.text!!.length > 0) {
            btnDelete.text = getString(R.string.delete)
        } else {
            btnDelete.text = getString(R.string.cancel)
        }
    }

    /**
     * Shows the ad only when it has loaded and App.isAdsLoad is true; otherwise it closes at once
     * with RESULT_CANCELED.
     */
    fun displayInterstitial() {
        if (mInterstitialAd != null && App.isAdsLoad == true) {
            mInterstitialAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdClicked() {
                    // Called when a click is recorded for an ad.

                }

                // The flag is cleared after one ad is dismissed, so later back presses skip the ad
                // until something sets it again. The screen closes after dismissal, or at once when
                // the ad fails to show, not when the ad appears.
                override fun onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    App.isAdsLoad = false
                    val returnIntent = Intent()
                    setResult(RESULT_CANCELED, returnIntent)
                    finish()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    setResult(RESULT_CANCELED, Intent())
                    finish()
                }

                override fun onAdImpression() {
                    // Called when an impression is recorded for an ad.

                }

                override fun onAdShowedFullScreenContent() {
                    // Called when ad is shown.

                }
            }
            // show returns immediately; the screen finishes later from the dismiss or failure
            // callback.
            mInterstitialAd!!.show(this)
        } else {
            setResult(RESULT_CANCELED, Intent())
            finish()
        }
    }

    /**
     * super is not called, so the back press closes the screen only through displayInterstitial's
     * finish calls.
     */
    override fun onBackPressed() {
        displayInterstitial()
    }
}
