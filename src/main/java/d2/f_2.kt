package d2

import android.app.Activity
import flow.LayoutInfoFlow

/** Tracks an activity window's layout info. */
interface f_2 {
    fun a(activity: Activity): LayoutInfoFlow
}
