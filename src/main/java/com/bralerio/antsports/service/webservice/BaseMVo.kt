/*
 * A Gson-mapped response envelope with a generic data payload, a numeric code, error codes and a
 * message. Every field is nullable and stays null when its key is absent from the JSON.
 */
package com.bralerio.antsports.service.webservice

import com.google.gson.annotations.SerializedName

import java.io.Serializable

open class BaseMVo<DATA>() : Serializable
{
    @SerializedName("data")
    var data: DATA? = null

    @SerializedName("code")
    var code: Int? = null

    @SerializedName("errorcode")
    var errorcode: String? = null

    @SerializedName("externalerrorcode")
    var externalerrorcode: String? = null

    @SerializedName("message")
    var message: String? = null
}
