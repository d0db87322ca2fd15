package window

import android.app.Activity
import callback.WindowInfoComponent
import consumer.LayoutChangeConsumer
import d2.f_2
import flow.LayoutInfoFlow
import java.util.concurrent.Executor

/** Wraps a tracker and lets callers listen to its layout info through an executor and a consumer. */
class WindowLayoutAdapter(
    val tracker: f_2,
    private val adapter: WindowInfoComponent
) : f_2 {

    /**
     * Falls back to a fresh WindowInfoComponent when the caller supplies only the tracker.
     */
    constructor(tracker: f_2) : this(tracker, WindowInfoComponent())

    override fun a(activity: Activity): LayoutInfoFlow {
        return tracker.a(activity)
    }

    fun addListener(
        activity: Activity,
        executor: Executor,
        consumer: LayoutChangeConsumer
    ) {
        // Each call takes a new layout flow from the tracker for this activity; removeListener
        // matches by consumer alone.
        adapter.connect(
            executor,
            consumer,
            tracker.a(activity)
        )
    }

    fun removeListener(consumer: LayoutChangeConsumer) {
        adapter.disconnect(consumer)
    }
}
