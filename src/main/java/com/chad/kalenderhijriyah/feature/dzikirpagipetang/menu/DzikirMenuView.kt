/*
 * View contract for the dzikir menu screen, adding nothing beyond BaseView.
 */
package com.chad.kalenderhijriyah.feature.dzikirpagipetang.menu

import com.chad.kalenderhijriyah.base.BaseView

interface DzikirMenuView : BaseView {

}
