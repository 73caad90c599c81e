/*
 * Holds one basketball game's fields as read-only values, except liveURL, which stays reassignable
 * after construction.
 */
package unnamed

/**
 * Scores, times and isAttention are strings that callers must parse; lineup is the only integer.
 */
data class DataItemBasketball(
        val gameID: String,
        val homeScores: String,
        val competitionID: String,
        val awayLogo: String,
        val gameTime: String,
        val gameDate: String,
        val competitionName: String,
        val awayTeamName: String,
        val roundname: String,
				val homeTeamName :String,
        val homeLogo: String,
        val gameRunTime: String,
        val awayScores: String,
        val isAttention: String,
        val lineup: Int,
        var liveURL: String
)
