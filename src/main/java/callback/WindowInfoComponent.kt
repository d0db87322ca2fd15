/*
 * Runs one collecting coroutine per consumer, kept in a map that is guarded by its own lock.
 * connect starts a job for a consumer, and disconnect cancels that job.
 */
package callback

import consumer.LayoutChangeConsumer
import flow.LayoutInfoFlow
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

/** Collects a layout flow for each connected consumer, handing its values on the consumer's executor. */
class WindowInfoComponent {
    private val jobs = HashMap<LayoutChangeConsumer, Job>()

    fun connect(executor: Executor, consumer: LayoutChangeConsumer, flow: LayoutInfoFlow) {
        synchronized(jobs) {
            // A consumer that is already connected keeps its first job, so connecting it again
            // never feeds it twice.
            jobs.getOrPut(consumer) {
                CoroutineScope(executor.asCoroutineDispatcher()).launch {
                    flow.collect { consumer.accept(it) }
                }
            }
        }
    }

    fun disconnect(consumer: LayoutChangeConsumer) {
        // The job is cancelled outside the lock. An unknown consumer gives null, so nothing
        // happens.
        synchronized(jobs) { jobs.remove(consumer) }?.cancel()
    }
}
