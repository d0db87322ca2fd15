/*
 * Checks that WindowLayoutAdapter returns its tracker's flow unchanged. It also checks that each
 * layout reaches a listener on that listener's executor until the listener is removed. A mutable
 * state flow feeds the tracker, and each value's width tags it, so every received string shows
 * both the thread and which metrics arrived.
 */
package window

import android.app.Activity
import android.graphics.Rect
import android.view.WindowInsets
import android.view.WindowMetrics
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WindowLayoutAdapterTest {
    /**
     * Only the width varies between values; the height of 10 and the density of 1 stay fixed.
     */
    private fun metrics(width: Int) = WindowMetrics(Rect(0, 0, width, 10), WindowInsets.CONSUMED, 1f)

    @Test
    fun listenerGetsLayoutOnItsExecutorUntilRemoved() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val layouts = MutableStateFlow(metrics(1))
        val adapter = WindowLayoutAdapter(object : LayoutInfoTracker {
            override fun layoutInfo(activity: Activity) = layouts
        })
        assertSame(layouts, adapter.layoutInfo(activity))

        // Naming the single thread "layout" lets each received string prove which thread ran the
        // consumer.
        val executor = Executors.newSingleThreadExecutor { Thread(it, "layout") }
        val received = LinkedBlockingQueue<String>()
        val consumer = consumer.LayoutChangeConsumer {
            received.add("${Thread.currentThread().name} ${it.bounds.width()}")
        }
        adapter.addListener(activity, executor, consumer)
        // Adding the same consumer twice must still give one delivery per value; a duplicate
        // "layout 1" would make the next assertion fail.
        adapter.addListener(activity, executor, consumer)
        assertEquals("layout 1", received.poll(5, TimeUnit.SECONDS))
        layouts.value = metrics(2)
        assertEquals("layout 2", received.poll(5, TimeUnit.SECONDS))

        adapter.removeListener(consumer)
        layouts.value = metrics(3)
        // Nothing arriving within 300 ms after the removal shows that collection stopped.
        assertNull(received.poll(300, TimeUnit.MILLISECONDS))
        executor.shutdown()
    }
}
