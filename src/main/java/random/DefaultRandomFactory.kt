package random

/** Makes the default source that [Random2.Default] forwards to. */
object DefaultRandomFactory {
    fun create(): Random2 = ThreadLocalRandom()
}
