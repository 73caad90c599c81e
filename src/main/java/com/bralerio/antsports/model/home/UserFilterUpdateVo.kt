/*
 * Groups deviceid, filtertype, switchs and three integer filters, each with a default value.
 */
package com.bralerio.antsports.model.home

data class UserFilterUpdateVo(
    val deviceid: String = "",
    val filtertype: Int = 0,
    val switchs: Int = 0,
    val filter1: Int = 0,
    val filter2: Int = 0,
    val filter3: Int = 0
)
