/*
 * Wraps a single live-game info payload with its result code and messages.
 */
package unnamed

data class BBLiveInfoVo(
    val result: Int,
    val data: BBLiveInfoVoData,
    val message: String,
    val outString: String
)
