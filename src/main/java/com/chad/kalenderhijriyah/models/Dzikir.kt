/*
 * Gson model of one record, each field read from the JSON key in its SerializedName annotation.
 * Expose marks the field for Gson's expose-only filtering when that is turned on. All fields are
 * nullable and stay null for missing keys.
 */
package com.chad.kalenderhijriyah.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Dzikir {

    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("judul")
    @Expose
    var judul: String? = null

    @SerializedName("arab")
    @Expose
    var arab: String? = null

    @SerializedName("latin")
    @Expose
    var latin: String? = null

    @SerializedName("arti")
    @Expose
    var arti: String? = null

    @SerializedName("dibaca")
    @Expose
    var dibaca: String? = null

    @SerializedName("faedah")
    @Expose
    var faedah: String? = null

    @SerializedName("surah")
    @Expose
    var surah: String? = null
}
