/*
 * Shows one Doa entry, picked by the "index" extra of the launching intent, in four text views
 * (name, arab, latin and arti). In onCreate the layout is inflated first, then presenter.onCreate
 * calls back into initView, which binds the lateinit views. getData then pushes the parsed entry
 * into showData. Start.execute builds the intent that carries the index this screen reads.
 */
package com.chad.kalenderhijriyah.feature.doa.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import com.chad.kalenderhijriyah.R
import com.chad.kalenderhijriyah.base.BaseActivity
import com.chad.kalenderhijriyah.models.Doa
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

class DoaDetailActivity : BaseActivity(), DoaDetailView {

    private lateinit var presenter: DoaDetailPresenter
    private lateinit var tvName: TextView
    private lateinit var tvArab: TextView
    private lateinit var tvLatin: TextView
    private lateinit var tvArti: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.doa_detail)
        setTitle("Kumpulan Doa")
        setDisplayHome(true)
        // The presenter must receive the context through onCreate before getData runs, because
        // getData dereferences it with !!. onCreate also triggers initView, so the lateinit text
        // views are bound before showData touches them.
        presenter = DoaDetailPresenter(this)
        presenter.onCreate(this)
        // If the extra is missing, the index falls back to 0, so the first entry of doa.json is
        // shown. An index past the end of the list makes the presenter throw.
        presenter.getData(intent.getIntExtra("index", 0))
    }

    /**
     * Copies the four fields straight into the views. It is only safe after initView has bound
     * them, or a lateinit exception follows.
     */
    override fun showData(doa: Doa) {
        tvName.text = doa.name
        tvArab.text = doa.arab
        tvLatin.text = doa.latin
        tvArti.text = doa.arti
    }

    /**
     * Hides the shared header icon and settings button for this screen, starts a banner ad load,
     * and binds the text views.
     */
    override fun initView() {
        findViewById<ImageView>(R.id.ivIcon).visibility = View.GONE
        findViewById<ImageButton>(R.id.ibSetting).visibility = View.GONE

        val mAdView: AdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

        tvName = findViewById(R.id.tvName)
        tvArab = findViewById(R.id.tvArab)
        tvLatin = findViewById(R.id.tvLatin)
        tvArti = findViewById(R.id.tvArti)
    }

    override fun initListener() {

    }

    object Start {

        /**
         * The index must be a position in the list parsed from dzikir/doa.json. The list screen
         * passes the tapped row's position.
         */
        fun execute(context: Context, index: Int) {
            val intent = Intent(context, DoaDetailActivity::class.java)
            intent.putExtra("index", index)
            context.startActivity(intent)
        }
    }

}
