/*
 * Acts as a function that returns a new, empty MutableLiveData holding a UserAttentionVo on every
 * call.
 */
package com.bralerio.antsports.view

import androidx.lifecycle.MutableLiveData
import com.bralerio.antsports.model.home.UserAttentionVo

@PublishedApi
internal object UserAttentionLiveDataProvider : () -> MutableLiveData<UserAttentionVo> {
    override fun invoke(): MutableLiveData<UserAttentionVo> {
        return MutableLiveData<UserAttentionVo>()
    }
}
