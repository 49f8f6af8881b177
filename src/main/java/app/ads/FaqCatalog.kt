/*
 * Loads help entries for the user's preferred language and delivers them to a listener on the main
 * thread. requestFaqs runs loadFaqs on the IO dispatcher, which uses DailyCache's per-language
 * text when present and otherwise downloads JSON over HTTP GET from the address buildUrl forms.
 * parseFaqs reads the "help" array into FaqItem objects, and downloaded text is cached only when
 * it yields a list. Null results from any failed step reach the listener as onEmpty.
 */
package app.ads

import app.core.DailyCache
import app.core.Language
import android.content.Context
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class FaqCatalog(context: Context) {

  private val appContext: Context = context.applicationContext

  interface Listener {
    fun onLoadStarted()

    /**
     * Called only with a list holding at least one entry.
     */
    fun onFaqsLoaded(faqs: ArrayList<FaqItem>)

    fun onEmpty()
  }

  /**
   * After parsing, both fields are non-null, since optString gives an empty string for missing
   * keys.
   */
  class FaqItem {
    var title: String? = null
    var desc: String? = null
  }

  /**
   * With lang "fr" this gives the base address followed by "faq-fr.json"; with null, "faq.json"
   * follows it.
   */
  private fun buildUrl(lang: String?): String {
    val url =
      StringBuilder(baseAddress())
    url.append("faq")
    if (lang != null) {
      url.append("-").append(lang)
    }
    url.append(".json")
    return url.toString()
  }

  private fun loadFaqs(): ArrayList<FaqItem>? {
    // The same language keys both the cache lookup and the download, so cached and fetched text
    // match one language.
    val lang = Language.INSTANCE.getPreferredLanguage()

    val cached: String? = DailyCache.Instance.getCachedFaq(appContext, lang)
    // Cached text that fails to parse yields null without falling back to the network.
    if (cached != null && cached.isNotEmpty()) {
      return parseFaqs(cached)
    }

    var urlConnection: HttpURLConnection? = null
    try {
      val url = URL(buildUrl(lang))
      urlConnection = url.openConnection() as HttpURLConnection
      urlConnection.requestMethod = "GET"
      urlConnection.connect()

      // read the response
      return urlConnection.inputStream.use { `in` ->
        ByteArrayOutputStream().use { bos ->
          val buffer = ByteArray(1024)
          var len: Int
          // read returns -1 at end of stream; each pass copies only the len bytes actually read.
          while (`in`.read(buffer).also { len = it } != -1) {
            bos.write(buffer, 0, len)
          }
          val bytes = bos.toByteArray()
          val raw = String(bytes, StandardCharsets.UTF_8)
          val list: ArrayList<FaqItem>? = parseFaqs(raw)
          // Text that parses to null is not saved, so the next call downloads it again.
          if (list != null) {
            DailyCache.Instance.saveFaq(appContext, lang, raw)
          }
          list
        }
      }
    } catch (ex: Exception) {
      return null
    } finally {
      // Runs on both the success and exception paths, releasing the connection either way.
      urlConnection?.disconnect()
    }
  }

  /**
   * Null results come from null or empty input, invalid JSON, or a missing or empty "help" array;
   * non-object elements are dropped, so the list can be empty but non-null.
   */
  private fun parseFaqs(raw: String?): ArrayList<FaqItem>? {
    if (raw == null || raw.isEmpty()) {
      return null
    }
    try {
      val root = JSONObject(raw)
      val list = root.optJSONArray("help")
      if (list != null) {
        val count = list.length()
        if (count > 0) {
          val output = ArrayList<FaqItem>(count)
          for (i in 0 until count) {
            val item = list.optJSONObject(i)
            if (item != null) {
              val faq = FaqItem()
              faq.title = item.optString("title")
              faq.desc = item.optString("desc")
              output.add(faq)
            }
          }
          return output
        }
      }
    } catch (ex: Exception) {}
    return null
  }

  fun requestFaqs(callback: Listener?) {
    // Each call starts a new Main scope that nothing cancels. onLoadStarted always comes before
    // exactly one of onFaqsLoaded or onEmpty.
    CoroutineScope(Dispatchers.Main).launch {
      callback?.onLoadStarted()
      val list: ArrayList<FaqItem>? = withContext(Dispatchers.IO) { loadFaqs() }
      // An empty list is treated like null and reported through onEmpty.
      if (list != null && !list.isEmpty()) {
        callback?.onFaqsLoaded(list)
      } else {
        callback?.onEmpty()
      }
    }
  }

  companion object {
    /**
     * The system property "screenoff.catalog.base", when set, replaces the base address, so runs
     * and tests can point the catalogue at a server on this machine.
     */
    private fun baseAddress(): String =
      System.getProperty("screenoff.catalog.base") ?: String(baseUrl, StandardCharsets.UTF_8)

    private val baseUrl =
      byteArrayOf(
        104,
        116,
        116,
        112,
        115,
        58,
        47,
        47,
        115,
        99,
        114,
        101,
        101,
        110,
        45,
        111,
        102,
        102,
        45,
        116,
        105,
        109,
        101,
        111,
        117,
        116,
        46,
        119,
        101,
        98,
        46,
        97,
        112,
        112,
        47,
        102,
        97,
        113,
        47
      )
  }
}
