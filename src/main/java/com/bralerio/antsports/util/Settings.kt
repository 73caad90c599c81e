/*
 * Holds app-wide constants: server endpoints, timeout, request codes, string keys, response codes
 * and a password pattern. The var entries can be reassigned at runtime, for example to switch
 * endpoints or toggle DEBUG. The const val entries are inlined where they are used.
 */
package com.bralerio.antsports.util

object Settings {
    var DEBUG = false
    var TEST_URL="http://192.168.1.243:5080/"
    var PRODUCT_URL="http://203.0.113.10:5080/"
    // the two IP-lookup services of GetIPClientService, settable like PRODUCT_URL
    var GET_IP_URL = "https://api.myip.com"
    var GET_IP_URL_2 = "http://ip-api.com/json/"
    var TIMEOUT: Long = 60
    const val TAG_JWT_TOKEN ="TAG_JWT_TOKEN"
    const val CHANGE_LANGUAGE_REQUEST_CODE_MAIN=1
    const val  TAG_SP_INEARLY_DATE ="TAG_SP_INEARLY_DATE"
    const val  MY_PERMISSIONS_REQUEST_READ_CONTACTS=100
    const val SELECTED_LOGO_REQUEST_CODE = 1001
    val MAIN_CHANGE_PAGE="main_change_page"
    val RACE_CHANGE_PAGE="race_change_page"
    val MSG_CHANGE_PAGE="msg_change_page"
    val GAMEID="GAMEID"
    var LIVEURL ="LIVEURL"
    val ANA_COMPETITIONID="ANA_COMPETITIONID"

    /**
     * The trailing space lets a token be appended directly to form an HTTP Authorization value in
     * the Bearer scheme.
     */
    const val TAG_JWT_BEARER="Bearer "

    const val TAG_LANGUAGE = "TAG_LANGUAGE"

    const val OTP_COUNTDOWN_END = -99L

    val TAG_S_DEVICEID="TAG_S_DEVICEID"

    val TAG_S_GAME_TYPE="TAG_S_GAME_TYPE"
    val TAG_S_SPORT_KIND_ID="TAG_S_SPORT_KIND_ID"
    val TAG_S_PAGE_NAME="TAG_S_PAGE_NAME"
    val TAG_S_GAME_DATE="TAG_S_GAME_DATE"
    val TAG_S_TODAY_DATE="TAG_S_TODAY_DATE"
    val TAG_S_INEARLY_SELECTED_DATE="TAG_S_INEARLY_SELECTED_DATE"
    val TAG_S_FILTER_CHECK ="TAG_S_FILTER_CHECK"
    val TAG_FILTER="TAG_FILTER"
    val TAG_FILTER1="TAG_FILTER1"
    val TAG_CHANGE_DATE="TAG_CHANGE_DATE"
    const val CHANGE_LANGUAGE_REQUEST_CODE=1
    const val CONVERT_PAGES_CODE=200
    //My Profile
    val TAG_S_PROFILE="TAG_S_PROFILE"
    val TAG_S_PROFILE_INTENT="TAG_S_PROFILE_INTENT"
    val TAG_S_PROFILE_USERID="TAG_S_PROFILE_USERID"
    /**
     * The stored text omits PROFILE_, so anything comparing raw key strings must use
     * TAG_S_COUNTRYCODE. The same applies to the next five keys.
     */
    val TAG_S_PROFILE_COUNTRYCODE="TAG_S_COUNTRYCODE"
    val TAG_S_PROFILE_TELEPHONE="TAG_S_TELEPHONE"
    val TAG_S_PROFILE_NICKNAME="TAG_S_NICKNAME"
    val TAG_S_PROFILE_SIGNATURE="TAG_S_SIGNATURE"
    val TAG_S_PROFILE_LOGOID="TAG_S_LOGOID"
    val TAG_S_PROFILE_PHONENUMBER="TAG_S_PHONENUMBER"
    val TAG_S_SELECTED_SEASONID="TAG_S_SELECTED_SEASONID"
    /**
     * Accepts 6 to 12 characters made up only of letters and digits, with at least one of each.
     * For example, abc123 passes, abcdef fails for lacking a digit, and abc_12 fails on the
     * underscore.
     */
    const val PASS_PATTERN = "^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,12}\$"
    //500,401,403,404
    const val RESPONSE_SUCCESS="1"
    /**
     * Success and error are the texts 1 and 0, while the HTTP codes that follow are also kept as
     * strings.
     */
    const val RESPONSE_ERROR="0"
    const val RESPONSE_200="200"
    const val RESPONSE_401="401"
    const val RESPONSE_403="403"
    const val RESPONSE_404="404"
    const val RESPONSE_500="500"
    /**
     * A user-facing message shown when the server cannot be reached.
     */
    const val RESPONSE_NETWORK="伺服器繁忙，请稍候再试"
    const val COVER_RADIUS = 8


    val TAG_S_AGREE="TAG_S_AGREE"
    val TAG_S_AGREE_RETRY_TIMES="TAG_S_AGREE_RETRY_TIMES"
    /**
     * A mutable flag, false by default, that other code can switch at runtime.
     */
    var SHOW_SYSTEM_MSG=false

    //profile list
    val PROFILELISTTAG="1"
}
