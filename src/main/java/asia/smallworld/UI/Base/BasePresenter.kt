/*
 * Lifecycle hooks that every presenter implements: create and resume.
 */
package asia.smallworld.UI.Base

interface BasePresenter {

    fun create()
    fun resume()
}
