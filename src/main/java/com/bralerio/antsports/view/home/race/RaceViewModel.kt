/*
 * Fetches football and basketball race lists and the user's followed games from RaceClientService,
 * and hands each result to the screen through its own LiveData holder. Every request subscribes on
 * the IO scheduler and delivers on the main thread. A result is only used when externalcode is
 * 200; it is cast to the expected type and posted, and errors are only logged. Each subscription
 * is added to composite, which is inherited from BaseAndroidViewModel. A successful follow add or
 * delete posts its result and then requests the follow list again, so getUserAttentionLiveData
 * reflects the change.
 */
package com.bralerio.antsports.view.home.race

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.orhanobut.logger.Logger
import com.bralerio.antsports.base.BaseAndroidViewModel
import com.bralerio.antsports.model.home.AttentionAddVo
import com.bralerio.antsports.model.home.AttentionDelVo
import com.bralerio.antsports.model.home.DataItemFootball
import com.bralerio.antsports.model.home.FootballVo
import com.bralerio.antsports.model.home.UserAttentionVo
import com.bralerio.antsports.service.webservice.race.RaceClientService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import unnamed.BasketballVo
import unnamed.DataItemBasketball

class RaceViewModel(application: Application): BaseAndroidViewModel(application) {

    /**
     * One service instance is fetched when the view model is built, and every request in the class
     * goes through it.
     */
    val mServiceTyche: RaceClientService = RaceClientService.getInstance()

    //足球：全部
    val getFBModelLiveDataAll : MutableLiveData<MutableList<DataItemFootball>> by lazy {
        // Each holder is created on first access and starts with no value. Observers see nothing
        // until a matching fetch succeeds with non-null data.
        MutableLiveData<MutableList<DataItemFootball>>()
    }

    //篮球：全部
    val getBBModelLiveDataAll : MutableLiveData<MutableList<DataItemBasketball>> by lazy {
        MutableLiveData<MutableList<DataItemBasketball>>()
    }

    //足球：滚球
    val getFBModelLiveDataInPlay : MutableLiveData<MutableList<DataItemFootball>> by lazy {
        MutableLiveData<MutableList<DataItemFootball>>()
    }

    //篮球：滚球
    val getBBModelLiveDataInPlay : MutableLiveData<MutableList<DataItemBasketball>> by lazy {
        MutableLiveData<MutableList<DataItemBasketball>>()
    }

    //足球：早盘
    val getFBModelLiveDataInEarly : MutableLiveData<MutableList<DataItemFootball>> by lazy {
        MutableLiveData<MutableList<DataItemFootball>>()
    }

    //篮球：早盘
    val getBBModelLiveDataInEarly : MutableLiveData<MutableList<DataItemBasketball>> by lazy {
        MutableLiveData<MutableList<DataItemBasketball>>()
    }

    //足球：关注
    val getFBModelLiveDataFocus : MutableLiveData<MutableList<DataItemFootball>> by lazy {
        MutableLiveData<MutableList<DataItemFootball>>()
    }

    //篮球：关注
    val getBBModelLiveDataFocus : MutableLiveData<MutableList<DataItemBasketball>> by lazy {
        MutableLiveData<MutableList<DataItemBasketball>>()
    }

    /**
     * Receives the result of a successful add. The follow list is refreshed right after, so
     * observers of both holders get an update per add.
     */
    val getAttentionAddLiveData : MutableLiveData<AttentionAddVo> by lazy {
        MutableLiveData<AttentionAddVo>()
    }

    val getAttentionDelLiveData : MutableLiveData<AttentionDelVo> by lazy {
        MutableLiveData<AttentionDelVo>()
    }

    /**
     * Holds the most recent follow list for one sport kind. It is written by getUserAttention,
     * whether the screen calls it directly or an add or delete triggers it.
     */
    val getUserAttentionLiveData : MutableLiveData<UserAttentionVo> by lazy {
        MutableLiveData<UserAttentionVo>()
    }

    /**
     * The All, InPlay and InEarly football methods all call getRaceFBVoClient with the same four
     * arguments; only the target holder differs. Which list comes back therefore depends on the
     * gamedate and gameType the caller passes. For example, getRaceFBVoModelInPlay posts whatever
     * that call returns into getFBModelLiveDataInPlay.
     */
    fun getRaceFBVoModelAll(gamedate:String,gameType:Int,competitionids: String,deviceid:String){
        mServiceTyche.getRaceFBVoClient(gamedate,gameType,competitionids,deviceid).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ vo ->
                if (vo.externalcode == 200){
                    // The log string is built in full before Logger.d is called, including the
                    // whole externaldata text. The size part prints "null" when externaldata or
                    // its data is null.
                    Logger.d("info 666 model FB All 【1111 size== " + (vo.externaldata as FootballVo?)?.data?.size
                        + "  gamedate: " + gamedate + "  gameType: " + gameType + "  competitionids: "
                        + competitionids + " 】   ==data==: " + vo.externaldata + " 】")
                    (vo.externaldata as FootballVo?)?.data?.let {
                        // toMutableList always builds a new list, so the posted value is a
                        // separate list from the response's own. postValue hands the value to the
                        // main thread later. If several posts arrive before it runs, only the last
                        // one is delivered.
                        getFBModelLiveDataAll.postValue(it.toMutableList())
                    }
                }
            }, { e ->
                Logger.e( e.message.toString())
            }).addTo(composite)
    }

    /**
     * Basketball counterpart of getRaceFBVoModelAll. It uses getRaceBBVoClient, casts to
     * BasketballVo and fills getBBModelLiveDataAll.
     */
    fun getRaceBBVoModelAll(gamedate:String,gameType:Int,competitionids: String,deviceid:String){
        mServiceTyche.getRaceBBVoClient(gamedate,gameType,competitionids,deviceid).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ vo ->
                if (vo.externalcode == 200) {
                    Logger.d("info 666 model BB All 【2222 size== " + (vo.externaldata as BasketballVo?)?.data?.size
                        + "  gamedate: " + gamedate + "  gameType: " + gameType + "  competitionids: "
                        + competitionids + " 】   ==data==: " + vo.externaldata + " 】")
                    (vo.externaldata as BasketballVo?)?.data?.let {
                        getBBModelLiveDataAll.postValue(it.toMutableList())
                    }
                }
            }, { e ->
                Logger.e( e.message.toString())
            }).addTo(composite)
    }

    /**
     * Same request as getRaceFBVoModelAll; the result goes to the football in-play holder.
     */
    fun getRaceFBVoModelInPlay(gamedate:String,gameType:Int,competitionids: String,deviceid:String){
        mServiceTyche.getRaceFBVoClient(gamedate,gameType,competitionids,deviceid).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ vo ->
                if (vo.externalcode == 200){
                    Logger.d("info 666 model FB InPlay 【3333 size== " + (vo.externaldata as FootballVo?)?.data?.size
                        + "  gamedate: " + gamedate + "  gameType: " + gameType + "  competitionids: "
                        + competitionids + " 】   ==data==: " + vo.externaldata + " 】")
                    (vo.externaldata as FootballVo?)?.data?.let {
                        getFBModelLiveDataInPlay.postValue(it.toMutableList())
                    }
                }
            }, { e ->
                Logger.e( e.message.toString())
            }).addTo(composite)
    }

    /**
     * Same request as getRaceBBVoModelAll; the result goes to the basketball in-play holder.
     */
    fun getRaceBBVoModelInPlay(gamedate:String,gameType:Int,competitionids: String,deviceid:String){
        mServiceTyche.getRaceBBVoClient(gamedate,gameType,competitionids,deviceid).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ vo ->
                if (vo.externalcode == 200) {
                    Logger.d("info 666 model BB InPlay 【4444 size== " + (vo.externaldata as BasketballVo?)?.data?.size
                        + "  gamedate: " + gamedate + "  gameType: " + gameType + "  competitionids: "
                        + competitionids + " 】   ==data==: " + vo.externaldata + " 】")
                    (vo.externaldata as BasketballVo?)?.data?.let {
                        getBBModelLiveDataInPlay.postValue(it.toMutableList())
                    }
                }
            }, { e ->
                Logger.e( e.message.toString())
            }).addTo(composite)
    }

    /**
     * Same request as getRaceFBVoModelAll; the result goes to the football early holder.
     */
    fun getRaceFBVoModelInEarly(gamedate:String,gameType:Int,competitionids: String,deviceid:String){
        mServiceTyche.getRaceFBVoClient(gamedate,gameType,competitionids,deviceid).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ vo ->
                if (vo.externalcode == 200){
                    Logger.d("info 666 model FB InEarly 【5555 size== " + (vo.externaldata as FootballVo?)?.data?.size
                        + "  gamedate: " + gamedate + "  gameType: " + gameType + "  competitionids: "
                        + competitionids + " 】   ==data==: " + vo.externaldata + " 】")
                    (vo.externaldata as FootballVo?)?.data?.let {
                        getFBModelLiveDataInEarly.postValue(it.toMutableList())
                    }
                }
            }, { e ->
                Logger.e( e.message.toString())
            }).addTo(composite)
    }

    /**
     * Same request as getRaceBBVoModelAll; the result goes to the basketball early holder.
     */
    fun getRaceBBVoModelInEarly(gamedate:String,gameType:Int,competitionids: String,deviceid:String){
        mServiceTyche.getRaceBBVoClient(gamedate,gameType,competitionids,deviceid).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ vo ->
                if (vo.externalcode == 200) {
                    Logger.d("info 666 model BB InEarly 【6666 size== " + (vo.externaldata as BasketballVo?)?.data?.size
                        + "  gamedate: " + gamedate + "  gameType: " + gameType + "  competitionids: "
                        + competitionids + " 】   ==data==: " + vo.externaldata + " 】")
                    (vo.externaldata as BasketballVo?)?.data?.let {
                        getBBModelLiveDataInEarly.postValue(it.toMutableList())
                    }
                }
            }, { e ->
                Logger.e( e.message.toString())
            }).addTo(composite)
    }

    /**
     * Adds a follow for one game. On success it posts the result and then re-reads the follow list
     * for the same sportkindid and deviceid. No refresh happens on a non-200 code, a null body or
     * an error.
     */
    fun getAttentionAddModel(deviceid:String,sportkindid:String,gameid:String){
        mServiceTyche.getAttentionAddClient(deviceid,sportkindid,gameid).subscribeOn( Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ vo ->
                if (vo.externalcode == 200){
                    (vo.externaldata as AttentionAddVo?)?.let {
                        getAttentionAddLiveData.postValue(it)
                        // observeOn put this callback on the main thread, so the 200 ms sleep
                        // holds that thread. It also delays the follow-list request that comes
                        // next by the same amount.
                        Thread.sleep(200)
                        // getUserAttention takes sportkindid first and deviceid second, the
                        // reverse of this method's own parameter order, so the arguments are
                        // swapped here on purpose.
                        getUserAttention(sportkindid,deviceid)
                    }
                }
            }, { e ->
                Logger.e( e.message.toString())
            }).addTo(composite)
    }

    /**
     * Mirror of getAttentionAddModel for removing a follow. It uses getAttentionDelClient and
     * getAttentionDelLiveData, with the same sleep and refresh sequence.
     */
    fun getAttentionDelModel(deviceid:String,sportkindid:String,gameid:String){
        mServiceTyche.getAttentionDelClient(deviceid,sportkindid,gameid).subscribeOn( Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ vo ->
                if (vo.externalcode == 200){
                    (vo.externaldata as AttentionDelVo?)?.let {
                        getAttentionDelLiveData.postValue(it)
                        Thread.sleep(200)
                        getUserAttention(sportkindid,deviceid)
                    }
                }
            }, { e ->
                Logger.e( e.message.toString())
            }).addTo(composite)
    }

    /**
     * Followed-games list for football. Only deviceid is sent, so the result does not depend on
     * date, game type or competition filters.
     */
    fun getRaceFBVoModelFocus(deviceid:String){
        mServiceTyche.getRaceFBFocusVoClient(deviceid).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ vo ->
                if (vo.externalcode == 200){
                    Logger.d("info 666 model FB Focus 【777 size== " + (vo.externaldata as FootballVo?)?.data?.size
                        + "  deviceid: " + deviceid
                        + "   ==data==: " + vo.externaldata + " 】")
                    (vo.externaldata as FootballVo?)?.data?.let {
                        getFBModelLiveDataFocus.postValue(it.toMutableList())
                    }
                }
            }, { e ->
                Logger.e( e.message.toString())
            }).addTo(composite)
    }

    /**
     * Basketball followed-games list. It uses getRaceBBFocusVoClient and fills
     * getBBModelLiveDataFocus.
     */
    fun getRaceBBVoModelFocus(deviceid:String){
        mServiceTyche.getRaceBBFocusVoClient(deviceid).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ vo ->
                if (vo.externalcode == 200){
                    Logger.d("info 666 model FB Focus 【777 size== " + (vo.externaldata as BasketballVo?)?.data?.size
                        + "  deviceid: " + deviceid
                        + "   ==data==: " + vo.externaldata + " 】")
                    (vo.externaldata as BasketballVo?)?.data?.let {
                        getBBModelLiveDataFocus.postValue(it.toMutableList())
                    }
                }
            }, { e ->
                Logger.e( e.message.toString())
            }).addTo(composite)
    }

    /**
     * Loads the follow list for one sport kind and device. It is called on its own and after every
     * successful add or delete.
     */
    fun getUserAttention(sportkindid:String,deviceid:String){
        mServiceTyche.getUserAttentionVoClient(sportkindid,deviceid).subscribeOn( Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ vo ->
                if (vo.externalcode == 200){
                    (vo.externaldata as UserAttentionVo?)?.let {
                        // Only a non-null UserAttentionVo replaces the held value. An empty or
                        // failed response leaves the previous follow list in place.
                        getUserAttentionLiveData.postValue(it)
                    }
                }
            }, { e ->
                Logger.e( e.message.toString())
            }).addTo(composite)
    }
}
