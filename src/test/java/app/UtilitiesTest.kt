/*
 * Robolectric tests for three helpers: the array copy in app.collections, the main-thread handlers
 * from MainHandlers, and Translator run against a local TestServer.
 */
package app

import android.os.Looper
import android.os.Message
import app.collections.toArray
import app.handler.MainHandlers
import com.example.ftc.translator.TestServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import translation.Translator

@RunWith(RobolectricTestRunner::class)
class UtilitiesTest {

    /** A collection whose size is only a hint of what its iterator yields. */
    private class Hinted(private val hint: Int, private val items: List<Any?>) : AbstractCollection<Any?>() {
        override val size get() = hint
        override fun iterator() = items.iterator()
    }

    @Test
    fun toArrayTrimsAndGrowsAndNullTerminatesAReusedArray() {
        // A hint of 5 over two items must come back trimmed to length 2, and a hint of 2 over
        // seven items must grow to 7.
        assertArrayEquals(arrayOf(1, 2), toArray(Hinted(5, listOf(1, 2))))
        assertArrayEquals((1..7).toList().toTypedArray(), toArray(Hinted(2, (1..7).toList())))

        val reused = arrayOf<Any?>("a", "b", "c", "d")
        // A reused array that is large enough is filled in place and returned: the two items land
        // at 0 and 1, index 2 is set to null to mark the end, and index 3 keeps its old "d".
        assertSame(reused, toArray(listOf(1, 2), reused))
        assertArrayEquals(arrayOf<Any?>(1, 2, null, "d"), reused)
        assertSame(reused, toArray(emptyList<Any>(), reused))
        assertNull(reused[0])

        @Suppress("UNCHECKED_CAST")
        val larger = toArray(listOf("x", "y"), arrayOfNulls<String>(1) as Array<Any?>)
        assertArrayEquals(arrayOf("x", "y"), larger)
        // When a longer array has to be made, it keeps the component type of the array passed in,
        // here String.
        assertEquals(String::class.java, larger.javaClass.componentType)
    }

    @Test
    fun mainHandlersGiveAnAsyncHandlerOnTheMainLooper() {
        val handler = MainHandlers.mainHandler!!.handler
        assertSame(Looper.getMainLooper(), handler.looper)
        val message = Message.obtain(handler) {}
        handler.sendMessage(message)
        assertTrue(message.isAsynchronous)

        val plain = MainHandlers.createHandler(Looper.getMainLooper(), false)
        val plainMessage = Message.obtain(plain) {}
        plain.sendMessage(plainMessage)
        assertFalse(plainMessage.isAsynchronous)
    }

    @Test
    fun translatorJoinsTheSegmentsAndFailsOnAnErrorStatus() {
        val reply = """[[["Hola. ","Hello. ",null],["¿Cómo estás?","How are you?"],[null,null,"translit"]],null,"en"]"""
        // The fake server answers 200 only for the target es, so the xx request gets 503 and
        // translate returns null.
        TestServer { query -> (if (query["tl"] == "es") 200 else 503) to reply }.use {
            assertEquals("Hola. ¿Cómo estás?", Translator().translate("en", "es", "Hello. How are you?"))
            assertNull(Translator().translate("en", "xx", "Hello."))
        }
    }
}
