package random

import java.io.Serializable

public abstract class Random2 {
    // 추상 메서드를 정의합니다.
    public abstract fun nextInt(): Int
    public abstract fun nextInt(bound: Int): Int

    // 기본 구현체를 정의합니다.
    public companion object Default : Random2(), Serializable {
        // 기본 Random 인스턴스를 위한 프로퍼티입니다.
        private val defaultImpl: Random2 = DefaultRandomFactory.create()

        /**
         * Both overloads forward to defaultImpl, so bound checks are whatever it enforces.
         */
        override fun nextInt(): Int = defaultImpl.nextInt()
        override fun nextInt(bound: Int): Int = defaultImpl.nextInt(bound)
    }
}
