package com.bralerio.antsports.model.home

//傳遞到伺服器的資料
data class ContacctAlertUpdateDetailVo (
    val sportkindid: Int = 0,
    val filter1: Int = 0,
    val filter2: Int = 0,
    val filter3: Int = 0,
    val filter4: Int = 0,
    val deviceid: String = "",
    val filter5: Int = 0,
    val filter6: Int = 0,
    val switchs: Int = 0
)
