package random

import java.util.Random

/** A [Random2] whose draws come from the [Random] that [current] gives. */
internal abstract class AbstractRandom : Random2() {
    abstract fun current(): Random

    override fun nextInt(): Int = current().nextInt()
    override fun nextInt(bound: Int): Int = current().nextInt(bound)
}
