package window

import android.app.Activity
import flow.LayoutInfoFlow

/** Tracks an activity window's layout info. */
interface LayoutInfoTracker {
    fun layoutInfo(activity: Activity): LayoutInfoFlow
}
