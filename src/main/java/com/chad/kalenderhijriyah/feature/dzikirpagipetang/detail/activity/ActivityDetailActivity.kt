/*
 * Shows a swipeable set of dzikir entries picked by an integer index from the launching Intent: 0
 * gives "Dzikir Pagi", 1 gives "Dzikir Petang", and any other value gives "Dzikir Setelah Sholat".
 * onCreate hands control to the presenter, which calls back initView and initListener, reads the
 * matching list and returns it through showData, where each entry becomes one pager page.
 */
package com.chad.kalenderhijriyah.feature.dzikirpagipetang.detail.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.chad.kalenderhijriyah.R
import com.chad.kalenderhijriyah.base.BaseActivity
import com.chad.kalenderhijriyah.feature.dzikirpagipetang.detail.fragment.FragmentDetail
import com.chad.kalenderhijriyah.models.Dzikir
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.gson.Gson
import me.relex.circleindicator.CircleIndicator3

class ActivityDetailActivity : BaseActivity(), ActivityDetailView {
    lateinit var presenter: ActivityDetailPresenter

    private lateinit var pager: ViewPager2
    private lateinit var indicator: CircleIndicator3

    private var index: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dzikir_pagi_petang)

        setDisplayHome(true)

        // A missing extra defaults to 0, so an Intent without "index" opens the first set.
        index = intent.getIntExtra("index", 0)

        // The presenter's getData picks its asset file from this same index, so the titles here
        // and the file names there must stay in step.
        when (index) {
            0 -> title = "Dzikir Pagi"
            1 -> title = "Dzikir Petang"
            else -> title = "Dzikir Setelah Sholat"
        }

        // The order matters: presenter.onCreate stores the context that getData dereferences with
        // !!, so getData must come after it.
        presenter = ActivityDetailPresenter(this)
        presenter.onCreate(this)
        presenter.getData(index)
    }

    /**
     * Each Dzikir is turned into a JSON string with Gson and passed with the index to
     * FragmentDetail.newInstance, giving one fragment per entry in list order; an empty list gives
     * a pager with no pages.
     */
    override fun showData(data: List<Dzikir>) {
        val gson = Gson()
        val fragments: ArrayList<Fragment> = ArrayList()

        for (i in data.indices) {
            val dzikir = data[i]
            val strObj: String = gson.toJson(dzikir)
            val fragmentDetail = FragmentDetail.newInstance(strObj, index)
            fragments.add(fragmentDetail)
        }

        indicator = findViewById(R.id.indicator)
        pager = findViewById(R.id.vPager)

        val adapter = ActivityDetailAdapter(this, fragments)
        pager.adapter = adapter
        indicator.setViewPager(pager)
    }

    /**
     * Runs when the presenter's onCreate calls it; it hides the icon and settings button, then
     * starts an ad request.
     */
    override fun initView() {
        findViewById<ImageView>(R.id.ivIcon).visibility = View.GONE
        findViewById<ImageButton>(R.id.ibSetting).visibility = View.GONE

        val mAdView = findViewById<AdView>(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
    }

    override fun initListener() {
    }

    object Start {
        /**
         * Stores the index under the "index" key that onCreate reads back.
         */
        fun execute(context: Context, index: Int) {
            val starter = Intent(context, ActivityDetailActivity::class.java).apply {
                putExtra("index", index)
            }

            context.startActivity(starter)
        }
    }
}
