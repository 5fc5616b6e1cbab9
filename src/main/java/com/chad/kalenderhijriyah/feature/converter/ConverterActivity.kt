/*
 * Converts a date chosen on three spinners between the Umm al-Qura Hijri calendar and the
 * Gregorian one, and shows the text Utils returns in tvResult. sConvert picks the direction.
 * init() reloads the month and year lists for that direction, and the shared month/year listener
 * rebuilds the day list to the month's length. The field i carries the chosen day index across
 * those rebuilds, so a day survives a month change when it fits. The presenter calls initView,
 * which ends in init(), before initListener, so the first result is computed before any listener
 * exists.
 */
package com.chad.kalenderhijriyah.feature.converter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import com.chad.kalenderhijriyah.R
import com.chad.kalenderhijriyah.base.BaseActivity
import com.chad.kalenderhijriyah.feature.mainnew.MainNewActivity
import com.chad.kalenderhijriyah.helper.UmmAlQuraCalendar
import com.chad.kalenderhijriyah.helper.Utils
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import java.util.Calendar

class ConverterActivity : BaseActivity(), ConverterView {

    /**
     * Direction of conversion: 0 reads the spinners as a Hijri date, 1 as a Gregorian one; onClick
     * toggles it.
     */
    var sConvert: Int = 0
    /**
     * Backing arrays for the day and year spinners; each rebuild replaces them with a new array
     * rather than resizing.
     */
    var date: Array<Int?> = arrayOfNulls(0)
    var year: Array<Int?> = arrayOfNulls(0)
    /**
     * Zero-based index of the last chosen day, set by the day listener and init(), and reapplied
     * after the day list is rebuilt.
     */
    var i: Int = 0

    var presenter: ConverterPresenter? = null

    var spDate: Spinner? = null
    var spMonth: Spinner? = null
    var spYear: Spinner? = null
    var tvLabel: TextView? = null
    var tvResult: TextView? = null

    /**
     * Spinner positions 0..11 reach the listener and result() as Hijri months 1..12.
     */
    var monthHijri = arrayOf("Muharram", "Shafar", "Rabiul Awal", "Rabiul Akhir", "Jumadil Awal", "Jumadil Akhir",
            "Rajab", "Sya'ban", "Ramadhan", "Syawal", "Dzulkaiddah", "Dzulhijjah")

    /**
     * Positions 0..11 are passed unchanged, matching java.util.Calendar's zero-based months.
     */
    var monthMasehi = arrayOf("Januari", "Februari", "Maret", "April", "Mei", "Juni",
            "Juli", "Agustus", "September", "Oktober", "November", "Desember")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.converter)
        setTitle("Konversi")
        setDisplayHome(true)

        presenter = ConverterPresenter(this)
        presenter?.onCreate(this)
    }

    override fun initView() {
        findViewById<ImageView>(R.id.ivIcon).visibility = View.GONE
        findViewById<ImageButton>(R.id.ibConvert).visibility = View.GONE
        findViewById<ImageButton>(R.id.ibSetting).visibility = View.GONE

        val mAdView = findViewById<AdView>(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

        spDate = findViewById(R.id.spDate)
        spMonth = findViewById(R.id.spMonth)
        spYear = findViewById(R.id.spYear)
        tvLabel = findViewById(R.id.tvLabel)
        tvResult = findViewById(R.id.tvResult)

        var t = 0
        date = arrayOfNulls(31)
        // The index is read before ++t runs, so slot t gets t + 1 and the 31 slots hold days
        // 1..31.
        while (t < 31) {
            date[t] = ++t
        }

        var j = 0
        year = arrayOfNulls(300)
        while (j < 300) {
            year[j] = j + 1300
            j++
        }

        // Today's Hijri day as a zero-based index, e.g. day 15 becomes 14, kept for later day-list
        // rebuilds.
        i = UmmAlQuraCalendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1

        val sd = ArrayAdapter(this,
                android.R.layout.simple_spinner_item, date)
        sd.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spDate?.adapter = sd

        init()
    }

    override fun initListener() {
        spMonth!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Hijri branch: UmmAlQuraCalendar is built with months counted from 1, hence
                // position + 1.
                if (sConvert == 0) {
                    val m = (spMonth?.selectedItemPosition as Int) + 1
                    val y = spYear?.selectedItem as Int

                    val max = UmmAlQuraCalendar(y, m, 1)

                    val i = max.getActualMaximum(Calendar.DAY_OF_MONTH)
                    var t = 0
                    date = arrayOfNulls(i)
                    while (t < i) {
                        date[t] = ++t
                    }

                    val sd = ArrayAdapter(this@ConverterActivity,
                            android.R.layout.simple_spinner_item, date)
                    sd.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    spDate?.setAdapter(sd)

                    // Keeps the remembered day if the new month has it, else falls back to day 1;
                    // e.g. index 29 (day 30) in a 29-day month selects day 1.
                    if (this@ConverterActivity.i < i)
                        spDate!!.setSelection(this@ConverterActivity.i)
                    else
                        spDate!!.setSelection(0)
                } else {
                    // Gregorian branch: java.util.Calendar months are zero-based, so the position
                    // is used as is; e.g. position 1 in 2024 gives February with 29 days.
                    val m = spMonth?.selectedItemPosition as Int
                    val y = spYear?.selectedItem as Int

                    val max = Calendar.getInstance()
                    max.set(y, m, 1)

                    val i = max.getActualMaximum(Calendar.DAY_OF_MONTH)
                    var t = 0
                    date = arrayOfNulls(i)
                    while (t < i) {
                        date[t] = ++t
                    }

                    val sd = ArrayAdapter(this@ConverterActivity,
                            android.R.layout.simple_spinner_item, date)
                    sd.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    spDate?.setAdapter(sd)

                    if (this@ConverterActivity.i < i)
                        spDate!!.setSelection(this@ConverterActivity.i)
                    else
                        spDate!!.setSelection(0)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
        // The month's length also follows the year, as February or a Hijri month does.
        spYear!!.onItemSelectedListener = spMonth!!.onItemSelectedListener

        // Records each day choice so a month or year change can restore it.
        spDate!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                i = position
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
    }

    /**
     * Rebuilds the month and year spinners for the current direction, and the day list for their
     * month with today's day selected, then shows a result at once.
     */
    fun init() {
        if (sConvert == 0) {
            tvLabel!!.text = "Hijriyah ke Masehi"

            val cal = UmmAlQuraCalendar.getInstance()

            // Picks today's day on the current day list; once the month changes, the listener
            // rebuilds the list and reselects it through i.
            spDate!!.setSelection(cal.get(Calendar.DAY_OF_MONTH) - 1)

            val sd = ArrayAdapter(this,
                    android.R.layout.simple_spinner_item, monthHijri)
            sd.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spMonth?.adapter = sd
            spMonth?.setSelection(cal.get(Calendar.MONTH) - 1)

            var i = 0
            // Hijri years 1300..1599, so a year's position is year − 1300; e.g. 1445 is position
            // 145.
            year = arrayOfNulls(300)
            while (i < 300) {
                year[i] = i + 1300
                i++
            }

            val sdYear = ArrayAdapter(this,
                    android.R.layout.simple_spinner_item, year)
            sdYear.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spYear?.adapter = sdYear
            spYear?.setSelection(cal.get(Calendar.YEAR) - 1300)
        } else {
            tvLabel!!.text = "Masehi ke Hijriyah"

            val cal = Calendar.getInstance()

            spDate!!.setSelection(cal.get(Calendar.DAY_OF_MONTH) - 1)

            val sd = ArrayAdapter(this,
                    android.R.layout.simple_spinner_item, monthMasehi)
            sd.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spMonth?.adapter = sd
            spMonth?.setSelection(cal.get(Calendar.MONTH))

            var i = 0
            // Gregorian years 1882..2181, so a year's position is year − 1882; e.g. 2024 is
            // position 142.
            year = arrayOfNulls(300)
            while (i < 300) {
                year[i] = i + 1882
                i++
            }

            val sdYear = ArrayAdapter(this,
                    android.R.layout.simple_spinner_item, year)
            sdYear.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spYear?.adapter = sdYear
            spYear?.setSelection(cal.get(Calendar.YEAR) - 1882)
        }

        // The day list follows the new month before result() reads it. The first call comes
        // before the listeners are set and keeps the 31-day list.
        i = spDate!!.selectedItemPosition
        spMonth!!.onItemSelectedListener?.onItemSelected(spMonth, null, spMonth!!.selectedItemPosition, 0)
        result()
    }

    /**
     * btnSwitch flips sConvert and rebuilds every list through init(), which also shows a new
     * result; btnConvert only recomputes from the current selections.
     */
    fun onClick(v: View) {
        when {
            v.id == R.id.btnSwitch -> {
                if (sConvert == 0)
                    sConvert = 1
                else
                    sConvert = 0
                init()
            }
            v.id == R.id.btnConvert -> {
                result()
            }
        }
    }

    /**
     * Reads the day value, month position and year value from the spinners. Hijri months go to
     * Utils as 1..12, Gregorian ones as the zero-based position.
     */
    fun result() {
        val d = spDate?.selectedItem as Int
        val m = spMonth?.selectedItemPosition as Int
        var y = spYear?.selectedItem as Int

        // Only the Gregorian list reaches 1882, its first entry, since Hijri years stop at 1599;
        // that year is sent as 1883.
        if (y == 1882) {
            y = 1883
        }

        if (sConvert == 0) {
            val mT = m + 1

            tvResult?.text = Utils.hijriahToMasehiLong2(y, mT, d)
        } else {
            tvResult?.text = Utils.masehiToHijriyahLong2(y, m, d)
        }
    }

    /**
     * Opens this screen with an explicit intent started from the given context.
     */
    object Start {
        fun execute(mainActivity: MainNewActivity, context: Context) {
            context.startActivity(Intent(context, ConverterActivity::class.java))
        }
    }
}
