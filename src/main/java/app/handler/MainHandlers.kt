/*
 * Builds main-thread Handlers, preferring asynchronous ones, and holds one wrapped main-looper
 * handler created when the object is first accessed. Any failure while building that handler
 * leaves mainHandler null instead of propagating.
 */
package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainHandlers {

    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * Any Throwable here yields null, including reflection errors other than NoSuchMethodException
     * that createHandler lets through, so callers must null-check.
     */
    val mainHandler: BaseHandlerWrapper? = try {
        HandlerWrapper(createHandler(Looper.getMainLooper(), true))
    } catch (e: Throwable) {
        null
    }

    fun createHandler(looper: Looper, async: Boolean): Handler {
        return if (async && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        } else if (async) {
            // Below API 28 the async flag can only be reached through the hidden constructor;
            // passing true as its last argument makes the handler asynchronous.
            try {
                val constructor = Handler::class.java.getDeclaredConstructor(
                    Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
                )
                constructor.newInstance(looper, null, true)
            } catch (ignored: NoSuchMethodException) {
                // Hidden constructor absent. Fall back to non-async constructor.
                Handler(looper)
            }
        } else {
            Handler(looper)
        }
    }
}
