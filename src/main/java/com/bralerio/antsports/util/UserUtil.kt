/*
 * Holds process-wide mutable state in a single object that any caller can read or overwrite
 * directly: connection settings, page and filter flags, analysis and news selections, the
 * signed-in user's details, and per-group filter values. Nothing is persisted here, so all values
 * fall back to their defaults when the process restarts. `clear` touches only one field.
 */
package com.bralerio.antsports.util

object UserUtil {
    //user config
    var ipConfig: String? = null
    var ipConfigTag: String? = null
    var selectProfilePage: String? = null
    var profile: String? = null
    /**
     * Starts as an empty string rather than null, so readers get "" until something assigns it.
     */
    var versionNameBuild: String = ""
    var TAG_FILTER_BUTTON_IMAGE = false
    var TAG_FILTER_BOOLAEN = false
    var TAG_GAME_TYPE = 0
    var TAG_COMPETITION_FILTER_TAG = false
    var TAG_PROFILE_EDIT_TAG = false


    //congif
    var TAG_ANA_SEASON_NAME = "2022-2023"
    var TAG_SPORT_KIND_ID = 1
    var TAG_GAME_DATE = "2022/08/08"
    var TAG_INEARLY_DAY = 1
    var TAG_ALL_DAY = "2022/08/08"
    var TAG_ANA_SPORT_KIND_ID = "1"
    var TAG_ANA_CATEGORY_ID = 1
    var TAG_ANA_COUNTRY_ID = 1
    /**
     * Competition id is a String while category and country ids are Int, so comparisons must match
     * each field's type.
     */
    var TAG_ANA_COMPETITION_ID = "82"
    /**
     * These season fields stay empty until a selection assigns them.
     */
    var TAG_ANA_SEASON_ID = ""
    var TAG_ANA_SEASON_ID_TEXT = ""
    var TAG_ANA_SEASON_ID_PICKER_ID = ""
    var TAG_ANA_SEASON_ID_PICKER_TAG = false
    var TAG_ANA_COMPETITION_ID_POSITION = 0
    var TAG_ANA_TITLE_POSITION = 0
    var TAG_ANA_POINT_FILED = "goals"
    var TAG_ANA_PLAYER_FILED = "goals"
    var TAG_ANA_TEAMS_FILED = "goals"
    var TAG_ANA_PAGE_TYPE = "MY_POINTS"
    var TAG_ANA_PAGE_TYPE_NAME = "my_points"
    var TAG_ANA_PAGE_TYPE_NO = 0
    var TAG_ANA_PAGE_MENU_TYPE = "国际"
    var TAG_ANA_PAGE_MENU_BACK_ID = "0"
    var TAG_ANA_PAGE_MENU_BACK_TAG = false
    var TAG_ANA_PAGE_MENU_BACK_TEXT = ""
    var TAG_ANA_MENU_API = false
    var TAG_ANA_MENU_API_POINT = false

    var TAG_NEWS_SPORT_KIND_ID = "1"
    var TAG_NEWS_COMPETITION_ID = "0"
    var TAG_NEWS_BANNER_URL: String = ""
    var TAG_NEWS_GET_INFO_ID: String = "0"

    var TAG_USER_INFO_USERID: String = ""
    var TAG_USER_INFO_TELEPHONE: String = ""
    var TAG_USER_INFO_LOGOID: String = "0"
    var TAG_USER_INFO_NICKNAME: String = ""
    var TAG_USER_INFO_SIGNATURE: String = ""
    var TAG_PROFILE_EDIT_TAG_TEXT: String = ""
    var TAG_PROFILE_LOGIN_PAGE: String = "0"
    var TAG_SWITCH_TAG: String = "0"
    //过滤器
    //足球
    var TAG_FILTER1_FB: String="0"
    var TAG_FILTER2_FB: String="0"
    var TAG_FILTER3_FB: String="0"
    var TAG_FILTER4_FB: String="0"
    var TAG_FILTER5_FB: String="0"
    var TAG_FILTER6_FB: String="0"
    //篮球
    var TAG_FILTER1_BB: String="0"
    var TAG_FILTER2_BB: String="0"
    var TAG_FILTER3_BB: String="0"
    var TAG_FILTER4_BB: String="0"
    var TAG_FILTER5_BB: String="0"
    var TAG_FILTER6_BB: String="0"
    //筛选器tag
    var TAG_COMPETITION_FILTER_FB_STR="0"
    var TAG_COMPETITION_FILTER_BB_STR="0"

    /**
     * Resets only `ipConfig` to null; every other field, including user info and filters, keeps
     * its current value.
     */
    fun clear() {
        ipConfig = null
    }


}
