/*
 * Builds a coroutine dispatcher for the main looper, backed by an asynchronous Handler when one
 * can be made. instance is computed once, when the object is first used, and any exception during
 * creation leaves it null. createHandler tries three things in order: createAsync by reflection on
 * API 28 and up, then the hidden three-argument constructor below that, then a plain Handler when
 * that constructor is missing or async is false.
 */
package app.handler

import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher
import java.lang.reflect.Constructor

/**
 * Dispatcher on the main looper, or null if it could not be created.
 */
object MainHandler {
    val instance: HandlerDispatcher? = runCatching {
        val looper = android.os.Looper.getMainLooper()
        createHandler(looper, true).asCoroutineDispatcher()
    }.getOrNull()

    fun createHandler(looper: android.os.Looper, async:Boolean): android.os.Handler {
        if (async) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                val method = android.os.Handler::class.java.getDeclaredMethod(
                    "createAsync", android.os.Looper::class.java
                )
                // createAsync is static, so invoke gets null as its receiver.
                return method.invoke(null, looper) as android.os.Handler
            }
            // Below API 28 the async constructor is hidden; use a plain handler when it is missing
            val constructor: Constructor<android.os.Handler> = try {
                android.os.Handler::class.java.getDeclaredConstructor(
                    android.os.Looper::class.java,
                    android.os.Handler.Callback::class.java, Boolean::class.javaPrimitiveType
                )
            } catch (e: NoSuchMethodException) {
                return android.os.Handler(looper)
            }
            // The arguments are the looper, no callback, and true for asynchronous messages.
            return constructor.newInstance(looper, null, true)
        }
        return android.os.Handler(looper)
    }

    @Volatile
    private var choreographer: Choreographer? = null
}
