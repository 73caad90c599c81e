/*
 * Fetches sports, user, alert, filter, analysis and news data and republishes each result on a
 * MutableLiveData that observers read. Every request method follows one path: call a client on
 * RaceClientService or GetIPClientService, run the request on the io scheduler, hand the response
 * to the main thread, require externalcode 200 (and often a result of 1), cast externaldata to the
 * expected model and post it. Each subscription is added to the composite inherited from
 * BaseAndroidViewModel. Some methods chain further requests. Attention changes reload the
 * attention list, the condition query loads seasons, and the IP lookups retry and fall back while
 * sharing retryCount and writing to UserUtil.
 */
package com.bralerio.antsports.view

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.zentevel.portal.service.webservice.GetIP.GetIPClientService
import com.orhanobut.logger.Logger
import com.bralerio.antsports.base.BaseAndroidViewModel
import com.bralerio.antsports.extension.GetIPVo
import com.bralerio.antsports.extension.GetIPVo2
import com.bralerio.antsports.model.home.AnaByCategoryVo
import com.bralerio.antsports.model.home.AnaByCategoryVoData
import com.bralerio.antsports.model.home.AnaByConditionVo
import com.bralerio.antsports.model.home.AnaByConditionVoData
import com.bralerio.antsports.model.home.AnaCategoryVo
import com.bralerio.antsports.model.home.AnaCategoryVoData
import com.bralerio.antsports.model.home.AnaCountryVo
import com.bralerio.antsports.model.home.AnaCountryVoData
import com.bralerio.antsports.model.home.AnaLeaderboardVo
import com.bralerio.antsports.model.home.AnaLeaderboardVoData
import com.bralerio.antsports.model.home.AnaPlayersInfoVo
import com.bralerio.antsports.model.home.AnaPlayersInfoVoData
import com.bralerio.antsports.model.home.AnaSeasonVo
import com.bralerio.antsports.model.home.AnaSeasonVoData
import com.bralerio.antsports.model.home.AnaTeamsInfoVo
import com.bralerio.antsports.model.home.AnaTeamsInfoVoData
import com.bralerio.antsports.model.home.AniAlertUpdateVo
import com.bralerio.antsports.model.home.AniGameAlertGetVo
import com.bralerio.antsports.model.home.AniGameAlertGetVoData
import com.bralerio.antsports.model.home.AttentionAddVo
import com.bralerio.antsports.model.home.AttentionDelVo
import com.bralerio.antsports.model.home.DataItemFootball
import com.bralerio.antsports.model.home.FootballVo
import com.bralerio.antsports.model.home.NewsGetVo
import com.bralerio.antsports.model.home.NewsGetVoData
import com.bralerio.antsports.model.home.NewsLeagueVo
import com.bralerio.antsports.model.home.NewsLeagueVoData
import com.bralerio.antsports.model.home.UserAttentionVo
import com.bralerio.antsports.model.home.UserDeleteVo
import com.bralerio.antsports.model.home.UserFilterMatchGetItem
import com.bralerio.antsports.model.home.UserFilterMatchGetVo
import com.bralerio.antsports.model.home.UserInfoVo
import com.bralerio.antsports.model.home.UserInfoVoData
import com.bralerio.antsports.model.home.UserLoginVo
import com.bralerio.antsports.service.webservice.race.RaceClientService
import com.bralerio.antsports.util.UserUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.runBlocking

import unnamed.BasketballVo
import unnamed.DataItemBasketball

/**
 * Request state lives only in loadingTag and retryCount. Everything else is in the LiveData
 * fields, each holding just the latest posted value. Errors from any request are logged through
 * Logger and never reach observers, so a failed call leaves the previous LiveData value in place.
 */
class MainViewModel(application: Application) : BaseAndroidViewModel(application) {

    /**
     * Both services come from getInstance when the ViewModel is built. mServiceTyche is public, so
     * code outside this class can issue the same client calls and bypass the posting done here.
     */
    val mServiceTyche = RaceClientService.getInstance()
    /**
     * Used only by getIPConfig and getIPConfig2.
     */
    private val getIPService = GetIPClientService.getInstance()


    /**
     * Read only by getRaceFBVoModelAll. When it is true, that call runs isShowLoading(true) on
     * subscribe, then isShowLoading(false) on the first item and clears the flag. A caller has to
     * set it again before each call that should trigger isShowLoading.
     */
    var loadingTag = false
    /**
     * Shared by getIPConfig and getIPConfig2. Neither a success nor a stream error resets it; only
     * the fall-back from getIPConfig at count 4 sets it back to 0. A later lookup therefore
     * continues from whatever count is left.
     */
    var retryCount = 0

    /**
     * Every LiveData here is created on first access through lazy, whether by an observer or by
     * the first postValue. postValue hands the value to the main thread later, so two posts to the
     * same LiveData before that thread runs its queue deliver only the second.
     */
    val getFBModelLiveDataAll: MutableLiveData<List<DataItemFootball>> by lazy { MutableLiveData<List<DataItemFootball>>() }
    val getBBModelLiveDataAll: MutableLiveData<List<DataItemBasketball>> by lazy { MutableLiveData<List<DataItemBasketball>>() }

    /**
     * Each football/basketball pair is fed by the getRaceFBVoModel or getRaceBBVoModel method with
     * the matching suffix. The All, InPlay, Early and Results pairs come from the same two clients
     * and differ only in the arguments the caller passes.
     */
    val getFBModelLiveDataInPlay: MutableLiveData<List<DataItemFootball>> by lazy { MutableLiveData<List<DataItemFootball>>() }
    val getBBModelLiveDataInPlay: MutableLiveData<List<DataItemBasketball>> by lazy { MutableLiveData<List<DataItemBasketball>>() }

    val getFBModelLiveDataInResults: MutableLiveData<List<DataItemFootball>> by lazy { MutableLiveData<List<DataItemFootball>>() }
    val getBBModelLiveDataInResults: MutableLiveData<List<DataItemBasketball>> by lazy { MutableLiveData<List<DataItemBasketball>>() }

    val getFBModelLiveDataInEarly: MutableLiveData<List<DataItemFootball>> by lazy { MutableLiveData<List<DataItemFootball>>() }
    val getBBModelLiveDataInEarly: MutableLiveData<List<DataItemBasketball>> by lazy { MutableLiveData<List<DataItemBasketball>>() }

    /**
     * The Focus pair is filled from separate focus clients that take only deviceid.
     */
    val getFBModelLiveDataFocus: MutableLiveData<List<DataItemFootball>> by lazy { MutableLiveData<List<DataItemFootball>>() }
    val getBBModelLiveDataFocus: MutableLiveData<List<DataItemBasketball>> by lazy { MutableLiveData<List<DataItemBasketball>>() }

    /**
     * The add and delete results are posted before the attention list is requested again, so
     * observers see the change result first and the refreshed getUserAttentionLiveData afterwards.
     */
    val getAttentionAddLiveData: MutableLiveData<AttentionAddVo> by lazy { MutableLiveData<AttentionAddVo>() }
    val getAttentionDelLiveData: MutableLiveData<AttentionDelVo> by lazy { MutableLiveData<AttentionDelVo>() }
    val getUserAttentionLiveData: MutableLiveData<UserAttentionVo> by lazy { MutableLiveData<UserAttentionVo>() }

    val getUserLoginLiveData: MutableLiveData<UserLoginVo> by lazy { MutableLiveData<UserLoginVo>() }
    val getUserDeleteLiveData: MutableLiveData<UserDeleteVo> by lazy { MutableLiveData<UserDeleteVo>() }
    /**
     * Receives the alert list only from a response with result 1. A different result triggers a
     * retry in getAniGameAlertVoModel instead of a post.
     */
    val getAniGameAlertLiveDataAll: MutableLiveData<List<AniGameAlertGetVoData>> by lazy { MutableLiveData<List<AniGameAlertGetVoData>>() }
    val getAniAlertUpdateLiveData: MutableLiveData<AniAlertUpdateVo> by lazy { MutableLiveData<AniAlertUpdateVo>() }


    /**
     * Both receive items from the same filter client with null entries removed. Which one is
     * filled depends only on whether the All or the Focus method was called.
     */
    val getUserFilterGetLiveDataAll: MutableLiveData<List<UserFilterMatchGetItem>> by lazy { MutableLiveData<List<UserFilterMatchGetItem>>() }
    val getUserFilterGetLiveDataFocus: MutableLiveData<List<UserFilterMatchGetItem>> by lazy { MutableLiveData<List<UserFilterMatchGetItem>>() }

    // ----------ana------------
    val getUserInfoLiveData: MutableLiveData<List<UserInfoVoData>> by lazy { MutableLiveData<List<UserInfoVoData>>() }
    /**
     * Filled by getAnaByConditionModel and getAnaByConditionRefreshModel. The first posts a copy
     * made with toMutableList; the refresh posts the list as received.
     */
    val getAnaByConditionLiveData: MutableLiveData<List<AnaByConditionVoData>> by lazy { MutableLiveData<List<AnaByConditionVoData>>() }
    val getSeasonLiveData: MutableLiveData<List<AnaSeasonVoData>> by lazy { MutableLiveData<List<AnaSeasonVoData>>() }
    val getAnaLeaderboardLiveData: MutableLiveData<List<AnaLeaderboardVoData>> by lazy { MutableLiveData<List<AnaLeaderboardVoData>>() }
    /**
     * Each NoData LiveData in this group receives a list only when the matching request returns an
     * empty list, and that same empty list is also posted to its main LiveData.
     */
    val getAnaLeaderboardLiveDataNoData : MutableLiveData<List<AnaLeaderboardVoData>> by lazy { MutableLiveData<List<AnaLeaderboardVoData>>() }
    val getAnaPlayersInfoLiveData: MutableLiveData<List<AnaPlayersInfoVoData>> by lazy { MutableLiveData<List<AnaPlayersInfoVoData>>() }
    val getAnaPlayersInfoLiveDataNoData : MutableLiveData<List<AnaPlayersInfoVoData>> by lazy { MutableLiveData<List<AnaPlayersInfoVoData>>() }
    val getAnaTeamsInfoLiveData: MutableLiveData<List<AnaTeamsInfoVoData>> by lazy { MutableLiveData<List<AnaTeamsInfoVoData>>() }
    val getAnaTeamsInfoLiveDataNoData : MutableLiveData<List<AnaTeamsInfoVoData>> by lazy { MutableLiveData<List<AnaTeamsInfoVoData>>() }
    val getNewsLeagueVoData : MutableLiveData<List<NewsLeagueVoData>> by lazy { MutableLiveData<List<NewsLeagueVoData>>() }
    val getNewsGetVoData : MutableLiveData<List<NewsGetVoData>> by lazy { MutableLiveData<List<NewsGetVoData>>() }
    val getAnaCategoryGetVoData : MutableLiveData<List<AnaCategoryVoData>> by lazy { MutableLiveData<List<AnaCategoryVoData>>() }
    val getAnaCategoryGetVoDataNoteData : MutableLiveData<List<AnaCategoryVoData>> by lazy { MutableLiveData<List<AnaCategoryVoData>>() }
    val getAnaByCategoryGetVoData : MutableLiveData<List<AnaByCategoryVoData>> by lazy { MutableLiveData<List<AnaByCategoryVoData>>() }
    val getAnaByCategoryGetVoDataNoteData : MutableLiveData<List<AnaByCategoryVoData>> by lazy { MutableLiveData<List<AnaByCategoryVoData>>() }
    val getAnaCountryGetVoData : MutableLiveData<List<AnaCountryVoData>> by lazy { MutableLiveData<List<AnaCountryVoData>>() }
    val getAnaCountryGetVoDataNoteData : MutableLiveData<List<AnaCountryVoData>> by lazy { MutableLiveData<List<AnaCountryVoData>>() }


    // ---------Model level Function------------------------------------------------------------------------------------------------------------------

    fun getAniGameAlertVoModel(deviceid: String, retries: Int = 3) {
        // A 200 response whose result is not 1 sends the same request again, up to `retries`
        // more times. A non-200 code ends the attempt silently; a stream error is only logged.
        val disposable = mServiceTyche.getAniGameAlertVoClient(deviceid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(
                        {
                            if (it.externalcode == 200) {
                                // The `as AniGameAlertGetVo?` cast lets a null payload through as
                                // null. That fails the result check and leads to a retry. A
                                // payload of another type throws ClassCastException, which RxJava
                                // hands to the error lambda below.
                                if ((it.externaldata as AniGameAlertGetVo?)?.result == 1) {
                                    (it.externaldata as AniGameAlertGetVo?)?.data?.let {
                                        // A result of 1 with null data posts nothing and does not
                                        // retry, so observers keep their old list.
                                        getAniGameAlertLiveDataAll.postValue(it)
                                    }

                                } else if (retries > 0) {
                                    // With the default retries of 3, at most four requests go out:
                                    // the first, then calls with 2, 1 and 0. The call with 0
                                    // either posts or stops. Each retry is a new subscription
                                    // added to composite.
                                    getAniGameAlertVoModel(deviceid, retries - 1)
                                }
                            }
                        },
                        {
                            // A stream error ends the attempt with no retry, even if retries
                            // remain.
                            Logger.e(it.message.toString())
                        }
                )
        // addTo registers the subscription with the inherited CompositeDisposable, so disposing
        // that composite cancels a request still in flight.
        disposable.addTo(composite)
    }

    /**
     * This is the only race-list call that uses isShowLoading, and only while loadingTag is true.
     * The other race calls load without it.
     */
    fun getRaceFBVoModelAll(gamedate: String, gameType: Int, competitionids: String, deviceid: String) {

        val disposable = mServiceTyche.getRaceFBVoClient(gamedate, gameType, competitionids, deviceid)
                .doOnSubscribe {
                    // doOnSubscribe sits above subscribeOn, so this block runs on an io-scheduler
                    // thread when the request is subscribed, not on the caller's thread.
                    if (loadingTag)
                        isShowLoading(true)
                }

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // This runs on the main thread because it follows observeOn. Any item,
                    // including one with a non-200 code, calls isShowLoading(false) and clears the
                    // flag.
                    if (loadingTag) {
                        isShowLoading(false)
                        loadingTag = false
                    }
                }
                .doOnError { if (loadingTag) isShowLoading(false) }
                .subscribe(
                        {
                            // Null data posts nothing here, while an empty list is posted.
                            if (it.externalcode == 200) {
                                // The size is read through safe calls, so a null payload logs null
                                // instead of throwing.
                                Logger.d("info 6666666 getRaceFBVoModelAll FB All 1111111111 size== ${((it.externaldata as FootballVo?)?.data?.size)} 】")
                                ((it.externaldata as FootballVo?)?.data)?.let { it1 ->
                                    getFBModelLiveDataAll.postValue(it1)
                                }
                            }
                        },
                        {
                            // doOnError above has already called isShowLoading(false) by the time
                            // this runs. It does not clear loadingTag, so after an error the next
                            // call again calls isShowLoading(true).
                            Logger.e(it.message.toString())
                        }
                )
        disposable.addTo(composite)
    }

    /**
     * This mirrors the football All call with the basketball client and BasketballVo, but it never
     * reads loadingTag or calls isShowLoading.
     */
    fun getRaceBBVoModelAll(gamedate: String, gameType: Int, competitionids: String, deviceid: String) {
        val disposable =
                mServiceTyche.getRaceBBVoClient(gamedate, gameType, competitionids, deviceid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    // Only code 200 is handled. Any other code is dropped without
                                    // a log line, unlike stream errors.
                                    if (it.externalcode == 200) {
                                        Logger.d("info 6666666 getRaceBBVoModelAll BB All 1111111111 size== ${((it.externaldata as BasketballVo?)?.data?.size)} 】")

                                        ((it.externaldata as BasketballVo?)?.data)?.let { it1 ->
                                            getBBModelLiveDataAll.postValue(it1)
                                        }
                                    }
                                },
                                {
                                    Logger.e(it.message.toString())
                                }
                        )
        disposable.addTo(composite)
    }

    /**
     * This sends the same getRaceFBVoClient request as getRaceFBVoModelAll. Any difference in the
     * result comes from the caller's arguments; only the target LiveData differs.
     */
    fun getRaceFBVoModelInPlay(gamedate: String, gameType: Int, competitionids: String, deviceid: String) {
        val disposable = mServiceTyche.getRaceFBVoClient(gamedate, gameType, competitionids, deviceid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            if (it.externalcode == 200) {
                                Logger.d("info 6666666 getRaceFBVoModelInPlay FB InPlay 1111111111 size== ${((it.externaldata as FootballVo?)?.data?.size)} 】")
                                ((it.externaldata as FootballVo?)?.data)?.let {
                                    getFBModelLiveDataInPlay.postValue(it)
                                }
                            }
                        },
                        {
                            Logger.e(it.message.toString())
                        }
                )
        disposable.addTo(composite)
    }

    /**
     * Sends the same request as getRaceBBVoModelAll; only the receiving LiveData differs.
     */
    fun getRaceBBVoModelInPlay(gamedate: String, gameType: Int, competitionids: String, deviceid: String) {
        val disposable =
                mServiceTyche.getRaceBBVoClient(gamedate, gameType, competitionids, deviceid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    if (it.externalcode == 200) {

                                        Logger.d("info 6666666 getRaceBBVoModelInPlay BB InPlay 1111111111 size== ${((it.externaldata as BasketballVo?)?.data?.size)} 】")

                                        ((it.externaldata as BasketballVo?)?.data)?.let {
                                            getBBModelLiveDataInPlay.postValue(it)
                                        }
                                    }
                                },
                                {
                                    Logger.e(it.message.toString())
                                }
                        )
        disposable.addTo(composite)
    }

    /**
     * Same request shape as the other football list calls; the list goes to
     * getFBModelLiveDataInEarly.
     */
    fun getRaceFBVoModelInEarly(gamedate: String, gameType: Int, competitionids: String, deviceid: String) {
        val disposable =
                mServiceTyche.getRaceFBVoClient(gamedate, gameType, competitionids, deviceid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    if (it.externalcode == 200) {

                                        Logger.d("info 6666666 getRaceFBVoModelInEarly FB InEarly 1111111111 size== ${((it.externaldata as FootballVo?)?.data?.size)} 】")

                                        ((it.externaldata as FootballVo?)?.data)?.let {
                                            getFBModelLiveDataInEarly.postValue(it)
                                        }
                                    }
                                },
                                {
                                    Logger.e(it.message.toString())
                                }
                        )
        disposable.addTo(composite)
    }

    /**
     * Basketball counterpart of the Early football call, built on getRaceBBVoClient.
     */
    fun getRaceBBVoModelInEarly(gamedate: String, gameType: Int, competitionids: String, deviceid: String) {
        val disposable =
                mServiceTyche.getRaceBBVoClient(gamedate, gameType, competitionids, deviceid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    if (it.externalcode == 200) {

                                        Logger.d("info 6666666 getRaceBBVoModelInEarly BB InEarly 1111111111 size== ${((it.externaldata as BasketballVo?)?.data?.size)} 】")
                                        ((it.externaldata as BasketballVo?)?.data)?.let {
                                            getBBModelLiveDataInEarly.postValue(it)
                                        }
                                    }
                                },
                                {
                                    Logger.e(it.message.toString())
                                }
                        )
        disposable.addTo(composite)
    }

    /**
     * This uses the football focus client, which takes only deviceid, so no date, game type or
     * competition filter is sent.
     */
    fun getRaceFBVoModelFocus(deviceid: String) {
        val disposable =
                mServiceTyche.getRaceFBFocusVoClient(deviceid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            if (it.externalcode == 200) {
                                // Besides the size, the log writes the deviceid and the whole
                                // payload's string form.
                                Logger.d("info 666 model FB Focus 【777 size== ${(it.externaldata as FootballVo?)?.data?.size}  deviceid: $deviceid   ==data==: ${(it.externaldata)} 】")
                                ((it.externaldata as FootballVo?)?.data)?.let {
                                    getFBModelLiveDataFocus.postValue(it)
                                }

                            }
                        },
                        {
                            Logger.e(it.message.toString())
                        }
                    )
        disposable.addTo(composite)
    }

    /**
     * Basketball counterpart of getRaceFBVoModelFocus, posting to getBBModelLiveDataFocus.
     */
    fun getRaceBBVoModelFocus(deviceid: String) {
        val disposable =
                mServiceTyche.getRaceBBFocusVoClient(deviceid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    if (it.externalcode == 200) {
                                        Logger.d("info 666 model BB Focus 【888 size== ${(it.externaldata as BasketballVo?)?.data?.size}  deviceid: $deviceid   ==data==: ${(it.externaldata)} 】")
                                        ((it.externaldata as BasketballVo?)?.data)?.let {
                                            getBBModelLiveDataFocus.postValue(it)
                                        }

                                    }
                                },
                                {
                                    Logger.e(it.message.toString())
                                }
                        )
        disposable.addTo(composite)
    }

    /**
     * Same football request as the All, InPlay and Early calls; only the receiving LiveData,
     * getFBModelLiveDataInResults, differs.
     */
    fun getRaceFBVoModelInResults(gamedate: String, gameType: Int, competitionids: String, deviceid: String) {
        val disposable = mServiceTyche.getRaceFBVoClient(gamedate, gameType, competitionids, deviceid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            if (it.externalcode == 200) {
                                Logger.d("info 6666666 getRaceFBVoModelInResults FB InResults 1111111111 size== ${((it.externaldata as FootballVo?)?.data?.size)} 】")
                                ((it.externaldata as FootballVo?)?.data)?.let {
                                    getFBModelLiveDataInResults.postValue(it)
                                }
                            }
                        },
                        {
                            Logger.e(it.message.toString())
                        }
                )
        disposable.addTo(composite)
    }

    /**
     * Same basketball request as the other list calls; the list goes to
     * getBBModelLiveDataInResults.
     */
    fun getRaceBBVoModelInResults(gamedate: String, gameType: Int, competitionids: String, deviceid: String) {
        val disposable =
                mServiceTyche.getRaceBBVoClient(gamedate, gameType, competitionids, deviceid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    if (it.externalcode == 200) {

                                        Logger.d("info 6666666 getRaceBBVoModelInResults BB InResults 1111111111 size== ${((it.externaldata as BasketballVo?)?.data?.size)} 】")

                                        ((it.externaldata as BasketballVo?)?.data)?.let {
                                            getBBModelLiveDataInResults.postValue(it)
                                        }
                                    }
                                },
                                {
                                    Logger.e(it.message.toString())
                                }
                        )
        disposable.addTo(composite)
    }

    /**
     * This adds one game to the device's attention list. After a 200 response with a payload, it
     * requests the list again so getUserAttentionLiveData follows the change.
     */
    fun getAttentionAddModel(deviceid: String, sportkindid: String, gameid: String) {

        val disposable =
                mServiceTyche.getAttentionAddClient(deviceid, sportkindid, gameid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    // The log runs before the code check, so rejected requests are
                                    // logged as well.
                                    Logger.d("info 666 model ADD 【sportkindid== $sportkindid  gameid: $gameid 】")
                                    if (it.externalcode == 200) {
                                        (it.externaldata as AttentionAddVo?)?.let { i ->
                                            getAttentionAddLiveData.postValue(i)
                                            // This sleep runs inside the main-thread callback, so
                                            // the main thread is blocked for 200 ms between
                                            // posting the add result and sending the list request.
                                            // The posted add result reaches observers only after
                                            // this callback returns.
                                            Thread.sleep(200)
                                            // getUserAttention takes sportkindid first and
                                            // deviceid second, the reverse of this method's
                                            // leading deviceid.
                                            getUserAttention(sportkindid, deviceid)

                                        }
                                    }
                                },
                                {
                                    Logger.e(it.message.toString())
                                }
                        )
        disposable.addTo(composite)
    }

    /**
     * Mirror of getAttentionAddModel for removal: it posts the delete result, blocks the main
     * thread 200 ms and then reloads the attention list.
     */
    fun getAttentionDelModel(deviceid: String, sportkindid: String, gameid: String) {

        val disposable =
                mServiceTyche.getAttentionDelClient(deviceid, sportkindid, gameid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    Logger.d("info 666 model DEL 【sportkindid== $sportkindid  gameid: $gameid 】")
                                    if (it.externalcode == 200) {
                                        (it.externaldata as AttentionDelVo?)?.let { i ->
                                            getAttentionDelLiveData.postValue(i)
                                            Thread.sleep(200)
                                            // The argument order is swapped here too, to match
                                            // getUserAttention's signature.
                                            getUserAttention(sportkindid, deviceid)
                                        }
                                    }
                                },
                                {
                                    Logger.e(it.message.toString())
                                }
                        )
        disposable.addTo(composite)
    }

    /**
     * This posts the whole UserAttentionVo, including totalRows, rather than a list. A null
     * payload posts nothing. It is called directly and also after every successful add or delete.
     */
    fun getUserAttention(sportkindid: String, deviceid: String) {

        val disposable =
                mServiceTyche.getUserAttentionVoClient(sportkindid, deviceid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    if (it.externalcode == 200) {
                                        Logger.d("info 6666666 model 關注數 ${(it.externaldata as UserAttentionVo?)?.totalRows}")
                                        (it.externaldata as UserAttentionVo?)?.let {
                                            getUserAttentionLiveData.postValue(it)
                                        }
                                    }
                                },
                                {
                                    Logger.e(it.message.toString())
                                }
                        )
        disposable.addTo(composite)
    }

    /**
     * The login response is posted as received. No result field is checked, so any 200 response
     * with a payload reaches observers.
     */
    fun getUserLogin(deviceid: String) {

        val disposable =
                mServiceTyche.getUserLoginVoClient(deviceid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    if (it.externalcode == 200) {
                                        (it.externaldata as UserLoginVo?)?.let {
                                            getUserLoginLiveData.postValue(it)
                                        }
                                    }
                                },
                                {
                                    Logger.e(it.message.toString())
                                }
                        )
        disposable.addTo(composite)
    }

    /**
     * Unlike the other user calls, this takes the id as an Int. It posts the response whenever the
     * code is 200 and the payload is present.
     */
    fun getUserDelete(userid: Int) {

        val disposable =
                mServiceTyche.getUserDeleteVoClient(userid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    if (it.externalcode == 200) {
                                        (it.externaldata as UserDeleteVo?)?.let {
                                            getUserDeleteLiveData.postValue(it)
                                        }
                                    }
                                },
                                {
                                    Logger.e(it.message.toString())
                                }
                        )
        disposable.addTo(composite)
    }

    /**
     * All five values go to the alert update client, and the returned AniAlertUpdateVo is posted
     * unchanged. The log reads gameid and status back from the response.
     */
    fun getAniAlertUpdateModel(deviceid: String, time: String, kindid: String, gameid: String, status: String) {

        val disposable =
                mServiceTyche.getAniAlertUpdateClient(deviceid, time, kindid, gameid, status)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    if (it.externalcode == 200) {

                                        Logger.d("info 6666666 getAniAlertUpdateModel  =====更新動畫DATA===== getAniAlertUpdateModel  gameid ${(it.externaldata as AniAlertUpdateVo?)?.gameid}" +
                                                "  status ${(it.externaldata as AniAlertUpdateVo?)?.status}")

                                        (it.externaldata as AniAlertUpdateVo?)?.let {
                                            getAniAlertUpdateLiveData.postValue(it)

                                        }
                                    }
                                },
                                {
                                    Logger.e(it.message.toString())
                                }
                        )
        disposable.addTo(composite)
    }


    /**
     * Only result 1 is accepted; any other result, or null data, leaves
     * getUserFilterGetLiveDataAll unchanged. filterNotNull builds a new list without nulls. For
     * example, three items with one null post a list of two.
     */
    fun getUserFilterMatchGetAllModel(deviceid: String, competitionids: String, showtype: String) {

        val disposable =
                mServiceTyche.getUserFilterMatchGetClient(deviceid, competitionids, showtype)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    if (it.externalcode == 200) {
                                        if ((it.externaldata as UserFilterMatchGetVo?)?.result == 1) {
                                            Logger.d("info 666 model getUserFilterMatchGetApiModel【 data== ${(it.externaldata as UserFilterMatchGetVo?)?.data} 】")

                                            (it.externaldata as UserFilterMatchGetVo?)?.let { i ->
                                                i.data?.let { j ->
                                                    getUserFilterGetLiveDataAll.postValue(j.filterNotNull())
                                                }
                                            }
                                        }
                                    }
                                },
                                {
                                    Logger.e(it.message.toString())
                                }
                        )
        disposable.addTo(composite)
    }

    /**
     * Same client, arguments and checks as getUserFilterMatchGetAllModel; the list goes to the
     * Focus LiveData instead.
     */
    fun getUserFilterMatchGetFocusModel(deviceid: String, competitionids: String, showtype: String) {

        val disposable =
                mServiceTyche.getUserFilterMatchGetClient(deviceid, competitionids, showtype)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    if (it.externalcode == 200) {
                                        if ((it.externaldata as UserFilterMatchGetVo?)?.result == 1) {
                                            Logger.d("info 666 model getUserFilterMatchGetFocusModel【 data== ${(it.externaldata as UserFilterMatchGetVo?)?.data} 】")

                                            (it.externaldata as UserFilterMatchGetVo?)?.let { i ->
                                                i.data?.let { j ->
                                                    getUserFilterGetLiveDataFocus.postValue(j.filterNotNull())
                                                }
                                            }
                                        }
                                    }
                                },
                                {
                                    Logger.e(it.message.toString())
                                }
                        )
        disposable.addTo(composite)
    }


    /**
     * This looks up an IP address through the first IP service, stores it in UserUtil.ipConfig and
     * records the outcome in UserUtil.ipConfigTag.
     */
    fun getIPConfig() {

        val disposable =
                getIPService.getIPConfig()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    // Only a non-200 code starts a retry. A stream error is
                                    // logged, tagged as failed and passed to getIPConfig2.
                                    val tempCode = it.externalcode
                                    Logger.d("info2222222 getIPConfig it.code $tempCode ")
                                    // Trace with retryCount at 0 and repeated non-200 answers. The
                                    // checks at counts 0, 1, 2 and 3 each resend and add 1, so
                                    // five requests go out. The fifth failure, seen at count 4,
                                    // switches to getIPConfig2 and resets the count to 0. A count
                                    // above 4 matches neither branch, so nothing more is sent.
                                    if (tempCode == 200) {
                                        // A null payload or null ip is stored as an empty string,
                                        // and the success tag is still written below.
                                        val ip = (it.externaldata as GetIPVo?)?.ip ?: ""
                                        UserUtil.ipConfig = ip
                                        Logger.d("info2222222 getIPConfig it.code ${UserUtil.ipConfig} ")
                                        UserUtil.ipConfigTag = "Registration_success"

                                    } else {
                                        // retry a few times, then fall back to the second IP service
                                        if (retryCount == 0 || retryCount == 1 || retryCount == 2 || retryCount == 3) {
                                            Logger.d("info2222222 getIPConfig retryCount $retryCount ")
                                            // The retry is sent before retryCount is raised. Its
                                            // response is also delivered on the main thread and
                                            // cannot be handled until this callback returns, so
                                            // the next check already sees the raised count.
                                            getIPConfig()
                                            retryCount += 1
                                            UserUtil.ipConfigTag = "Registration_Failed"
                                        } else if (retryCount == 4) {
                                            Logger.d("info2222222 getIPConfig retryCount $retryCount ")
                                            // The hand-over resets the counter, so getIPConfig2
                                            // starts its own retries from 0.
                                            getIPConfig2()
                                            retryCount = 0
                                            UserUtil.ipConfigTag = "Registration_Failed"
                                        }
                                    }
                                },
                                {
                                    // A stream error bypasses the counter. getIPConfig2 then
                                    // starts from whatever count this service left, possibly with
                                    // fewer retries of its own.
                                    Logger.e(it.message.toString())
                                    UserUtil.ipConfigTag = "Registration_Failed"
                                    getIPConfig2()
                                }
                        )
        disposable.addTo(composite)
    }

    /**
     * This reads the address from the query field of GetIPVo2 rather than from ip. On success it
     * sets the same two UserUtil fields as getIPConfig, and a missing value is again stored as an
     * empty string.
     */
    fun getIPConfig2() {

        val disposable =
                getIPService.getIPConfig2()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {

                                    val tempCode = it.externalcode
                                    Logger.d("info2222222 getIPConfig2 it.code $tempCode ")

                                    if (tempCode == 200) {
                                        val ip = (it.externaldata as GetIPVo2?)?.query ?: ""
                                        UserUtil.ipConfig = ip
                                        Logger.d("info2222222 getIPConfig2 it.code ${UserUtil.ipConfig} ")
                                        UserUtil.ipConfigTag = "Registration_success"

                                    } else {
                                        // This method retries itself from count 0 up to 3, for
                                        // five requests in all. It has no further fallback: at
                                        // count 4 it only records failure and leaves retryCount at
                                        // 4. A later failure in getIPConfig then goes straight to
                                        // this method, and a later call here stops after one
                                        // failure.
                                        if (retryCount == 0 || retryCount == 1 || retryCount == 2 || retryCount == 3) {
                                            Logger.d("info2222222 getIPConfig2 retryCount $retryCount ")
                                            getIPConfig2()
                                            retryCount += 1
                                            UserUtil.ipConfigTag = "Registration_Failed"
                                        } else if (retryCount == 4) {
                                            Logger.d("info2222222 getIPConfig2 retryCount $retryCount ")
                                            UserUtil.ipConfigTag = "Registration_Failed"
                                        }
                                    }
                                },
                                {
                                    // A stream error ends the lookup. Nothing is retried and the
                                    // counter is unchanged.
                                    Logger.e(it.message.toString())
                                    UserUtil.ipConfigTag = "Registration_Failed"
                                }
                        )
        disposable.addTo(composite)

    }


    /**
     * The user id is passed as a String here. For result 1, the member list is posted with null
     * entries removed.
     */
    fun getMemberInfoClientModel(userid: String) {

        val disposable =
                mServiceTyche.getMemberInfoClient(userid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    if (it.externalcode == 200) {
                                        if ((it.externaldata as UserInfoVo?)?.result == 1) {

                                            (it.externaldata as UserInfoVo?)?.data?.let { i ->
                                                getUserInfoLiveData.postValue(i.filterNotNull())
                                            }
                                        }
                                    }
                                },
                                {
                                    Logger.e(it.message.toString())
                                }
                        )
        disposable.addTo(composite)
    }

    /**
     * This loads the condition list, then chains getSeasonModel for the first competition in it
     * and stores that id in UserUtil.TAG_ANA_COMPETITION_ID. The season request takes its sport
     * kind from UserUtil.TAG_ANA_SPORT_KIND_ID, not from kindid.
     */
    fun getAnaByConditionModel(kindid: String, categoryid: String, hot: String, CompetitionID: String) {
        val disposable =
            mServiceTyche.getAnaByConditionClient(kindid, categoryid, hot, CompetitionID)
                .doOnSubscribe { isShowLoading(true) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // The loader is hidden here when an item arrives; doOnError below hides it
                    // when the request fails.
                    isShowLoading(false)
                }
                .doOnError { isShowLoading(false) }
                .subscribe(
                    {
                        // Any item, even one with a non-200 code, passes doOnNext first, so
                        // isShowLoading(false) is called although nothing is posted.
                        if (it.externalcode == 200) {
                            (it.externaldata as AnaByConditionVo?)?.let { i ->
                                i.data?.let { j ->
                                    getAnaByConditionLiveData.postValue(j.toMutableList())
                                    // With an empty list, the post above has already happened.
                                    // j[0] then throws IndexOutOfBoundsException inside onNext,
                                    // which RxJava routes to the error lambda, so the tag is not
                                    // updated and no season request is sent.
                                    UserUtil.TAG_ANA_COMPETITION_ID = j[0].competitionID.toString()
                                    // This runs on the main thread, so getSeasonModel subscribes
                                    // from there and its own callback comes in a later main-thread
                                    // pass.
                                    getSeasonModel(UserUtil.TAG_ANA_SPORT_KIND_ID, UserUtil.TAG_ANA_COMPETITION_ID)
                                }
                            }
                        }
                    },
                    {
                        Logger.e(it.message.toString())
                    }
                )
        disposable.addTo(composite)
    }

    /**
     * This sends the same request as getAnaByConditionModel. The season follow-up uses the kindid
     * and CompetitionID arguments as given, and UserUtil is not touched, so an empty list is
     * posted with no indexing.
     */
    fun getAnaByConditionRefreshModel(kindid: String, categoryid: String, hot: String, CompetitionID: String) {
        val disposable =
            mServiceTyche.getAnaByConditionClient(kindid, categoryid, hot, CompetitionID)
                .doOnSubscribe { isShowLoading(true) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    isShowLoading(false)
                }
                .doOnError { isShowLoading(false) }
                .subscribe(
                    {
                        if (it.externalcode == 200) {
                            (it.externaldata as AnaByConditionVo?)?.let { i ->
                                i.data?.let { j ->
                                    getAnaByConditionLiveData.postValue(j)
                                    // The season request goes out for any non-null list, empty or
                                    // not.
                                    getSeasonModel(kindid, CompetitionID)

                                }
                            }
                        }
                    },
                    {
                        Logger.e(it.message.toString())
                    }
                )
        disposable.addTo(composite)
    }

    /**
     * This posts the season list and then runs updateSeasonModel with the same list and this
     * ViewModel. A non-1 result only logs the server message, and a non-200 code is dropped.
     */
    fun getSeasonModel(kindid: String, competitionid: String) {
        val disposable = mServiceTyche.getSeasonClient(kindid, competitionid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        if (it.externalcode == 200) {
                            // A null payload gives a null result, which is not 1, so it takes the
                            // logging branch and logs a null message.
                            if ((it.externaldata as AnaSeasonVo?)?.result == 1) {
                                (it.externaldata as AnaSeasonVo?)?.data?.let { i ->
                                    getSeasonLiveData.postValue(i)
                                    // runBlocking holds this main-thread callback until
                                    // updateSeasonModel returns. The season post above is queued
                                    // first, so observers receive it only after the callback ends.
                                    runBlocking {
                                        // updateSeasonModel receives the exact list instance that
                                        // was just posted, so both the observers and the function
                                        // work on the same object.
                                        updateSeasonModel(i, this@MainViewModel)
                                    }

                                }
                            } else {
                                Logger.d("info 6666666 MainViewModel getSeasonModel !=1 ${(it.externaldata as AnaSeasonVo?)?.message}")
                            }

                        }
                    },
                    {
                        Logger.e(it.message.toString())
                    }
                )
        disposable.addTo(composite)
    }

    /**
     * This calls isShowLoading around the leaderboard request. doOnError comes before doOnNext
     * here, which changes nothing because each reacts to a different signal.
     */
    fun getAnaLeaderboardModel(kindid: String, competitionid: String, seasonid: String) {
        val disposable = mServiceTyche.getAnaLeaderboardClient(kindid, competitionid, seasonid)
                .doOnSubscribe { isShowLoading(true) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { isShowLoading(false) }
                .doOnNext {
                    isShowLoading(false)
                }
                .subscribe(
                    {
                        if (it.externalcode == 200) {
                            if ((it.externaldata as AnaLeaderboardVo?)?.result == 1) {
                                (it.externaldata as AnaLeaderboardVo?)?.data?.let { i ->
                                    getAnaLeaderboardLiveData.postValue(i)
                                    // An empty list goes to both LiveData, so
                                    // getAnaLeaderboardLiveDataNoData only ever receives empty
                                    // lists. A null data field posts to neither.
                                    if (i.isEmpty()){
                                        getAnaLeaderboardLiveDataNoData.postValue(i)
                                    }
                                }
                            } else {
                                // With result not 1, nothing is posted, so both leaderboard
                                // LiveData keep their previous values.
                                Logger.d("info 6666666 MainViewModel getAnaLeaderboardModel !=1 ${(it.externaldata as AnaLeaderboardVo?)?.message}")

                            }

                        }
                    },
                    {
                        Logger.e(it.message.toString())
                    }
                )
        disposable.addTo(composite)
    }

    /**
     * This works like getAnaLeaderboardModel with one extra argument, Field, passed through
     * unchanged to the players client.
     */
    fun getAnaPlayersInfoModel(kindid: String, competitionid: String, seasonid: String, Field : String) {
        val disposable = mServiceTyche.getAnaPlayersInfoClient(kindid, competitionid, seasonid,Field)
                .doOnSubscribe { isShowLoading(true) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { isShowLoading(false) }
                .doOnNext {
                    isShowLoading(false)
                }
                .subscribe(
                    {
                        if (it.externalcode == 200) {
                            if ((it.externaldata as AnaPlayersInfoVo?)?.result == 1) {
                                (it.externaldata as AnaPlayersInfoVo?)?.data?.let { i ->
                                    getAnaPlayersInfoLiveData.postValue(i)
                                    // Same empty-list rule as the leaderboard: the empty list also
                                    // goes to getAnaPlayersInfoLiveDataNoData.
                                    if (i.isEmpty()){
                                        getAnaPlayersInfoLiveDataNoData.postValue(i)
                                    }
                                }
                            } else {
                                Logger.d("info 6666666 MainViewModel getAnaPlayersInfoModel !=1 ${(it.externaldata as AnaPlayersInfoVo?)?.message}")

                            }

                        }
                    },
                    {
                        Logger.e(it.message.toString())
                    }
                )
        disposable.addTo(composite)
    }

    /**
     * Teams counterpart of getAnaPlayersInfoModel, with the same Field pass-through and the same
     * isShowLoading calls.
     */
    fun getAnaTeamsInfoModel(kindid: String, competitionid: String, seasonid: String, Field : String) {
        val disposable = mServiceTyche.getAnaTeamsInfoClient(kindid, competitionid, seasonid,Field)
                .doOnSubscribe { isShowLoading(true) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { isShowLoading(false) }
                .doOnNext {
                    isShowLoading(false)
                }
                .subscribe(
                    {

                        if (it.externalcode == 200) {

                            if ((it.externaldata as AnaTeamsInfoVo?)?.result == 1) {
                                (it.externaldata as AnaTeamsInfoVo?)?.data?.let { i ->
                                    getAnaTeamsInfoLiveData.postValue(i)
                                    // An empty team list is posted to both LiveData; a non-empty
                                    // one only to getAnaTeamsInfoLiveData.
                                    if (i.isEmpty()) {
                                        getAnaTeamsInfoLiveDataNoData.postValue(i)
                                    }
                                }
                            } else {
                                Logger.d("info 6666666 MainViewModel getAnaTeamsInfoModel !=1 ${(it.externaldata as AnaTeamsInfoVo?)?.message}")

                            }

                        }
                    },
                    {
                        Logger.e(it.message.toString())
                    }
                )
        disposable.addTo(composite)
    }


    /**
     * This is the only news call that uses isShowLoading. The league, category, by-category and
     * country calls below load without it.
     */
    fun getNewsGetVoModel(kindid: String, competitionid: String) {
        val disposable = mServiceTyche.getNewsGetVoClient(kindid, competitionid)
            .doOnSubscribe { isShowLoading(true) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { isShowLoading(false) }
            .doOnError { isShowLoading(false) }
            .subscribe(
                {
                    if (it.externalcode == 200) {
                        // Only result 1 is posted. Other results and null data are dropped without
                        // a log line.
                        if ((it.externaldata as NewsGetVo?)?.result == 1) {
                            (it.externaldata as NewsGetVo?)?.data?.let { i ->
                                getNewsGetVoData.postValue(i)
                            }
                        }
                    }
                },
                {
                    Logger.e(it.message.toString())
                }
            )
        disposable.addTo(composite)
    }

    /**
     * Takes only the sport kind; for result 1 it posts the league list to getNewsLeagueVoData.
     */
    fun getNewsLeagueVoModel(kindid: String) {
        val disposable = mServiceTyche.getNewsLeagueVoClient(kindid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    if (it.externalcode == 200) {
                        if ((it.externaldata as NewsLeagueVo?)?.result == 1) {
                            (it.externaldata as NewsLeagueVo?)?.data?.let { i ->
                                getNewsLeagueVoData.postValue(i)
                            }
                        }
                    }
                },
                {
                    Logger.e(it.message.toString())
                }
            )
        disposable.addTo(composite)
    }

    /**
     * For result 1, the category list for the given kind goes to getAnaCategoryGetVoData.
     */
    fun getCategoryVoModel(kindid: String) {
        val disposable = mServiceTyche.getCategoryVoClient(kindid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    if (it.externalcode == 200) {
                        if ((it.externaldata as AnaCategoryVo?)?.result == 1) {
                            (it.externaldata as AnaCategoryVo?)?.data?.let { i ->
                                getAnaCategoryGetVoData.postValue(i)
                            }
                        }
                    }
                },
                {
                    Logger.e(it.message.toString())
                }
            )
        disposable.addTo(composite)
    }

    fun getByCategoryVoModel(kindid: String, categoryid: String) {
        // The inputs are logged before the request is built, so the line appears even when the
        // request later fails.
        Logger.d("info 6666666 MainViewModel getByCategoryVoModel kindid:$kindid CategoryID:$categoryid")
        // For result 1, the list for this kind and category goes to getAnaByCategoryGetVoData.
        val disposable = mServiceTyche.getByCategoryVoClient(kindid, categoryid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    if (it.externalcode == 200) {
                        if ((it.externaldata as AnaByCategoryVo?)?.result == 1) {
                            (it.externaldata as AnaByCategoryVo?)?.data?.let { i ->
                                getAnaByCategoryGetVoData.postValue(i)
                            }
                        }
                    }
                },
                {
                    Logger.e(it.message.toString())
                }
            )
        disposable.addTo(composite)
    }

    /**
     * Takes the same two inputs as getByCategoryVoModel but uses the country client. For result 1,
     * the list goes to getAnaCountryGetVoData.
     */
    fun getCountryVoModel(kindid: String, categoryid: String) {
        Logger.d("info 6666666 MainViewModel getCountryVoModel kindid:$kindid CategoryID:$categoryid")
        val disposable = mServiceTyche.getCountryVoClient(kindid, categoryid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Non-200 codes and results other than 1 are dropped silently here. Only
                    // stream errors are logged, by the lambda below.
                    if (it.externalcode == 200) {
                        if ((it.externaldata as AnaCountryVo?)?.result == 1) {
                            (it.externaldata as AnaCountryVo?)?.data?.let { i ->
                                getAnaCountryGetVoData.postValue(i)
                            }
                        }
                    }
                },
                {
                    Logger.e(it.message.toString())
                }
            )
        disposable.addTo(composite)
    }

}
