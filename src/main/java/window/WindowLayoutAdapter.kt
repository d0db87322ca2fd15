/*
 * layoutInfo is delegated straight to the wrapped tracker. addListener hands the tracker's flow
 * for the given activity, together with the caller's executor and consumer, to a
 * WindowInfoComponent. removeListener asks that same component to disconnect the consumer.
 */
package window

import android.app.Activity
import callback.WindowInfoComponent
import consumer.LayoutChangeConsumer
import flow.LayoutInfoFlow
import java.util.concurrent.Executor

/** Wraps a tracker and lets callers listen to its layout info through an executor and a consumer. */
class WindowLayoutAdapter(
    val tracker: LayoutInfoTracker,
    private val adapter: WindowInfoComponent
) : LayoutInfoTracker {

    constructor(tracker: LayoutInfoTracker) : this(tracker, WindowInfoComponent())

    override fun layoutInfo(activity: Activity): LayoutInfoFlow {
        return tracker.layoutInfo(activity)
    }

    fun addListener(
        activity: Activity,
        executor: Executor,
        consumer: LayoutChangeConsumer
    ) {
        // Each call fetches a fresh flow from the tracker instead of reusing an earlier one.
        adapter.connect(
            executor,
            consumer,
            tracker.layoutInfo(activity)
        )
    }

    fun removeListener(consumer: LayoutChangeConsumer) {
        adapter.disconnect(consumer)
    }
}
