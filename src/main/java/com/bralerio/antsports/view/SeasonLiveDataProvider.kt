/*
 * Acts as a function that returns a new, empty MutableLiveData for a list of season items on every
 * call.
 */
package com.bralerio.antsports.view

import androidx.lifecycle.MutableLiveData
import com.bralerio.antsports.model.home.AnaSeasonVoData

@PublishedApi
internal object SeasonLiveDataProvider : () -> MutableLiveData<List<AnaSeasonVoData>> {
    override fun invoke(): MutableLiveData<List<AnaSeasonVoData>> {
        return MutableLiveData<List<AnaSeasonVoData>>()
    }
}
