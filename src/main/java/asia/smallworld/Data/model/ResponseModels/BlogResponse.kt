/*
 * Wraps one Blog under data together with an integer status code. It has no message field.
 */
package asia.smallworld.Data.model.ResponseModels

import asia.smallworld.Data.model.Resources.Blog

data class BlogResponse(
    val data: Blog,
    val statusCode: Int
)
