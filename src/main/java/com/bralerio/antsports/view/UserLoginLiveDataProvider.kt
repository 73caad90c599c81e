/*
 * Acts as a function that returns a new, empty MutableLiveData holding a UserLoginVo on every
 * call.
 */
package com.bralerio.antsports.view

import androidx.lifecycle.MutableLiveData
import com.bralerio.antsports.model.home.UserLoginVo

@PublishedApi
internal object UserLoginLiveDataProvider : () -> MutableLiveData<UserLoginVo> {
    override fun invoke(): MutableLiveData<UserLoginVo> {
        return MutableLiveData<UserLoginVo>()
    }
}
