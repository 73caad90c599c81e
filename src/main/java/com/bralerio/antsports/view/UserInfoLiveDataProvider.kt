/*
 * Acts as a function that returns a new, empty MutableLiveData for a list of UserInfoVoData on
 * every call.
 */
package com.bralerio.antsports.view

import androidx.lifecycle.MutableLiveData
import com.bralerio.antsports.model.home.UserInfoVoData

@PublishedApi
internal object UserInfoLiveDataProvider : () -> MutableLiveData<List<UserInfoVoData>> {
    override fun invoke(): MutableLiveData<List<UserInfoVoData>> {
        return MutableLiveData<List<UserInfoVoData>>()
    }
}
