package random

import java.util.Random

internal class ThreadLocalRandom : AbstractRandom() {

    /** Returns the [Random] object used by this thread. */
    override fun current(): Random = holder.get()

    /**
     * Built once per instance; current() reads it on every call.
     */
    private val holder: RandomHolder = RandomHolder()
}
