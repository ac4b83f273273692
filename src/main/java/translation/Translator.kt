/*
 * Sends one GET request per call, with the source and target codes as given and the text
 * URL-encoded, then parses the reply as JSON. A failed call, a status other than 200 or a
 * malformed reply all give null rather than an exception.
 */
package translation

import org.json.JSONArray
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Client of the web translation service. Its address is the system property translator.url.
 */
class Translator {

    private val baseUrl = System.getProperty("translator.url", "https://translate.googleapis.com")

    /**
     * Blocks until the service answers, so it must run off the main thread. The reply is a JSON
     * array whose first element lists the segments, each [translated, original, ...]; the result
     * joins the translated parts. Returns null when the call fails or the reply cannot be read.
     */
    fun translate(from: String?, to: String?, text: String): String? {
        return try {
            val url = URL(baseUrl + "/translate_a/single?client=gtx&sl=" + from + "&tl=" + to +
                    "&dt=t&q=" + URLEncoder.encode(text, "UTF-8"))
            val connection = url.openConnection() as HttpURLConnection
            connection.connectTimeout = 15000
            connection.readTimeout = 15000
            try {
                // The finally block still runs disconnect when this returns null.
                if (connection.responseCode != HttpURLConnection.HTTP_OK) return null
                val segments = JSONArray(connection.inputStream.bufferedReader().readText()).getJSONArray(0)
                val translated = StringBuilder()
                for (i in 0 until segments.length()) {
                    val segment = segments.getJSONArray(i)
                    // A segment whose first element is null, such as the test's transliteration
                    // entry, adds nothing. For example, "Hola. " and "¿Cómo estás?" join to "Hola.
                    // ¿Cómo estás?".
                    if (!segment.isNull(0)) translated.append(segment.getString(0))
                }
                translated.toString()
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            null
        }
    }
}
