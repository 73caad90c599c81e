/*
 * Groups three lists of HandicapItem, ContinuousWinItem and ContinuousLoseItem entries, none of
 * them defaulted.
 */
package com.bralerio.antsports.model.home

data class UserFilterGetVoData(
    val handicap: List<HandicapItem>,
    val continuous_Win: List<ContinuousWinItem>,
    val continuous_Lose: List<ContinuousLoseItem>
)
