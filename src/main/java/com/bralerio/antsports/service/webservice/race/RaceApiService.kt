/*
 * Declares the Retrofit POST endpoints for news, statistics, user accounts and filters, match
 * lists, live match data, chat rooms, follows, alerts and country info. Retrofit builds an
 * implementation from this interface. Each method sends its map as the request body to a path
 * resolved against the client's base URL. It returns a cold Observable that makes the call only
 * when subscribed. Wrapping each result in Response<T> gives callers the HTTP status and headers,
 * and non-2xx replies arrive as values rather than as stream errors. Methods typed Map<String,
 * Any?> accept null values in the body.
 */
package com.bralerio.antsports.service.webservice.race

import com.bralerio.antsports.model.home.AnaByCategoryVo
import com.bralerio.antsports.model.home.AnaByConditionAllVo
import com.bralerio.antsports.model.home.AnaByConditionVo
import com.bralerio.antsports.model.home.AnaCategoryVo
import com.bralerio.antsports.model.home.AnaCountryVo
import com.bralerio.antsports.model.home.AnaLeaderboardVo
import com.bralerio.antsports.model.home.AnaPlayersInfoVo
import com.bralerio.antsports.model.home.AnaSeasonVo
import com.bralerio.antsports.model.home.AnaTeamsInfoVo
import com.bralerio.antsports.model.home.AniAlertUpdateVo
import com.bralerio.antsports.model.home.AniGameAlertGetVo
import com.bralerio.antsports.model.home.AttentionAddVo
import com.bralerio.antsports.model.home.AttentionDelVo
import com.bralerio.antsports.model.home.BBLineUpInfoPlayerVo
import com.bralerio.antsports.model.home.BBLineUpVo
import com.bralerio.antsports.model.home.BBLiveBioVo
import com.bralerio.antsports.model.home.BBLiveCardVo
import com.bralerio.antsports.model.home.BBLiveStatsVo
import com.bralerio.antsports.model.home.ConactAlertGetDetailVo
import com.bralerio.antsports.model.home.ConactAlertGetVo
import com.bralerio.antsports.model.home.ContacctAlertUpdateDetailVo
import com.bralerio.antsports.model.home.ContactAlertUpdateVo
import com.bralerio.antsports.model.home.CountryInfoVo
import com.bralerio.antsports.model.home.FBChatAlertVo
import com.bralerio.antsports.model.home.FBChatEnterVo
import com.bralerio.antsports.model.home.FBChatExitVo
import com.bralerio.antsports.model.home.FBChatMessageVo
import com.bralerio.antsports.model.home.FBChatSendVo
import com.bralerio.antsports.model.home.FBLineUpInfoPlayerVo
import com.bralerio.antsports.model.home.FBLineUpVo
import com.bralerio.antsports.model.home.FBLiveCardVo
import com.bralerio.antsports.model.home.FBLiveOddVo
import com.bralerio.antsports.model.home.FBLiveStatsVo
import com.bralerio.antsports.model.home.FootballVo
import com.bralerio.antsports.model.home.NewsGetVo
import com.bralerio.antsports.model.home.NewsInfoByIdVo
import com.bralerio.antsports.model.home.NewsLeagueVo
import com.bralerio.antsports.model.home.UserAttentionVo
import com.bralerio.antsports.model.home.UserAuthcodeVo
import com.bralerio.antsports.model.home.UserDeleteVo
import com.bralerio.antsports.model.home.UserFilterGetVo
import com.bralerio.antsports.model.home.UserFilterHandicapUpdateVo
import com.bralerio.antsports.model.home.UserFilterMatchGetVo
import com.bralerio.antsports.model.home.UserFilterUpdateVo
import com.bralerio.antsports.model.home.UserInfoUpdateVo
import com.bralerio.antsports.model.home.UserInfoVo
import com.bralerio.antsports.model.home.UserLoginVo
import com.bralerio.antsports.model.home.UserPasswordUpdateVo
import com.bralerio.antsports.model.home.UserRegisterVo
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import unnamed.BBLiveInfoVo
import unnamed.BasketballVo
import unnamed.CompetitionVo
import unnamed.FBLiveInfoVo

/**
 * RaceService Api集合介面
 */
@JvmSuppressWildcards // Retrofit rejects the wildcard that Map<String, Any> compiles to
interface RaceApiService {

    // ------------------------------ News ------------------------------


    @POST("news/competition_get")
    fun getNewsLeagueVoApi(@Body params: Map<String, Any>): Observable<Response<NewsLeagueVo>>

    /**
     * Posts to news/news_getbyid, while getNewsGetVoApi below posts to news/news_get. Both share
     * the news/ prefix with getNewsLeagueVoApi, whose path is the same one NewsApiService
     * declares.
     */
    @POST("news/news_getbyid")
    fun getNewsInfoByIdVoApi(@Body params: Map<String, Any>): Observable<Response<NewsInfoByIdVo>>

    /**
     * Parses the reply as NewsGetVo. Which fields narrow the result is decided by the keys in the
     * caller's map, since the interface fixes no parameter names.
     */
    @POST("news/news_get")
    fun getNewsGetVoApi(@Body params: Map<String, Any>): Observable<Response<NewsGetVo>>

    // ------------------------------ Statistics ------------------------------

    @POST("statistics/competition_getall")
    fun getAnaByConditionAllApi(@Body params: Map<String, Any>): Observable<Response<AnaByConditionAllVo>>

    /**
     * Shares the statistics/competition_ prefix with getAnaByConditionAllApi above and
     * getByCategoryVoApi below. The three differ only in path suffix and response model, so the
     * path alone picks the query.
     */
    @POST("statistics/competition_getbycondition")
    fun getAnaByConditionApi(@Body params: Map<String, Any>): Observable<Response<AnaByConditionVo>>

    /**
     * Returns AnaByCategoryVo, but the method name drops the Ana prefix its siblings use, so
     * search by path when locating callers.
     */
    @POST("statistics/competition_getbycategory")
    fun getByCategoryVoApi(@Body params: Map<String, Any>): Observable<Response<AnaByCategoryVo>>

    /**
     * Reads statistics categories through category_getbykindid. The map's keys must match what the
     * server reads, because nothing here names or checks them.
     */
    @POST("statistics/category_getbykindid")
    fun getCategoryVoApi(@Body params: Map<String, Any>): Observable<Response<AnaCategoryVo>>

    /**
     * Posts to statistics/country_getbycategoryid and parses AnaCountryVo. Like every statistics
     * call it takes Map<String, Any>, so Kotlin callers cannot put null values in the body.
     */
    @POST("statistics/country_getbycategoryid")
    fun getCountryVoApi(@Body params: Map<String, Any>): Observable<Response<AnaCountryVo>>

    /**
     * Reads AnaSeasonVo from statistics/season_get, using the same non-null map shape as the other
     * statistics calls.
     */
    @POST("statistics/season_get")
    fun getSeasonApi(@Body params: Map<String, Any>): Observable<Response<AnaSeasonVo>>

    /**
     * The first of three board endpoints (leaderboard_get, teamboard_get, playerboard_get) with
     * identical signatures apart from the response model.
     */
    @POST("statistics/leaderboard_get")
    fun getAnaLeaderboardApi(@Body params: Map<String, Any>): Observable<Response<AnaLeaderboardVo>>

    /**
     * The team board parses into AnaTeamsInfoVo, not a board-named type, so the path and the model
     * name do not line up.
     */
    @POST("statistics/teamboard_get")
    fun getAnaTeamsInfoApi(@Body params: Map<String, Any>): Observable<Response<AnaTeamsInfoVo>>

    /**
     * The player board pairs with AnaPlayersInfoVo, mirroring the team board's naming above.
     */
    @POST("statistics/playerboard_get")
    fun getAnaPlayersInfoApi(@Body params: Map<String, Any>): Observable<Response<AnaPlayersInfoVo>>

    // ------------------------------ User ------------------------------

    @POST("user/user_getbyuserid")
    fun getMemberInfo(@Body params: Map<String, Any?>): Observable<Response<UserInfoVo>>

    /**
     * Posts to the same endpoint as memberLogin below, but with a relative path and a nullable
     * map. memberLogin's leading slash resolves against the host root and drops any path in the
     * base URL, so the two reach the same URL only when the base URL has no path.
     */
    @POST("user/user_login")
    fun getUserloginVoApi(@Body params: Map<String, Any?>): Observable<Response<UserLoginVo>>

    /**
     * Posts to user/user_delete with a nullable map and parses UserDeleteVo.
     */
    @POST("user/user_delete")
    fun getUserDeleteVoApi(@Body params: Map<String, Any?>): Observable<Response<UserDeleteVo>>

    // Login
    @POST("/user/user_login")
    fun memberLogin(@Body params: Map<String, Any>): Observable<Response<UserLoginVo>>

    // AuthCode
    @POST("system/authcode_Create")
    fun memberAuthcode(@Body params: Map<String, Any?>): Observable<Response<UserAuthcodeVo>>

    // Register
    @POST("user/user_register")
    fun memberRegister(@Body params: Map<String, Any>): Observable<Response<UserRegisterVo>>

    // User Follow Count
    @POST("attention/user_attention_getcounts")
    fun getUserAttentionVoApi(@Body params: Map<String, Any>): Observable<Response<UserAttentionVo>>

    // UserInfo Update
    @POST("user/user_update")
    fun updateUserInfo(@Body params: Map<String, Any>): Observable<Response<UserInfoUpdateVo>>

    // UserPassword Update
    @POST("user/user_password_update")
    fun updateUserPassword(@Body params: Map<String, Any>): Observable<Response<UserPasswordUpdateVo>>

    /**
     * Writes handicap filter settings. Map<String, Any?> lets a caller keep a key with a null
     * value, and the configured converter decides how that null is encoded.
     */
    @POST("filter/user_filter_handicap_update")
    fun getUserFilterHandicapUpdateApi(@Body params: Map<String, Any?>): Observable<Response<UserFilterHandicapUpdateVo>>

    /**
     * Posts to user_filter_continuous_update even though the method and model names are generic
     * (getUserFilterUpdateApi, UserFilterUpdateVo). The path is what selects the server action.
     */
    @POST("filter/user_filter_continuous_update")
    fun getUserFilterUpdateApi(@Body params: Map<String, Any?>): Observable<Response<UserFilterUpdateVo>>

    /**
     * Reads from filter/user_filter_get, the read path beside the two filter/ update paths above.
     */
    @POST("filter/user_filter_get")
    fun getUserFilterGetApi(@Body params: Map<String, Any?>): Observable<Response<UserFilterGetVo>>

    /**
     * Reads from filter/user_filter_match_get into UserFilterMatchGetVo. It shares the filter/
     * prefix but not a response model with getUserFilterGetApi.
     */
    @POST("filter/user_filter_match_get")
    fun getUserFilterMatchGetApi(@Body params: Map<String, Any?>): Observable<Response<UserFilterMatchGetVo>>


    // ------------------------------ Competition ------------------------------

    @POST("game/competition_get")
    fun getRaceCompetitionVoApi(@Body params: Map<String, Any>): Observable<Response<CompetitionVo>>

    // ------------------------------ 足球 ------------------------------

    @POST("game/match_football_get")
    fun getRaceFootballVoApi(@Body params: Map<String, Any?>): Observable<Response<FootballVo>>

    // Followed matches
    @POST("attention/match_football_get")
    fun getRaceFBFocusVoApi(@Body params: Map<String, Any?>): Observable<Response<FootballVo>>

    // ------------------------------ 籃球 ------------------------------

    @POST("game/match_basketball_get")
    fun getRaceBasketballVoApi(@Body params: Map<String, Any?>): Observable<Response<BasketballVo>>

    // Followed matches
    @POST("attention/match_basketball_get")
    fun getRaceBBFocusVoApi(@Body params: Map<String, Any?>): Observable<Response<BasketballVo>>

    // ------------------------------ FBLIVE ------------------------------

    @POST("game/live_football_get")
    fun getFBLiveCardApi(@Body params: Map<String, Any?>): Observable<Response<FBLiveCardVo>>

    /**
     * Basketball counterpart of getFBLiveCardApi, with the same nullable map shape, the
     * game/live_basketball_get path and the BBLiveCardVo model.
     */
    @POST("game/live_basketball_get")
    fun getBBLiveCardApi(@Body params: Map<String, Any?>): Observable<Response<BBLiveCardVo>>

    // ChatRoom
    // Marquee
    @POST("chatroom/marquee/last")
    fun getChatAlertApi(@Body params: Map<String, Any?>): Observable<Response<FBChatAlertVo>>
    // enter
    @POST("chatroom/enter")
    fun getChatEnterApi(@Body params: Map<String, Any?>): Observable<Response<FBChatEnterVo>>
    // exit
    @POST("chatroom/exit")
    fun getChatExitApi(@Body params: Map<String, Any?>): Observable<Response<FBChatExitVo>>
    // MessageList
    @POST("chatroom/message/list")
    fun getChatMessageApi(@Body params: Map<String, Any?>): Observable<Response<FBChatMessageVo>>
    // Send
    @POST("chatroom/message/send")
    fun getChatSendApi(@Body params: Map<String, Any?>): Observable<Response<FBChatSendVo>>


    // Info
    @POST("game/match_football_get_info")
    fun getFBLiveInfoApi(@Body params: Map<String, Any?>): Observable<Response<FBLiveInfoVo>>

    // Info
    @POST("game/match_basketball_get_info")
    fun getBBLiveInfoApi(@Body params: Map<String, Any?>): Observable<Response<BBLiveInfoVo>>

    // Odds
    @POST("game/odds_live_football_get")
    fun getFBLiveOddApi(@Body params: Map<String, Any?>): Observable<Response<FBLiveOddVo>>

    // Odds
    @POST("game/odds_live_basketball_get")
    fun getBBLiveBioApi(@Body params: Map<String, Any?>): Observable<Response<BBLiveBioVo>>

    // LineUp
    @POST("game/lineup_football_get")
    fun getFBLineUpApi(@Body params: Map<String, Any?>): Observable<Response<FBLineUpVo>>

    // LineUp Information
    @POST("game/lineup_football_get_player")
    fun getFBLineUpInfoApi(@Body params: Map<String, Any?>): Observable<Response<FBLineUpInfoPlayerVo>>

    // LineUp
    @POST("game/lineup_basketball_get")
    fun getBBLineUpApi(@Body params: Map<String, Any?>): Observable<Response<BBLineUpVo>>

    // LineUp Information
    @POST("game/lineup_basketball_get_player")
    fun getBBLineUpInfoApi(@Body params: Map<String, Any?>): Observable<Response<BBLineUpInfoPlayerVo>>

    // Stats
    @POST("game/team_stats_football_get")
    fun getFBLiveStatsApi(@Body params: Map<String, Any?>): Observable<Response<FBLiveStatsVo>>

    // Stats
    @POST("game/team_stats_basketball_get")
    fun getBBLiveStatsApi(@Body params: Map<String, Any?>): Observable<Response<BBLiveStatsVo>>

    // User attention
    @POST("attention/user_attention_create")
    fun getAttentionAdd(@Body params: Map<String, Any>): Observable<Response<AttentionAddVo>>

    /**
     * Reverse of getAttentionAdd above. It posts to user_attention_delete with a non-null map and
     * returns AttentionDelVo.
     */
    @POST("attention/user_attention_delete")
    fun getAttentionDel(@Body params: Map<String, Any>): Observable<Response<AttentionDelVo>>


    // 通知
    @POST("game/game_alert_update")
    fun getAniAlertUpdate(@Body params: Map<String, Any>): Observable<Response<AniAlertUpdateVo>>

    /**
     * Read side of getAniAlertUpdate. Both use game/ paths and non-null maps, and this one returns
     * AniGameAlertGetVo.
     */
    @POST("game/game_alert_get")
    fun getAniGameAlertVoApi(@Body params: Map<String, Any>): Observable<Response<AniGameAlertGetVo>>


    // Contact
    @POST("user/user_filter_alert_get")
    fun getConactAlertGetVoApi(@Body params: Map<String, Any>): Observable<Response<ConactAlertGetVo>>


    /**
     * Detail read paired with getConActAlertUpdateDetail below. The model names keep their
     * spelling (Conact, Contacct) and must match the imported classes exactly.
     */
    @POST("user/user_filter_alert_detail_get")
    fun getConactAlertGetDetailVoApi(@Body params: Map<String, Any>): Observable<Response<ConactAlertGetDetailVo>>

    // Contact
    @POST("user/user_filter_alert_update")
    fun getConActInfo(@Body params: Map<String, Any>): Observable<Response<ContactAlertUpdateVo>>

    // Contact Detail
    @POST("user/user_filter_alert_detail_update")
    fun getConActAlertUpdateDetail(@Body params: Map<String, Any>): Observable<Response<ContacctAlertUpdateDetailVo>>

    /**
     * The only method without a body parameter, so Retrofit sends this POST to
     * system/countryinfo_get with an empty body.
     */
    @POST("system/countryinfo_get")
    fun getCountryInfoVoApi(): Observable<Response<CountryInfoVo>>

}
