package asia.smallworld

import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The program's start under Robolectric, its host: launches the launcher activity, lets the
 * splash run its course and prints the screen reached.
 */
@RunWith(RobolectricTestRunner::class)
class Start {

    @Test
    fun run() {
        val screen = AppHarness.launch()
        println("Screen: " + screen.javaClass.simpleName + " - " + screen.title)
        AppHarness.visibleTexts(screen).forEach { println("  " + it) }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(Start::class.java)
            result.failures.forEach { System.err.println(it.trace) }
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
