/*
 * Single no-argument callback for a cell click.
 */
package com.chad.kalenderhijriyah.base

interface CellClickListener {
    fun onCellClickListener()
}
