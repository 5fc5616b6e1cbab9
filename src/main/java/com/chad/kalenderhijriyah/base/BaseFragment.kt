/*
 * Base fragment that caches its host as a BaseActivity to forward titles to the toolbar. The cache
 * is cleared on detach, so the next host is read again.
 */
package com.chad.kalenderhijriyah.base

import androidx.fragment.app.Fragment

open class BaseFragment : Fragment() {

    protected var dActivity: BaseActivity? = null

    protected fun setTitle(text: String?) {
        if (isAdded) {
            getdActivity()!!.setTitle(text!!)
        }
    }

    fun getdActivity() : BaseActivity? {
        if (dActivity == null) {
            dActivity = activity as BaseActivity?
        }

        return dActivity
    }

    override fun onDetach() {
        super.onDetach()
        dActivity = null
    }
}
