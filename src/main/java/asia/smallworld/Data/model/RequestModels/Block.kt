/*
 * Plain class holding one string, compared by reference rather than value.
 */
package asia.smallworld.Data.model.RequestModels

class Block(val to:String)
