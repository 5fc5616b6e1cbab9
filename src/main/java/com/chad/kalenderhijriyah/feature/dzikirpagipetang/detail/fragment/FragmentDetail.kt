/*
 * Shows a single Dzikir record that arrives as a JSON string in the fragment arguments, together
 * with an index that picks the layout. newInstance packs both values into a Bundle. onCreateView
 * reads them back and builds a FragmentDetailPresenter, which calls initView and initListener and
 * then parses the JSON and calls showData. That order matters because showData writes to lateinit
 * views and strings that only initView assigns.
 */
package com.chad.kalenderhijriyah.feature.dzikirpagipetang.detail.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.chad.kalenderhijriyah.R
import com.chad.kalenderhijriyah.base.BaseFragment
import com.chad.kalenderhijriyah.models.Dzikir

class FragmentDetail : BaseFragment(), FragmentDetailView {

    private lateinit var data: String
    private var index = 0
    private lateinit var presenter: FragmentDetailPresenter
    private lateinit var tvJudul: TextView
    private lateinit var tvDibaca: TextView
    private lateinit var tvArab1: TextView
    private lateinit var tvLatin1: TextView
    private lateinit var tvArti1: TextView
    private lateinit var tvArab2: TextView
    private lateinit var tvLatin2: TextView
    private lateinit var tvArti2: TextView
    private lateinit var tvFaedah: TextView

    private lateinit var aghzal: String
    private lateinit var aghzalLatin: String
    private lateinit var basmallah: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dzikir_pagi_petang_fragment, container, false)

        data = arguments?.getString("data").toString()
        // getInt gives 0 when the key is absent, and the !! throws only when the fragment has no
        // arguments at all.
        index = arguments?.getInt("index", 0)!!

        presenter = FragmentDetailPresenter(this)
        presenter.onAttach(getdActivity()!!)
        presenter.onCreateView(view)

        // This call must come after presenter.onCreateView, because showData depends on the
        // bindings and header strings made in initView.
        presenter.getData(data)

        return view
    }

    override fun showData(dzikir: Dzikir) {

        tvJudul.text = dzikir.judul
        tvDibaca.text = "Dibaca ${dzikir.dibaca}X"

        // Indexes 0 and 1 use the first layout, where tvLatin1 and tvLatin2 are hidden for every
        // id. In that layout the id only decides whether tvArab1 shows a header line.
        if (index == 0 || index == 1) {

            // Only id 1 fills tvArti1, using the aghzalLatin text wrapped in quotes. Ids 2 to 4
            // show just the basmallah header.
            if (dzikir.id == 1) {
                tvArti1.visibility = View.VISIBLE
                tvLatin2.visibility = View.GONE
                tvArab1.visibility = View.VISIBLE
                tvArab1.text = aghzal
                tvLatin1.visibility = View.GONE
                tvArti1.text =
                    "\"${aghzalLatin + "\"".replace("\r", "").replace("\n", "")}"
            } else if (dzikir.id == 2 || dzikir.id == 3 || dzikir.id == 4) {
                tvArab1.visibility = View.VISIBLE
                tvArab1.text = basmallah
                tvLatin1.visibility = View.GONE
                tvArti1.visibility = View.GONE
                tvLatin2.visibility = View.GONE
            } else {
                tvArab1.visibility = View.GONE
                tvLatin1.visibility = View.GONE
                tvArti1.visibility = View.GONE
                tvLatin2.visibility = View.GONE
            }

            // Line breaks are stripped so the text runs on, for example "a\nb" becomes "ab".
            tvArab2.text = dzikir.arab.toString().replace("\n", "").replace("\r", "")
            // The closing quote is added before the breaks are stripped, so an arti of x\ny is
            // shown as "xy" in quotes.
            tvArti2.text =
                "\"${(dzikir.arti + "\"").replace("\n", "").replace("\r", "")}"

        } else {
            // Every other index always shows the latin line and the meaning. Ids 11 to 13 also get
            // the basmallah header in tvArab1.
            if (dzikir.id == 11 || dzikir.id == 12 || dzikir.id == 13) {
                tvArab1.visibility = View.VISIBLE
                tvArab1.text = basmallah
                tvLatin1.visibility = View.GONE
                tvLatin2.visibility = View.VISIBLE
                tvArti1.visibility = View.GONE
                tvArti2.visibility = View.VISIBLE
            } else {
                tvArab1.visibility = View.GONE
                tvLatin1.visibility = View.GONE
                tvLatin2.visibility = View.VISIBLE
                tvArti1.visibility = View.GONE
                tvArti2.visibility = View.VISIBLE
            }

            tvArab2.text = dzikir.arab.toString().replace("\n", "").replace("\r", "")
            tvLatin2.text = dzikir.latin.toString().replace("\n", "").replace("\r", "")
            tvArti2.text =
                "\"${(dzikir.arti + "\"").replace("\n", "").replace("\r", "")}"
        }

        // The label text is set in both branches, but it is only visible when faedah is non-null.
        if (dzikir.faedah == null) {
            tvFaedah.text = "Faedah : ${dzikir.faedah}"
            tvFaedah.visibility = View.GONE
        } else {
            tvFaedah.text = "Faedah : ${dzikir.faedah}"
            tvFaedah.visibility = View.VISIBLE
        }
    }

    override fun initView(view: View?) {
        if (view != null) {
            // These header strings are assigned here rather than at declaration, so they exist
            // only after initView has run.
            aghzal = "\u0623\u064e\u0639\u064f\u0648\u0630\u064f \u0628\u0650\u0627\u0644\u0644\u064e\u0651\u0647\u0650 \u0645\u0650\u0646\u0652 \u0627\u0644\u0634\u064e\u0651\u064a\u0652\u0637\u064e\u0627\u0646\u0650 \u0627\u0644\u0631\u064e\u0651\u062c\u0650\u064a\u0645\u0650"
            aghzalLatin = "Aku berlindung kepada Allah dari godaan syaitan yang terkutuk."
            basmallah = "\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u0651\u064e\u0647\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u064e\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0645\u0650"

            // Each lookup assumes the inflated layout contains these ids. Otherwise findViewById
            // returns null and the lateinit assignment fails.
            tvJudul = view.findViewById(R.id.tvJudul)
            tvDibaca = view.findViewById(R.id.tvDibaca)
            tvArab1 = view.findViewById(R.id.tvArab1)
            tvLatin1 = view.findViewById(R.id.tvLatin1)
            tvArti1 = view.findViewById(R.id.tvArti1)
            tvArab2 = view.findViewById(R.id.tvArab2)
            tvLatin2 = view.findViewById(R.id.tvLatin2)
            tvArti2 = view.findViewById(R.id.tvArti2)
            tvFaedah = view.findViewById(R.id.tvFaedah)

        }

    }

    override fun initListener() {

    }

    companion object {
        /**
         * The values go through arguments rather than fields, so the framework restores them when
         * it recreates the fragment. data must be JSON that Gson can map onto Dzikir.
         */
        fun newInstance(data: String, index: Int): FragmentDetail {
            val bundle = Bundle()
            bundle.putString("data", data)
            bundle.putInt("index", index)
            val fragment = FragmentDetail()
            fragment.arguments = bundle
            return fragment
        }
    }
}
