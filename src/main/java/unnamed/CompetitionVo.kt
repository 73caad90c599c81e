/*
 * Wraps a list of competition items with a result code and messages.
 */
package unnamed

data class CompetitionVo(
    val result: Int,
    val data: List<DataItemCompetition>,
    val message: String,
    val outString: String
)
