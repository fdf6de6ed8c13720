/*
 * Pairs a target string with a type string, with no JSON annotations or defaults.
 */
package asia.smallworld.Data.model.Resources

class Like(
    val to:String,
    val type:String
)
