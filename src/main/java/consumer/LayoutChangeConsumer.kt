/*
 * A single-method callback that receives each window metrics value a connected flow emits.
 */
package consumer

import android.view.WindowMetrics

fun interface LayoutChangeConsumer {
    fun accept(info: WindowMetrics)
}
