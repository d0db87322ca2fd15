/*
 * Checks Random2's default source: unbounded draws vary, bounded draws stay within 0 until 10 and
 * vary, and a zero bound throws IllegalArgumentException.
 */
package random

import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class Random2Test {
    @Test
    fun defaultGivesVaryingIntsWithinBound() {
        assertTrue(List(20) { Random2.nextInt() }.toSet().size > 1)
        val bounded = List(100) { Random2.nextInt(10) }
        assertTrue(bounded.all { it in 0 until 10 } && bounded.toSet().size > 1)
        assertThrows(IllegalArgumentException::class.java) { Random2.nextInt(0) }
    }
}
