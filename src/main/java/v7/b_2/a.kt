package v7.b_2

import random.Random2
import random.ThreadLocalRandom

/** Makes the default source that [Random2.Default] forwards to. */
object a {
    fun b(): Random2 = ThreadLocalRandom()
}
