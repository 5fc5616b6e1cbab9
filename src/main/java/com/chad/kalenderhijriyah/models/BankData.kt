/*
 * Declares an empty class with no fields or methods.
 */
package com.chad.kalenderhijriyah.models

class BankData {
}
