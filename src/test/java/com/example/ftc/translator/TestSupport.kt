package com.example.ftc.translator

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Duration

/** The texts of the visible views under [view], in layout order. */
fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Clicks the view [id] of [activity] and lets the main looper run what that posted. */
fun click(activity: Activity, id: Int) {
    activity.findViewById<View>(id).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Selects the item named [name] in the spinner [spinnerId], as a user does: the listener hears it on layout. */
fun select(activity: Activity, spinnerId: Int, name: String) {
    val spinner = activity.findViewById<Spinner>(spinnerId)
    spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it).toString() == name }, false)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
}

/** Runs the main looper until [done] holds, while other threads do their part. */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** A translation service on 127.0.0.1: answers each request's query with [reply]'s status and body. */
class TestServer(reply: (Map<String, String>) -> Pair<Int, String>) : AutoCloseable {
    val queries = mutableListOf<Map<String, String>>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/translate_a/single") { exchange ->
            val query = exchange.requestURI.rawQuery.split("&").associate {
                it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
            }
            queries.add(query)
            val (status, body) = reply(query)
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }
    val url = "http://127.0.0.1:" + server.address.port

    init {
        System.setProperty("translator.url", url)
    }

    override fun close() {
        server.stop(0)
        System.clearProperty("translator.url")
    }
}
