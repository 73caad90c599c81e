/*
 * Pairs a competition id and name with a mutable checked flag.
 */
package unnamed

data class DataItemCompetition(
        val competitionid:String,
        val competitionName: String,
        var isChecked: Boolean
)
