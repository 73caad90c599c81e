package com.bralerio.antsports.model.home

//国家代码
data class CountryInfoVo(
    val result: Int = 0,
    val data: List<CountryInfoVoData>?,
    val message: String = "",
    val outString: String = ""
)
