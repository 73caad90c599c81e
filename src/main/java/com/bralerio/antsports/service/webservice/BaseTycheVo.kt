/*
 * A Gson-mapped response envelope shaped like BaseMVo but read from the externaldata, externalcode
 * and externalmessage keys. Any field missing from the JSON stays null.
 */
package com.bralerio.antsports.service.webservice

import com.google.gson.annotations.SerializedName

import java.io.Serializable

open class BaseTycheVo<DATA>() : Serializable
{
    @SerializedName("externaldata")
    var externaldata: DATA? = null

    @SerializedName("externalcode")
    var externalcode: Int? = null

    @SerializedName("errorcode")
    var errorcode: String? = null

    @SerializedName("externalerrorcode")
    var externalerrorcode: String? = null

    @SerializedName("externalmessage")
    var externalmessage: String? = null
}
