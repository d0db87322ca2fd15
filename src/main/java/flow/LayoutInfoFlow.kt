package flow

import android.view.WindowMetrics
import kotlinx.coroutines.flow.Flow

/** An activity window's layout info, current value first. */
typealias LayoutInfoFlow = Flow<WindowMetrics>
