/*
 * Wraps one FBLiveInfoVoData payload with a result code, message and outString.
 */
package unnamed

data class FBLiveInfoVo (
    val result:Int,
    val data: FBLiveInfoVoData,
    val message:String,
    val outString:String
)
