/*
 * Lists every Doa from the bundled asset in a RecyclerView and opens the detail screen for a
 * tapped row. The adapter is created and wired to this activity before presenter.onCreate, because
 * initView attaches it to the RecyclerView. getData then fills the adapter through showData. A
 * row's position is passed on as the detail index, and it matches because both screens parse the
 * same file in the same order.
 */
package com.chad.kalenderhijriyah.feature.doa.list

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
import com.chad.kalenderhijriyah.feature.doa.detail.DoaDetailActivity
import com.chad.kalenderhijriyah.models.Doa
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

class DoaActivity : BaseActivity(), DoaView, DoaAdapter.ItemClickListener {

    private lateinit var adapter: DoaAdapter
    private lateinit var presenter: DoaPresenter
    private lateinit var rvList: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.doa_menu)
        setTitle("Kumpulan Doa")
        setDisplayHome(true)
        // This must come before presenter.onCreate. initView reads the adapter field, and it would
        // throw if that field were still uninitialised.
        adapter = DoaAdapter(this)
        adapter.setClickListener(this)
        presenter = DoaPresenter(this)
        presenter.onCreate(this)
        presenter.getData()
    }

    /**
     * Empties the adapter, adds the parsed list in file order, and redraws all rows. Row position
     * therefore equals list index.
     */
    override fun showData(data: List<Doa>) {
        adapter.clear()
        adapter.addAll(data)
        adapter.notifyDataSetChanged()
    }


    override fun initView() {
        findViewById<ImageView>(R.id.ivIcon).visibility = View.GONE
        findViewById<ImageButton>(R.id.ibSetting).visibility = View.GONE

        val mAdView: AdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

        rvList = findViewById(R.id.rvList)
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.adapter = adapter
        rvList.setHasFixedSize(false)
        rvList.isNestedScrollingEnabled = false
    }

    override fun initListener() {

    }

    /**
     * Only clicks on the llRoot row container open the detail screen. A null view throws here.
     */
    override fun onItemClick(view: View?, position: Int) {
        when (view!!.id) {
            R.id.llRoot -> DoaDetailActivity.Start.execute(this, position)
        }
    }


    object Start {

        /**
         * Starts this list screen.
         */
        fun execute(context: Context, index: Int) {
            val intent = Intent(context, DoaActivity::class.java)
            intent.putExtra("index", index)
            context.startActivity(intent)
        }
    }
}
