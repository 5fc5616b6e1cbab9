/*
 * Gson model of one record whose fields map to the JSON keys named in SerializedName. Every field
 * is nullable, so keys missing from the JSON stay null.
 */
package com.chad.kalenderhijriyah.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Doa {
    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("arab")
    @Expose
    var arab: String? = null

    @SerializedName("latin")
    @Expose
    var latin: String? = null

    @SerializedName("arti")
    @Expose
    var arti: String? = null

    @SerializedName("fav")
    @Expose
    var fav: String? = null
}
