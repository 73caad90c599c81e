/*
 * Builds a parameter map from typed arguments, passes it to the matching method of one
 * RaceApiService, composes the returned Observable with applySubscribeTycheVo and hands it back to
 * the caller. Data flows one way: arguments go into a fresh hashMapOf, the map goes to
 * mServiceTyche, and the composed Observable goes to the caller. The class keeps nothing from one
 * call to the next beyond mServiceTyche, which is built once per instance from
 * Settings.PRODUCT_URL and reached through the lazily created companion instance. Many maps add a
 * fixed languagecode of "zh-cn", and several add pageno and pagerows of 0. The chat methods parse
 * their ids to Int first, and a failed parse returns Observable.error before mServiceTyche is
 * used.
 */
package com.bralerio.antsports.service.webservice.race

import com.orhanobut.logger.Logger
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
import com.bralerio.antsports.service.webservice.BaseClientService
import com.bralerio.antsports.service.webservice.BaseTycheVo
import com.bralerio.antsports.util.Settings
import io.reactivex.Observable
import unnamed.BBLiveInfoVo
import unnamed.BasketballVo
import unnamed.CompetitionVo
import unnamed.FBLiveInfoVo

/**
 * The class is open and its constructor is public, so each subclass or direct construction builds
 * its own mServiceTyche. Only the companion instance is shared. Most methods are open and can be
 * overridden one by one; the non-open ones are getRaceBBVoClient, getRaceCompetitionVoClient,
 * getFBLiveInfoClient and getBBLiveInfoClient.
 */
open class RaceClientService : BaseClientService() {

    /**
     * Holds the one shared instance. Both the property and getInstance return that same object.
     */
    companion object {

        /**
         * A SYNCHRONIZED lazy runs the initializer under a lock on the first read, so threads that
         * race on that first read still share one object. Later reads skip the lock path.
         * Construction also builds mServiceTyche, and that work runs on whichever thread reads
         * first.
         */
        val instance: RaceClientService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {

            // Runs at most once after it succeeds. If the constructor throws, the lazy stays
            // uninitialized, and the next read of instance tries again.
            RaceClientService()
        }

        /**
         * The instance property already compiles to a JVM getter named getInstance, so this
         * function would clash with it. JvmName gives it the JVM name instanceOf for Java callers,
         * while Kotlin callers still write getInstance().
         */
        @JvmName("instanceOf")
        fun getInstance(): RaceClientService = instance
    }

    /**
     * Set once while the constructor runs. applyTycheClientService is given Settings.PRODUCT_URL,
     * and create on its result returns the RaceApiService that every method below calls. The URL
     * is read only here, so a later change to Settings.PRODUCT_URL does not reach an instance that
     * is already built.
     */
    private val mServiceTyche: RaceApiService = applyTycheClientService(Settings.PRODUCT_URL).create(RaceApiService::class.java)

    /**
     * Requests the football game list for one gamedate. All seven keys go out on every call.
     * competitionids is passed through as a single String without being split, and deviceid goes
     * out next to the filters.
     */
    open fun getRaceFBVoClient(gamedate: String, gameType: Int, competitionids: String,deviceid: String): Observable<BaseTycheVo<FootballVo>> {

        // The map mixes String and Int values, so gameType, pageno and pagerows go out as Ints,
        // with pageno and pagerows always 0. The key gameType has a capital T here.
        val parems = hashMapOf(
                "languagecode" to "zh-cn"
            ,   "gamedate" to gamedate
            ,   "gameType" to gameType
            ,   "competitionids" to competitionids
            ,   "pageno" to 0
            ,   "pagerows" to 0
            ,   "deviceid" to deviceid
                )

        // Composes the RaceApiService Observable with the transformer from applySubscribeTycheVo
        // and returns the result. Nearly every method in this class ends with the same pairing.
        return mServiceTyche.getRaceFootballVoApi(parems).compose (applySubscribeTycheVo())

    }

    /**
     * Takes the same arguments and fixed values as getRaceFBVoClient but calls
     * getRaceBasketballVoApi. It is not open, so a subclass cannot replace it.
     */
    fun getRaceBBVoClient(gamedate: String, gameType: Int, competitionids: String,deviceid: String): Observable<BaseTycheVo<BasketballVo>> {

        // The key here is gametype, all lower case, while the football and competition maps use
        // gameType. Map keys are used exactly as written, so the two spellings send two different
        // parameter names.
        val parems = hashMapOf(
                "languagecode" to "zh-cn"
                ,   "gamedate" to gamedate
                ,   "gametype" to gameType
                ,   "competitionids" to competitionids
                ,   "pageno" to 0
                ,   "pagerows" to 0
                ,   "deviceid" to deviceid
                )

        return mServiceTyche.getRaceBasketballVoApi(parems).compose (applySubscribeTycheVo())

    }


    /**
     * Requests the competition list for a sport kind, a game type and a date. Unlike the game
     * lists, it sends no deviceid and no pageno or pagerows.
     */
    fun getRaceCompetitionVoClient(sportkindid: Int, gameType: Int, gamedate: String): Observable<BaseTycheVo<CompetitionVo>>{

        // sportkindid and gameType stay Int in the map, while gamedate stays a String.
        val params = hashMapOf(
                "languagecode" to "zh-cn"
            ,   "sportkindid" to sportkindid
            ,   "gameType" to gameType
            , "gamedate" to gamedate
        )

        return mServiceTyche.getRaceCompetitionVoApi(params).compose (applySubscribeTycheVo())
    }
    //获得足球直播详情
    fun getFBLiveInfoClient(gameid:String ): Observable<BaseTycheVo<FBLiveInfoVo>>{
        // The football live info, stats, card and lineup methods all send this same two-key map:
        // languagecode "zh-cn" plus gameid as given. Only the RaceApiService method they call
        // differs.
        val params = hashMapOf(
            "languagecode" to "zh-cn"
            ,   "gameid" to gameid
        )

        return mServiceTyche.getFBLiveInfoApi(params).compose (applySubscribeTycheVo())
    }

    /**
     * Sends the same map as getFBLiveInfoClient to getFBLiveStatsApi. This one is open; the
     * live-info method is not.
     */
    open fun getFBLiveStatsClient(gameid: String ): Observable<BaseTycheVo<FBLiveStatsVo>>{
        val params = hashMapOf(
            "languagecode" to "zh-cn"
            ,   "gameid" to gameid
        )

        return mServiceTyche.getFBLiveStatsApi(params).compose (applySubscribeTycheVo())
    }

    /**
     * Requests card data for one football game, using the same two keys as the other live calls.
     */
    open fun getFBLiveCardClient(gameid:String ): Observable<BaseTycheVo<FBLiveCardVo>>{
        val params = hashMapOf(
            "languagecode" to "zh-cn"
            ,   "gameid" to gameid
        )

        return mServiceTyche.getFBLiveCardApi(params).compose (applySubscribeTycheVo())
    }

    /**
     * Requests the lineup for one whole game. The player list for a single team comes from
     * getFBLineUpInfoClient, which adds teamid.
     */
    open fun getFBLineUpClient(gameid:String ): Observable<BaseTycheVo<FBLineUpVo>>{
        val params = hashMapOf(
            "languagecode" to "zh-cn"
            ,   "gameid" to gameid
        )

        return mServiceTyche.getFBLineUpApi(params).compose (applySubscribeTycheVo())
    }

    /**
     * Requests odds for one game. oddstype is sent as the caller's String, and its value is not
     * checked.
     */
    open fun getFBLiveOddClient(gameid: String , oddstype: String): Observable<BaseTycheVo<FBLiveOddVo>>{
        val params = hashMapOf(
            "languagecode" to "zh-cn"
            ,   "gameid" to gameid
            ,   "oddstype" to oddstype
        )

        return mServiceTyche.getFBLiveOddApi(params).compose (applySubscribeTycheVo())
    }

    /**
     * Basketball counterpart of getFBLiveInfoClient with the same two keys. Like the football
     * version, it is not open.
     */
    fun getBBLiveInfoClient(gameid:String ): Observable<BaseTycheVo<BBLiveInfoVo>>{
        val params = hashMapOf(
            "languagecode" to "zh-cn"
            ,   "gameid" to gameid
        )

        return mServiceTyche.getBBLiveInfoApi(params).compose (applySubscribeTycheVo())
    }

    /**
     * Basketball stats for one game, using the languagecode and gameid map.
     */
    open fun getBBLiveStatsClient(gameid:String ): Observable<BaseTycheVo<BBLiveStatsVo>>{
        val params = hashMapOf(
              "languagecode" to "zh-cn"
            ,   "gameid" to gameid
        )

        return mServiceTyche.getBBLiveStatsApi(params).compose (applySubscribeTycheVo())
    }

    /**
     * Basketball card data for one game, using the same two-key map.
     */
    open fun getBBLiveCardClient(gameid:String ): Observable<BaseTycheVo<BBLiveCardVo>>{
         val params = hashMapOf(
            "languagecode" to "zh-cn"
            ,   "gameid" to gameid
         )

         return mServiceTyche.getBBLiveCardApi(params).compose (applySubscribeTycheVo())
    }

    /**
     * Sends oddstype like getFBLiveOddClient, even though the result type is BBLiveBioVo. The map
     * has the same three keys as the football odds call.
     */
    open fun getBBLiveBioClient(gameid:String ,oddstype:String): Observable<BaseTycheVo<BBLiveBioVo>>{
        val params = hashMapOf(
            "languagecode" to "zh-cn"
            ,   "gameid" to gameid
            ,   "oddstype" to oddstype
        )

        return mServiceTyche.getBBLiveBioApi(params).compose(applySubscribeTycheVo())
    }

    /**
     * Basketball lineup for one whole game. Per-team players come from getBBLineUpInfoClient.
     */
    open fun getBBLineUpClient(gameid:String ): Observable<BaseTycheVo<BBLineUpVo>>{
        val params = hashMapOf(
            "languagecode" to "zh-cn"
            ,   "gameid" to gameid
        )
        return mServiceTyche.getBBLineUpApi(params).compose(applySubscribeTycheVo())
    }

    /**
     * The basketball per-team lineup sends teamtype in addition to gameid and teamid. The football
     * version sends no teamtype. All three values are Strings, passed as given.
     */
    open fun getBBLineUpInfoClient(gameid:String, teamid:String, teamtype:String): Observable<BaseTycheVo<BBLineUpInfoPlayerVo>>{
        val params = hashMapOf(
            "languagecode" to "zh-cn"
            ,   "gameid" to gameid
            ,   "teamid" to teamid
            ,   "teamtype" to teamtype
        )
        return mServiceTyche.getBBLineUpInfoApi(params).compose(applySubscribeTycheVo())
    }

    /**
     * Football per-team lineup keyed by gameid and teamid.
     */
    open fun getFBLineUpInfoClient(gameid:String, teamid:String ): Observable<BaseTycheVo<FBLineUpInfoPlayerVo>>{
        val params = hashMapOf(
            "languagecode" to "zh-cn"
            ,   "gameid" to gameid
            ,   "teamid" to teamid

        )
        return mServiceTyche.getFBLineUpInfoApi(params).compose(applySubscribeTycheVo())
    }

    /**
     * Sends the attention-add request for one game and device, with no languagecode. sportkindid
     * is a String here, while the alert detail methods send it as an Int.
     */
    open fun getAttentionAddClient(deviceid:String , sportkindid:String , gameid:String): Observable<BaseTycheVo<AttentionAddVo>>{
        val params = hashMapOf(
            "deviceid" to deviceid
            ,   "sportkindid" to sportkindid
            ,   "gameid" to gameid

        )
        return mServiceTyche.getAttentionAdd(params).compose(applySubscribeTycheVo())
    }

    /**
     * Sends the same three keys as getAttentionAddClient, but to getAttentionDel.
     */
    open fun getAttentionDelClient(deviceid:String , sportkindid:String , gameid:String ): Observable<BaseTycheVo<AttentionDelVo>>{
        val params = hashMapOf(
            "deviceid" to deviceid
            ,   "sportkindid" to sportkindid
            ,   "gameid" to gameid
        )
        return mServiceTyche.getAttentionDel(params).compose(applySubscribeTycheVo())
    }

    /**
     * The focus lists take only deviceid. There is no date, type or competition filter as in
     * getRaceFBVoClient, but the same pageno and pagerows of 0 go out.
     */
    open fun getRaceFBFocusVoClient(deviceid: String): Observable<BaseTycheVo<FootballVo>> {

        val parems = hashMapOf(
            "languagecode" to "zh-cn"
            ,   "pageno" to 0
            ,   "pagerows" to 0
            ,   "deviceid" to deviceid
        )
        return mServiceTyche.getRaceFBFocusVoApi(parems).compose (applySubscribeTycheVo())
    }

    /**
     * Basketball focus list with the same four keys as getRaceFBFocusVoClient.
     */
    open fun getRaceBBFocusVoClient(deviceid: String): Observable<BaseTycheVo<BasketballVo>>{
        val parems = hashMapOf(
            "languagecode" to "zh-cn"
            ,   "pageno" to 0
            ,   "pagerows" to 0
            ,   "deviceid" to deviceid
        )
        return mServiceTyche.getRaceBBFocusVoApi(parems).compose (applySubscribeTycheVo())
    }

    /**
     * The first parameter is sportkindid and the second is deviceid, the reverse of the attention
     * add and delete methods. The keys sent are the same either way, but positional callers must
     * follow this order or the two values swap.
     */
    open fun getUserAttentionVoClient(sportkindid: String , deviceid: String): Observable<BaseTycheVo<UserAttentionVo>> {
        val parems = hashMapOf(
            "deviceid" to deviceid
            ,   "sportkindid" to sportkindid

        )
        return mServiceTyche.getUserAttentionVoApi(parems).compose (applySubscribeTycheVo())
    }

    /**
     * Alert settings lookup keyed by deviceid alone.
     */
    open fun getConactAlertGetVoClient(deviceid: String): Observable<BaseTycheVo<ConactAlertGetVo>>{
        val parems = hashMapOf(
            "deviceid" to deviceid
        )
        return mServiceTyche.getConactAlertGetVoApi(parems).compose (applySubscribeTycheVo())
    }

    /**
     * Calls the same endpoint as getConactAlertGetDetailBBVoClient; only the Int sportkindid
     * differs, 1 here and 2 there. Example: calling both for device "d1" makes two calls to
     * getConactAlertGetDetailVoApi that differ only in that one value.
     */
    open fun getConactAlertGetDetailFBVoClient(deviceid: String): Observable<BaseTycheVo<ConactAlertGetDetailVo>>{
        val parems = hashMapOf(
            "deviceid" to deviceid,
            "sportkindid" to 1

        )
        return mServiceTyche.getConactAlertGetDetailVoApi(parems).compose (applySubscribeTycheVo())
    }

    /**
     * Fixes sportkindid at 2 and otherwise matches the football detail method.
     */
    open fun getConactAlertGetDetailBBVoClient(deviceid: String): Observable<BaseTycheVo<ConactAlertGetDetailVo>>{
        val parems = hashMapOf(
            "deviceid" to deviceid,
            "sportkindid" to 2

        )
        return mServiceTyche.getConactAlertGetDetailVoApi(parems).compose (applySubscribeTycheVo())
    }

    /**
     * Returns ContactAlertUpdateVo. The three alert values are sent next to deviceid exactly as
     * the caller gives them.
     */
    open fun getConActAlertInfoClient(deviceid: String,
                                      gamealert: String,
                                      footballalert: String,
                                      basketballalert: String): Observable<BaseTycheVo<ContactAlertUpdateVo>>{
        val params = hashMapOf(
            "deviceid" to deviceid,
            "gamealert" to gamealert,
            "footballalert" to footballalert,
            "basketballalert" to basketballalert
        )
        return mServiceTyche.getConActInfo(params).compose(applySubscribeTycheVo())
    }

    /**
     * Builds nine String keys, six of them filter1 to filter6, each sent under its own name. No
     * value is checked or trimmed, so an empty String goes out as an empty value.
     */
    open fun getConActAlertUpdateDetailClient(deviceid: String,
                                              sportkindid: String,
                                              switchs: String,
                                              filter1: String,
                                              filter2: String,
                                              filter3: String,
                                              filter4: String,
                                              filter5: String,
                                              filter6: String): Observable<BaseTycheVo<ContacctAlertUpdateDetailVo>>{
        val params = hashMapOf(
            "deviceid" to deviceid,
            "sportkindid" to sportkindid,
            "switchs" to switchs,
            "filter1" to filter1,
            "filter2" to filter2,
            "filter3" to filter3,
            "filter4" to filter4,
            "filter5" to filter5,
            "filter6" to filter6
        )
        return mServiceTyche.getConActAlertUpdateDetail(params).compose(applySubscribeTycheVo())
    }

    /**
     * Sends deviceid only, with no credentials. memberLogin returns the same UserLoginVo type for
     * a login by telephone and password.
     */
    open fun getUserLoginVoClient(deviceid: String): Observable<BaseTycheVo<UserLoginVo>>{
        val parems = hashMapOf(
            "deviceid" to deviceid
        )

        return mServiceTyche.getUserloginVoApi(parems).compose (applySubscribeTycheVo())
    }

    /**
     * userid is an Int here, while getMemberInfoClient and updateUserPasswordClient take it as a
     * String.
     */
    open fun getUserDeleteVoClient(userid: Int): Observable<BaseTycheVo<UserDeleteVo>>{
        val parems = hashMapOf(
            "userid" to userid
        )

        return mServiceTyche.getUserDeleteVoApi(parems).compose (applySubscribeTycheVo())
    }

    /**
     * Sends languagecode plus deviceid.
     */
    open fun getAniGameAlertVoClient(deviceid: String): Observable<BaseTycheVo<AniGameAlertGetVo>>{
        val parems = hashMapOf(
            "languagecode" to "zh-cn"
            ,   "deviceid" to deviceid
        )
        return mServiceTyche.getAniGameAlertVoApi(parems).compose (applySubscribeTycheVo())
    }

    /**
     * All five values are passed through as Strings. The key is kindid here, not sportkindid.
     */
    open fun getAniAlertUpdateClient(deviceid: String,
                                     time: String,
                                     kindid: String,
                                     gameid: String,
                                     status: String):Observable<BaseTycheVo<AniAlertUpdateVo>>{
        val params = hashMapOf(
            "deviceid" to deviceid
            ,"time" to time
            ,"kindid" to kindid
            ,"gameid" to gameid
            ,"status" to status
        )
        return mServiceTyche.getAniAlertUpdate(params).compose(applySubscribeTycheVo())
    }

    /**
     * Filter settings lookup keyed by deviceid only.
     */
    open fun getUserFilterGetApiVoClient(deviceid: String): Observable<BaseTycheVo<UserFilterGetVo>>{
        val params = hashMapOf(
            "deviceid" to deviceid
        )
        return mServiceTyche.getUserFilterGetApi(params).compose(applySubscribeTycheVo())
    }

    /**
     * Sends filtertype and switchs with three filter values, all as Strings under their own names.
     */
    open fun getUserFilterUpdateClient(deviceid: String,
                                       filtertype: String,
                                       switchs: String,
                                       filter1: String,
                                       filter2: String,
                                       filter3: String): Observable<BaseTycheVo<UserFilterUpdateVo>>{
        val params = hashMapOf(
            "deviceid" to deviceid,
            "filtertype" to filtertype,
            "switchs" to switchs,
            "filter1" to filter1,
            "filter2" to filter2,
            "filter3" to filter3
        )
        return mServiceTyche.getUserFilterUpdateApi(params).compose(applySubscribeTycheVo())
    }

    /**
     * Seventeen numbered filters plus deviceid, filtertype and switchs make a twenty-key map. Each
     * parameter maps to the key of the same name, so adding or removing one means changing the
     * signature, the map and every positional caller.
     */
    open fun getUserFilterHandicapUpdateClient(deviceid: String,
                                               filtertype: String,
                                               switchs: String,
                                               filter1: String,
                                               filter2: String,
                                               filter3: String,
                                               filter4: String,
                                               filter5: String,
                                               filter6: String,
                                               filter7: String,
                                               filter8: String,
                                               filter9: String,
                                               filter10: String,
                                               filter11: String,
                                               filter12: String,
                                               filter13: String,
                                               filter14: String,
                                               filter15: String,
                                               filter16: String,
                                               filter17: String): Observable<BaseTycheVo<UserFilterHandicapUpdateVo>>{
        val params = hashMapOf(
            "deviceid" to deviceid
            ,"filtertype" to filtertype
            ,"switchs" to switchs
            ,"filter1" to filter1
            ,"filter2" to filter2
            ,"filter3" to filter3
            ,"filter4" to filter4
            ,"filter5" to filter5
            ,"filter6" to filter6
            ,"filter7" to filter7
            ,"filter8" to filter8
            ,"filter9" to filter9
            ,"filter10" to filter10
            ,"filter11" to filter11
            ,"filter12" to filter12
            ,"filter13" to filter13
            ,"filter14" to filter14
            ,"filter15" to filter15
            ,"filter16" to filter16
            ,"filter17" to filter17
        )
        return mServiceTyche.getUserFilterHandicapUpdateApi(params).compose(applySubscribeTycheVo())
    }


    /**
     * Sends languagecode, deviceid, competitionids and showtype. As in the game lists,
     * competitionids goes out as one String.
     */
    open fun getUserFilterMatchGetClient(deviceid: String,
                                         competitionids: String,
                                         showtype: String):Observable<BaseTycheVo<UserFilterMatchGetVo>>{
        val params = hashMapOf(
            "languagecode" to "zh-cn"
            ,"deviceid" to deviceid
            ,"competitionids" to competitionids
            ,"showtype" to showtype
        )
        return mServiceTyche.getUserFilterMatchGetApi(params).compose(applySubscribeTycheVo())
    }


    /**
     * Takes no arguments and builds no map; getCountryInfoVoApi is called with nothing.
     */
    open fun getCountryInfoVoClient(): Observable<BaseTycheVo<CountryInfoVo>>{
        return mServiceTyche.getCountryInfoVoApi().compose(applySubscribeTycheVo())
    }

    /**
     * The login fields go into a plain map like every other call here, including the password as
     * given. ipaddress comes from the caller and is not looked up here.
     */
    open fun memberLogin(
        countrycode :String,
        telephone :String,
        password :String,
        deviceid :String,
        ipaddress :String
    ): Observable<BaseTycheVo<UserLoginVo>>{
        val params = hashMapOf(
            "countrycode" to countrycode,
            "telephone" to telephone,
            "password" to password,
            "deviceid" to deviceid,
            "ipaddress" to ipaddress
        )
        return mServiceTyche.memberLogin(params).compose(applySubscribeTycheVo())
    }

    /**
     * Eight String keys, with authcode taken as given. memberAuthcodeClient sends the same type,
     * countrycode and telephone keys.
     */
    open fun memberRegister(
        type :String,
        countrycode :String,
        telephone :String,
        nickname : String,
        password : String,
        authcode :String,
        deviceid : String,
        ipaddress : String
    ): Observable<BaseTycheVo<UserRegisterVo>>{
        val params = hashMapOf(
            "type" to type,
            "countrycode" to countrycode,
            "telephone" to telephone,
            "nickname" to nickname,
            "password" to password,
            "authcode" to authcode,
            "deviceid" to deviceid,
            "ipaddress" to ipaddress
        )
        return mServiceTyche.memberRegister(params).compose(applySubscribeTycheVo())
    }

    /**
     * Sends type, countrycode and telephone only.
     */
    open fun memberAuthcodeClient(
        type: String,
        countrycode: String,
        telephone: String
    ): Observable<BaseTycheVo<UserAuthcodeVo>>{
        val params = hashMapOf(
            "type" to type,
            "countrycode" to countrycode,
            "telephone" to telephone
        )
        return mServiceTyche.memberAuthcode(params).compose(applySubscribeTycheVo())
    }

    /**
     * The parameter named type is sent under the key userid, so whatever String the caller passes
     * becomes the user id in the request.
     */
    open fun getMemberInfoClient(type: String): Observable<BaseTycheVo<UserInfoVo>> {
        val params = hashMapOf(
            "userid" to  type
        )
        return mServiceTyche.getMemberInfo(params).compose(applySubscribeTycheVo())
    }

    /**
     * The key CompetitionID is capitalised, unlike competitionid in the leaderboard, season and
     * news methods. Each key spelling matches the parameter name.
     */
    open fun getAnaByConditionClient(kindid: String,
                                     categoryid: String,
                                     hot: String,
                                     CompetitionID: String): Observable<BaseTycheVo<AnaByConditionVo>>{
        val params = hashMapOf(
            "kindid" to kindid
            ,"categoryid" to categoryid
            ,"hot" to hot
            ,"CompetitionID" to CompetitionID
        )
        return mServiceTyche.getAnaByConditionApi(params).compose(applySubscribeTycheVo())
    }

    /**
     * Sends kindid only.
     */
    open fun getAnaByConditionAllClient(kindid: String):Observable<BaseTycheVo<AnaByConditionAllVo>>{
        val params = hashMapOf(
            "kindid" to kindid
        )
        return mServiceTyche.getAnaByConditionAllApi(params).compose(applySubscribeTycheVo())
    }

    /**
     * Sends kindid, competitionid and seasonid as given Strings.
     */
    open fun getAnaLeaderboardClient(kindid: String,
                                     competitionid: String,
                                     seasonid: String):Observable<BaseTycheVo<AnaLeaderboardVo>>{
        val params = hashMapOf(
            "kindid" to kindid
            ,"competitionid" to competitionid
            ,"seasonid" to seasonid
        )
        return mServiceTyche.getAnaLeaderboardApi(params).compose(applySubscribeTycheVo())
    }

    /**
     * The key Field is capitalised. It is sent next to the lower-case kindid, competitionid and
     * seasonid.
     */
    open fun getAnaPlayersInfoClient(kindid: String,
                                     competitionid: String,
                                     seasonid: String,
                                     Field: String):Observable<BaseTycheVo<AnaPlayersInfoVo>>{
        val params = hashMapOf(
            "kindid" to kindid
            ,"competitionid" to competitionid
            ,"seasonid" to seasonid
            ,"Field" to Field
        )
        return mServiceTyche.getAnaPlayersInfoApi(params).compose(applySubscribeTycheVo())
    }

    /**
     * Uses the same four keys as getAnaPlayersInfoClient, sent to getAnaTeamsInfoApi.
     */
    open fun getAnaTeamsInfoClient(kindid: String,
                                   competitionid: String,
                                   seasonid: String,
                                   Field: String):Observable<BaseTycheVo<AnaTeamsInfoVo>>{
        val params = hashMapOf(
            "kindid" to kindid
            ,"competitionid" to competitionid
            ,"seasonid" to seasonid
            ,"Field" to Field
        )
        return mServiceTyche.getAnaTeamsInfoApi(params).compose(applySubscribeTycheVo())
    }

    /**
     * Sends kindid and competitionid with no seasonid.
     */
    open fun getSeasonClient(kindid: String,
                             competitionid: String):Observable<BaseTycheVo<AnaSeasonVo>>{
        val params = hashMapOf(
            "kindid" to kindid
            ,"competitionid" to competitionid
        )
        return mServiceTyche.getSeasonApi(params).compose(applySubscribeTycheVo())
    }

    /**
     * Sends kindid only.
     */
    open fun getNewsLeagueVoClient(kindid: String):Observable<BaseTycheVo<NewsLeagueVo>>{
        val params = hashMapOf(
            "kindid" to kindid
        )
        return mServiceTyche.getNewsLeagueVoApi(params).compose(applySubscribeTycheVo())
    }

    /**
     * Sends kindid only.
     */
    open fun getCategoryVoClient(kindid: String):Observable<BaseTycheVo<AnaCategoryVo>>{
        val params = hashMapOf(
            "kindid" to kindid
        )
        return mServiceTyche.getCategoryVoApi(params).compose(applySubscribeTycheVo())
    }

    /**
     * Sends kindid and categoryid.
     */
    open fun getByCategoryVoClient(kindid: String,
                                   categoryid: String): Observable<BaseTycheVo<AnaByCategoryVo>>{
        val params = hashMapOf(
            "kindid" to kindid
            ,"categoryid" to categoryid
        )
        return mServiceTyche.getByCategoryVoApi(params).compose(applySubscribeTycheVo())
    }

    /**
     * Logs kindid and categoryid through Logger.d on every call, before the map is built. The
     * request goes out the same way whether or not the log line appears.
     */
    open fun getCountryVoClient(kindid: String,
                                categoryid: String):Observable<BaseTycheVo<AnaCountryVo>>{
        Logger.d("info 6666666 getCountryVoClient "+
            " kindid " +kindid +
            "  categoryid "+categoryid)
        val params = hashMapOf(
            "kindid" to kindid
            ,"categoryid" to categoryid
        )
        return mServiceTyche.getCountryVoApi(params).compose(applySubscribeTycheVo())
    }

    /**
     * Sends the same fixed pageno and pagerows of 0 as the game lists, next to kindid and
     * competitionid.
     */
    open fun getNewsGetVoClient(kindid: String,
                                competitionid: String):Observable<BaseTycheVo<NewsGetVo>>{
        val params = hashMapOf(
            "kindid" to kindid
            ,"competitionid" to competitionid
            ,"pageno" to 0
            ,"pagerows" to 0
        )
        return mServiceTyche.getNewsGetVoApi(params).compose(applySubscribeTycheVo())
    }
    /**
     * Sends the single key id.
     */
    open fun getNewsInfoByIdVoClient(id: String): Observable<BaseTycheVo<NewsInfoByIdVo>>{
        val params = hashMapOf(
            "id" to id
        )
        return mServiceTyche.getNewsInfoByIdVoApi(params).compose(applySubscribeTycheVo())
    }
    /**
     * Sends both passwords as given. They are not compared with each other here.
     */
    open fun updateUserPasswordClient(userid: String,
                                      oldpassword: String,
                                      newpassword: String):Observable<BaseTycheVo<UserPasswordUpdateVo>>{
        val params = hashMapOf(
            "userid" to userid
            ,"oldpassword" to oldpassword
            ,"newpassword" to newpassword
        )

        return mServiceTyche.updateUserPassword(params).compose(applySubscribeTycheVo())
    }

    /**
     * The key Signature is capitalised, following the parameter name.
     */
    open fun updateUserInfoClient(userid: String ,
                                  nickname: String ,
                                  logoid: String ,
                                  Signature: String ): Observable<BaseTycheVo<UserInfoUpdateVo>> {

        val params = hashMapOf(
            "userid" to userid
            ,"nickname" to nickname
            ,"logoid" to logoid
            ,"Signature" to Signature
        )
        return mServiceTyche.updateUserInfo(params).compose(applySubscribeTycheVo())
    }

    // An empty map is sent when an id is empty; an id that is not numeric ends in the parse error
    open fun getFBChatEnterClient(GameID: String , UserID: String): Observable<BaseTycheVo<FBChatEnterVo>>{
        // Stays empty unless both ids are non-empty.
        var params = hashMapOf<String, Any>()
        // When a parse throws, the Observable.error is returned as it is, without
        // applySubscribeTycheVo, so that transformer never sees this failure and subscribers get
        // the exception itself.
        try {
            // length > 0 only checks for emptiness. A single space passes this check, and toInt
            // then throws.
            if (UserID.length > 0 && GameID.length > 0) {
                // Both toInt calls run before params is reassigned. If either throws, no request
                // is made. Example: UserID "3000000000" overflows Int.
                params = hashMapOf(
                    "UserID" to UserID.toInt()
                    ,"GameID" to GameID.toInt()
                )
            }
        }catch (e :Exception){ return Observable.error(e) }

        // The request is made even when params is empty.
        return mServiceTyche.getChatEnterApi(params).compose(applySubscribeTycheVo())
    }

    /**
     * The map is filled only when both ids are non-empty and goes out empty otherwise. An id that
     * does not parse as Int ends the call with the parse error.
     */
    open fun getFBChatExitClient(GameID: String , UserID: String): Observable<BaseTycheVo<FBChatExitVo>>{
        var params = hashMapOf<String, Any>()
        // The try covers only the parsing. An exception raised by getChatExitApi or by compose is
        // outside it and is not turned into Observable.error.
        try {
            // Example: GameID "12" and UserID "34" send {UserID=34, GameID=12}. GameID "12" with
            // UserID "" sends {}.
            if (UserID.length > 0 && GameID.length > 0) {
                params = hashMapOf(
                    "UserID" to UserID.toInt()
                    ,"GameID" to GameID.toInt()
                )
            }
        }catch (e: Exception){ return Observable.error(e) }

        return mServiceTyche.getChatExitApi(params).compose(applySubscribeTycheVo())
    }

    /**
     * Needs only GameID. An empty GameID sends an empty map; a non-numeric one ends in the parse error.
     */
    open fun getFBChatAlertClient(GameID: String): Observable<BaseTycheVo<FBChatAlertVo>>{
        // Unlike the other chat methods, this one takes no UserID.
        var params = hashMapOf<String, Any>()
        try {
            // Example: GameID "42" sends {GameID=42}. GameID "" leaves the map empty, and the call
            // still goes out.
            if ( GameID.length > 0) {
                params = hashMapOf(
                    "GameID" to GameID.toInt()
                )
            }
        }catch (e: Exception){ return Observable.error(e) }
        // Logged on every call that gets past the parse.
        Logger.d("info "+TAG+" 6666666 getFBChatAlertClient")
        return mServiceTyche.getChatAlertApi(params).compose(applySubscribeTycheVo())
    }

    /**
     * If any of GameID, UserID or MessageType fails to parse, no request is made and the parse
     * error is returned.
     */
    open fun getFBChatSendClient(GameID: String
                                 ,UserID: String
                                 ,Message: String
                                 ,MessageType: String): Observable<BaseTycheVo<FBChatSendVo>>{
        var params = hashMapOf<String, Any>()
        // The guard, all parsing and the map build sit inside this try, so the first failed toInt
        // stops the rest.
        try {
            // The guard covers only UserID and GameID. An empty MessageType gets past it, and then
            // MessageType.toInt() throws and the parse error is returned.
            if (UserID.length > 0 && GameID.length > 0) {
                // Message is the only value that is not parsed, and it goes out under the key
                // MessageValue rather than Message. Example: ("5", "9", "hi", "1") sends
                // {GameID=5, UserID=9, MessageValue=hi, MessageType=1}.
                params = hashMapOf(
                    "GameID" to GameID.toInt()
                    ,"UserID" to UserID.toInt()
                    ,"MessageValue" to Message
                    ,"MessageType" to MessageType.toInt()
                )
            }
        }catch (e: Exception){ return Observable.error(e) }
        return mServiceTyche.getChatSendApi(params).compose(applySubscribeTycheVo())
    }

    /**
     * The map is sent empty when an id is empty. An id that does not parse as Int ends the call
     * with the parse error.
     */
    open fun getFBChatMessageClient(GameID: String
                                    ,UserID: String): Observable<BaseTycheVo<FBChatMessageVo>>{
        var params = hashMapOf<String, Any>()
        try {
            // The same guard and parse as getFBChatEnterClient, so "-3" parses to -3 and is sent,
            // because only emptiness is checked.
            if (UserID.length > 0 && GameID.length > 0) {
                params = hashMapOf(
                    "UserID" to UserID.toInt()
                    ,"GameID" to GameID.toInt()
                )
            }
        }catch (e: Exception){ return Observable.error(e) }
        // Runs both when the map is filled and when it is empty.
        return mServiceTyche.getChatMessageApi(params).compose(applySubscribeTycheVo())
    }
}
