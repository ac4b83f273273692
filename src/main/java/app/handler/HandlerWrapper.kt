/*
 * Wraps an android.os.Handler so callers hold it through a common base type.
 */
package app.handler

import android.os.Handler

/**
 * A handler as MainHandlers hands it out.
 */
open class BaseHandlerWrapper(val handler: Handler)

class HandlerWrapper(handler: Handler) : BaseHandlerWrapper(handler)
