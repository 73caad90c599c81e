package com.bralerio.antsports.service.webservice

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Plain response envelope: status "1" is success, anything else carries an error code and message.
 */
open class BaseVo<DATA, ERROR> : Serializable {
    @SerializedName("status")
    var status: String? = null

    @SerializedName("errorCode")
    var errorCode: String? = null

    @SerializedName("errorMessage")
    var errorMessage: String? = null

    @SerializedName("data")
    var data: DATA? = null

    @SerializedName("error")
    var error: ERROR? = null
}
