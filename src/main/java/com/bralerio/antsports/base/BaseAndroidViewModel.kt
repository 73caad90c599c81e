/*
 * A base ViewModel that exposes LiveData flags for the login tip, progress, loading dialog, error
 * responses, update errors and maintenance to the observing screen. Subclasses add their RxJava
 * work to composite, which onCleared disposes. Values are sent with postValue, so they may be set
 * from any thread and reach observers on the main thread. When several posts arrive before that
 * thread runs, observers see only the last value.
 */
package com.bralerio.antsports.base

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.bralerio.antsports.tools.LogTools

import io.reactivex.disposables.CompositeDisposable

abstract class BaseAndroidViewModel(application: Application) : AndroidViewModel(application) {
    protected val composite: CompositeDisposable = CompositeDisposable()
    private var mIsShowLoginTip: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }
    /**
     * 使用者登入status to activity
     */
    val isShowLoginTipData: MutableLiveData<Boolean>
        get() = mIsShowLoginTip
    private var mIsShowProgress: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }
    /**
     * 使用者onProgress status to activity
     */
    val isShowProgressData: MutableLiveData<Boolean>
        get() = mIsShowProgress

    /**
     * 是否show processbar 顯示
     */
    var showLoadingDialog: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }

    /**
     * response error log
     */
    val errorResponseLiveData: MutableLiveData<ViewModelConsumer> by lazy {
        // Created on first access, like the two LiveData fields below.
        MutableLiveData<ViewModelConsumer>()
    }

    val getSoftwareUpdateErrorLiveData: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }

    val isSoftMaintenanceLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    private var isMaintenance: Boolean = false

    override fun onCleared() {
        super.onCleared()
        LogTools.e("BaseViewModel", "onCleared")
        composite.dispose()
    }

    /**
     * A holder for one error post. Both fields are strings so a missing value can be given a
     * default.
     */
    class ViewModelConsumer {
        var statusCode: String = ""
        var errorcode: String = ""
    }

    /**
     * post token isBlank to mIsShowLoginTip
     * @return Boolean isBlank
     * use for call Api to user
     */
    fun checkLoginToken(token: String): Boolean {
        // A blank token, including empty or whitespace-only, posts true to show the login tip. Any
        // other token posts false.
        val value = token.isBlank().also {
            mIsShowLoginTip.postValue(it)
        }
        return value
    }

    /**
     * status error 就post 出去 show現在的errorCode(http request 404)
     */
    fun setErrorResponseLiveData(status: Int? = null, errorCode: String? = null) {

        errorResponseLiveData.postValue(
            ViewModelConsumer().apply {
                // With no status the code falls back to "404". For example,
                // setErrorResponseLiveData(500) posts statusCode "500" with errorcode "".
                statusCode = status?.toString() ?: "404"
                this.errorcode = errorCode ?: ""
            }
        )
    }

    /**
     * for global process dialog
     */
    protected fun isShowLoading(isShow: Boolean) {
        // Restricted to subclasses, which toggle the shared loading dialog around their requests.
        showLoadingDialog.postValue(isShow)
    }
}
