/*
 * Holds one game's teams, logos, scores, round and timing as Strings that default to empty, so an
 * instance can be built from any subset of fields.
 */
package unnamed

data class BBLiveInfoVoData(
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
    val gameRunTime: String = "",
)
