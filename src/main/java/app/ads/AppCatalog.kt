/*
 * Loads a list of app entries for the user's preferred language and hands it to a listener on the
 * main thread. requestApps moves to the IO dispatcher for loadApps, which first parses the
 * per-language text held by DailyCache and only on a missing or empty entry fetches JSON over HTTP
 * GET from the address buildUrl builds. parseApps turns the text into AppItem objects, and only
 * fetched text that parses into a list is written back to the cache. Fetch and parse failures end
 * as a null list, which requestApps reports through onEmpty.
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

/**
 * Cached app catalogue.
 * */
class AppCatalog(context: Context) {

  /**
   * Only the application context is kept, so the instance holds no reference to a shorter-lived
   * context passed in.
   */
  private val appContext: Context = context.applicationContext

  interface Listener {
    fun onLoadStarted()

    /**
     * Receives only non-empty lists; null and empty results go to onEmpty.
     */
    fun onAppsLoaded(apps: ArrayList<AppItem>)

    fun onEmpty()
  }

  class AppItem {
    var name: String? = null
    var packageName: String? = null
    /**
     * After parsing this is a full address: base address, then "icons/", then the entry's "icon"
     * value.
     */
    var icon: String? = null
    var desc: String? = null
  }

  /**
   * The language is appended with no escaping, so with lang "de" the result is the base address
   * followed by "apps-de.json", and with null it is followed by "apps.json".
   */
  private fun buildUrl(lang: String?): String {
    val url =
      StringBuilder(baseAddress())
    url.append("apps")
    if (lang != null) {
      url.append("-").append(lang)
    }
    url.append(".json")
    return url.toString()
  }

  private fun loadApps(): ArrayList<AppItem>? {
    val lang = Language.INSTANCE.getPreferredLanguage()

    val cached: String? = DailyCache.Instance.getCachedApps(appContext, lang)
    // A cache hit returns whatever parsing gives; if the cached text does not parse, the result is
    // null and no network fetch is tried.
    if (cached != null && cached.isNotEmpty()) {
      return parseApps(cached)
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
          // The whole body is buffered before decoding, so a UTF-8 character split across two
          // 1024-byte reads still decodes correctly.
          while (`in`.read(buffer).also { len = it } != -1) {
            bos.write(buffer, 0, len)
          }
          val bytes = bos.toByteArray()
          val raw = String(bytes, StandardCharsets.UTF_8)
          val list: ArrayList<AppItem>? = parseApps(raw)
          // An array whose elements are all non-objects gives an empty, non-null list, so that
          // text is still cached and later reported as onEmpty.
          if (list != null) {
            DailyCache.Instance.saveApps(appContext, lang, raw)
          }
          list
        }
      }
    } catch (ex: Exception) {
      return null
    } finally {
      urlConnection?.disconnect()
    }
  }

  /**
   * Returns null for null or empty text, text that is not a JSON object, or a missing or empty
   * "apps" array. Elements that are not objects are skipped, so {"apps":[{"name":"A"},5]} yields
   * one item.
   */
  private fun parseApps(raw: String?): ArrayList<AppItem>? {
    if (raw == null || raw.isEmpty()) {
      return null
    }
    try {
      val root = JSONObject(raw)
      val list = root.optJSONArray("apps")
      if (list != null) {
        val count = list.length()
        if (count > 0) {
          val output = ArrayList<AppItem>(count)
          for (i in 0 until count) {
            val item = list.optJSONObject(i)
            if (item != null) {
              val app = AppItem()
              app.name = item.optString("name")
              app.packageName = item.optString("package")
              app.icon = baseAddress() + "icons/" + item.optString("icon")
              app.desc = item.optString("desc")
              output.add(app)
            }
          }
          return output
        }
      }
    } catch (ex: Exception) {}
    return null
  }

  fun requestApps(callback: Listener?) {
    // Each call starts a new Main scope that nothing cancels. onLoadStarted always comes before
    // exactly one of onAppsLoaded or onEmpty.
    CoroutineScope(Dispatchers.Main).launch {
      callback?.onLoadStarted()
      val list: ArrayList<AppItem>? = withContext(Dispatchers.IO) { loadApps() }
      if (list != null && !list.isEmpty()) {
        callback?.onAppsLoaded(list)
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

    /**
     * Decoded as UTF-8 by baseAddress each time it is needed.
     */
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
        97,
        112,
        112,
        115,
        47
      )
  }
}
