/*
 * Shows a fixed list of three dzikir categories in a RecyclerView with a banner ad, and opens the
 * detail screen for the tapped row. onCreate builds the adapter and sets this activity as its
 * click listener before it creates the presenter. The presenter's onCreate calls back into
 * initView and initListener, so the adapter must already exist by then. A tap in the adapter
 * reaches onItemClick, which passes the row position on unchanged as the index the detail screen
 * receives.
 */
package com.chad.kalenderhijriyah.feature.dzikirpagipetang.menu

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.kalenderhijriyah.R
import com.chad.kalenderhijriyah.base.BaseActivity
import com.chad.kalenderhijriyah.feature.dzikirpagipetang.detail.activity.ActivityDetailActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

class DzikirMenuActivity : BaseActivity(), DzikirMenuView, DzikirMenuAdapter.ItemClickListener {

    object Start {

        /**
         * Starts this screen from any context and attaches no extras.
         */
        fun execute(context: Context) {
            context.startActivity(Intent(context, DzikirMenuActivity::class.java))
        }
    }

    private var rvList: RecyclerView? = null
    private lateinit var adapter: DzikirMenuAdapter

    lateinit var presenter: DzikirMenuPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dzikir_pagi_petang_menu)
        title = "Kumpulan Dzikir"
        setDisplayHome(true)

        // Must be created before the presenter, because presenter.onCreate calls initView, which
        // fills this lateinit adapter; reading it before assignment would throw.
        adapter = DzikirMenuAdapter(this)
        adapter.setClickListener(this)

        // The activity is passed in twice, once as the presenter's view and once as its context.
        presenter = DzikirMenuPresenter(this)
        presenter.onCreate(this)
    }

    override fun initView() {
        findViewById<ImageView>(R.id.ivIcon).visibility = View.GONE
        findViewById<ImageButton>(R.id.ibSetting).visibility = View.GONE

        val mAdView = findViewById<AdView>(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

        // The order here fixes positions 0, 1 and 2, which onItemClick forwards as they are, so
        // reordering changes which detail each row opens.
        var list = arrayOf("Dzikir Pagi", "Dzikir Petang", "Dzikir Setelah Sholat").toList()
        adapter.addAll(list)

        rvList = findViewById(R.id.rvList)
        rvList?.layoutManager = LinearLayoutManager(this)
        rvList?.adapter = adapter
        rvList?.setHasFixedSize(false)
        rvList?.isNestedScrollingEnabled = false
    }

    override fun initListener() {

    }

    /**
     * position is the adapter position, e.g. tapping the third row ("Dzikir Setelah Sholat")
     * passes 2.
     */
    override fun onItemClick(view: View, position: Int) {
        ActivityDetailActivity.Start.execute(this, position)
    }
}
