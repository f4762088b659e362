package dispatch

import kotlinx.coroutines.Dispatchers

/**
 * Exposes Dispatchers.IO, the pool for blocking work, from one place.
 */
object DispatcherHolder {
    val dispatcher = Dispatchers.IO
}
