/*
 * Pairs live stats and live card responses, each in a BaseTycheVo wrapper; both fields are var, so
 * either can be replaced.
 */
package com.bralerio.antsports.model.home

import com.bralerio.antsports.service.webservice.BaseTycheVo

data class FBLiveAllDataVo(var fbLiveStatsVo: BaseTycheVo<FBLiveStatsVo>,
                            var fbLiveCardVo: BaseTycheVo<FBLiveCardVo>)
