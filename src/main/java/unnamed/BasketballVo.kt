/*
 * Wraps a list of basketball items with a result code, a totalRows string and messages.
 */
package unnamed

data class BasketballVo(
    val result: Int,
    val data: List<DataItemBasketball>,
    val totalRows: String,
    val message: String,
    val outString: String
)
