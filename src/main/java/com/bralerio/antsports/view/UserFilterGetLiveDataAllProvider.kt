/*
 * Acts as a function that returns a new, empty MutableLiveData for a list of
 * UserFilterMatchGetItem on every call.
 */
package com.bralerio.antsports.view

import androidx.lifecycle.MutableLiveData
import com.bralerio.antsports.model.home.UserFilterMatchGetItem

@PublishedApi
internal object UserFilterGetLiveDataAllProvider : () -> MutableLiveData<List<UserFilterMatchGetItem>> {
    override fun invoke(): MutableLiveData<List<UserFilterMatchGetItem>> {
        return MutableLiveData<List<UserFilterMatchGetItem>>()
    }
}
