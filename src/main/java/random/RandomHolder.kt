package random

import java.util.Random

/** Gives each thread its own [Random]. */
internal class RandomHolder : ThreadLocal<Random>() {
    override fun initialValue(): Random = Random()
}
