/*
 * Pairs two read-only strings in an open class that subclasses can extend and java.io can
 * serialize.
 */
package asia.smallworld.Base.Models

import java.io.Serializable

open class SectionShowCaseItem(val sectionShowCaseImage: String, val sectionShowCaseTitle: String): Serializable
