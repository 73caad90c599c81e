/*
 * Handles a freshly loaded season list by choosing a default season in the shared UserUtil state,
 * then requests data for the current analysis page using whatever season ID UserUtil now holds.
 */
package com.bralerio.antsports.view

import com.bralerio.antsports.model.home.AnaSeasonVoData
import com.bralerio.antsports.util.UserUtil

internal fun updateSeasonModel(
    it: List<AnaSeasonVoData>,
    model: MainViewModel
) {
    //未手动选择赛季时，默认使用第一个赛季
    if (!UserUtil.TAG_ANA_SEASON_ID_PICKER_TAG && it.isNotEmpty())
        UserUtil.TAG_ANA_SEASON_ID = it.get(0).seasonID.toString()
    //赛季为空时，回传首页防呆
    if (it.isEmpty()) {
        // An empty list leaves the previous season ID untouched, and the request below still runs
        // with it.
        UserUtil.TAG_ANA_PAGE_MENU_BACK_TEXT = ""
        UserUtil.TAG_ANA_PAGE_MENU_BACK_TAG = true
    }
    // Any page type other than these three strings triggers no request at all.
    when (UserUtil.TAG_ANA_PAGE_TYPE) {
        "MY_TEAMS" -> {
            model.getAnaTeamsInfoModel(
                UserUtil.TAG_ANA_SPORT_KIND_ID,
                UserUtil.TAG_ANA_COMPETITION_ID,
                UserUtil.TAG_ANA_SEASON_ID,
                UserUtil.TAG_ANA_TEAMS_FILED
            )
        }
        "MY_POINTS" -> {
            //排名
            model.getAnaLeaderboardModel(
                UserUtil.TAG_ANA_SPORT_KIND_ID,
                UserUtil.TAG_ANA_COMPETITION_ID,
                UserUtil.TAG_ANA_SEASON_ID
            )
        }
        "MY_PLAYERS" -> {
            //队员
            model.getAnaPlayersInfoModel(
                UserUtil.TAG_ANA_SPORT_KIND_ID,
                UserUtil.TAG_ANA_COMPETITION_ID,
                UserUtil.TAG_ANA_SEASON_ID,
                UserUtil.TAG_ANA_PLAYER_FILED
            )
        }
    }
}
