/*
 * Acts as a function that returns a new, empty MutableLiveData holding a UserDeleteVo on every
 * call.
 */
package com.bralerio.antsports.view

import androidx.lifecycle.MutableLiveData
import com.bralerio.antsports.model.home.UserDeleteVo

@PublishedApi
internal object UserDeleteLiveDataProvider : () -> MutableLiveData<UserDeleteVo> {
    override fun invoke(): MutableLiveData<UserDeleteVo> {
        return MutableLiveData<UserDeleteVo>()
    }
}
