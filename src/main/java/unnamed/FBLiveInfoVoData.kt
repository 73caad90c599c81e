/*
 * Immutable holder for one match's live details, with every value, scores and times included, kept
 * as a string and left unparsed.
 */
package unnamed

/**
 * Every parameter has a default, so a no-argument constructor exists, and equals and copy cover
 * all thirteen fields.
 */
data class FBLiveInfoVoData(

    val homeTeamID: String = "",
    val awayTeamID: String = "",
    val competitionName: String = "",
    val homeTeamName: String = "",
    val awayTeamName: String = "",
    val roundName: String = "",
    val homeLogo: String = "",
    val awayLogo: String = "",
    val homeScores: String = "",
    val awayScores: String = "",
    val gameDate: String = "",
    val gameTime: String = "",
    val gameRunTime: String = ""
)
