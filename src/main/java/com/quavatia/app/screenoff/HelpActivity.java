/*
 * Shows a help page in a WebView inside an activity whose toolbar up arrow closes it. onCreate
 * sets up the layout and toolbar, then loadHelpPage picks a source: the copy in the cache
 * directory when it exists and HelpPagePrefs reports no refresh due, otherwise the online page.
 * For the online page, a WebViewClientCompat hides the loading view when loading finishes and, if
 * the main frame loaded without error at exactly helpUrl, runs script that hands the page markup
 * to HtmlBridge.saveHtml. The bridge writes that markup to the cache file and marks it saved, so a
 * later launch loads it from disk.
 */
package com.quavatia.app.screenoff;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.webkit.WebResourceErrorCompat;
import androidx.webkit.WebViewClientCompat;

import app.core.HelpPagePrefs;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.Locale;

import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

public final class HelpActivity extends AppCompatActivity {
   public static final HelpActivity.Companion Companion = new HelpActivity.Companion();
   /**
    * Looked up in loadHelpPage and may be null, so every use checks it first.
    */
   private View loadingView;
   // The online help page's address: only that page is cached.
   private String helpUrl;

   /**
    * Lets the inner bridge reach the private cache-file lookup.
    */
   public static final File getHelpFileFor(HelpActivity activity) {
      return activity.getHelpFile();
   }

   public static final View getLoadingView(HelpActivity activity) {
      return activity.loadingView;
   }

   /**
    * Both the file-URL branch and the bridge use this path, so the copy written by saveHtml is the
    * one loaded later.
    */
   private final File getHelpFile() {
      return new File(this.getCacheDir(), "help.html");
   }

   private final void loadHelpPage() {
      try {
         this.loadingView = this.findViewById(R.id.loadingView);
         WebView webView = this.findViewById(R.id.webView);
         // The page is darkened only for a dark system theme.
         if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK) && (this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            // Algorithmic darkening is used on Q and newer when supported; otherwise the older
            // force-dark setting is applied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
               WebSettingsCompat.setAlgorithmicDarkeningAllowed(webView.getSettings(), true);
            } else {
               WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
            }
         }

         // Use the cached copy unless a refresh is due; otherwise load online and cache it via the JS bridge.
         File file = this.getHelpFile();
         String url;
         // A missing file forces the online load even when the prefs say no refresh is due.
         if (file.exists() && !HelpPagePrefs.instance.isUpdateNeeded(this)) {
            WebSettings settings = webView.getSettings();
            // File access is turned on only in this branch, since only the cached copy is loaded
            // from a file URL.
            settings.setAllowFileAccess(true);
            settings.setAllowContentAccess(true);
            url = "file:///" + file.getAbsolutePath();
         } else {
            webView.getSettings().setJavaScriptEnabled(true);
            // The name must match the window property the script in onPageFinished calls.
            webView.addJavascriptInterface(new HelpActivity.HtmlBridge(), "ScreenOffTimeout");
            webView.setWebViewClient(new WebViewClientCompat() {
               // Set by any main-frame load or HTTP error and never reset, so one failure blocks
               // caching for this client.
               private boolean failed;

               @Override
               public void onPageStarted(WebView view, String url, Bitmap favicon) {
                  super.onPageStarted(view, url, favicon);
               }

               @Override
               public void onReceivedError(WebView view, WebResourceRequest request, WebResourceErrorCompat error) {
                  // The OR keeps an earlier failure; a subresource error has isForMainFrame false
                  // and leaves the flag unchanged.
                  this.failed |= request.isForMainFrame();
               }

               @Override
               public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                  this.failed |= request.isForMainFrame();
               }

               @Override
               public void onPageFinished(WebView view, String url) {
                  View loading = HelpActivity.this.loadingView;
                  if (loading != null) {
                     loading.setVisibility(View.GONE);
                  }

                  // A page that a link led to, or an error page, is shown but not cached.
                  if (this.failed || !url.equals(HelpActivity.this.helpUrl)) {
                     return;
                  }

                  // innerHTML excludes the html tag itself, which is why saveHtml wraps the markup
                  // back in html tags.
                  view.loadUrl("javascript:window.ScreenOffTimeout.saveHtml(document.getElementsByTagName('html')[0].innerHTML);");
               }
            });
            View loading = this.loadingView;
            if (loading != null) {
               // Shown until the online page finishes.
               loading.setVisibility(View.VISIBLE);
            }

            // Default locale language code, for example "en", picks the page language. The base
            // is a placeholder; the system property "screenoff.help.base" (ending with "/") points
            // it elsewhere, e.g. at a local server for tries and tests.
            url = System.getProperty("screenoff.help.base", "https://help.example/") + "help/screen_off_timeout?lang=" + Locale.getDefault().getLanguage();
            // Kept for the exact comparison in onPageFinished; with the default base and an
            // English locale it is the base followed by help/screen_off_timeout?lang=en, and any
            // other finished URL is not cached.
            this.helpUrl = url;
         }

         // Both branches set url before this point.
         webView.loadUrl(url);
      } catch (Exception e) {
      }

   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.help);
      Toolbar toolbar = this.findViewById(R.id.toolbar);
      toolbar.setTitle(R.string.helpTitle);
      this.setSupportActionBar(toolbar);
      ActionBar actionBar = this.getSupportActionBar();
      if (actionBar != null) {
         actionBar.setDisplayHomeAsUpEnabled(true);
      }

      // Must follow setContentView, because loadHelpPage looks up views in that layout.
      this.loadHelpPage();
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // The home item is the up arrow enabled in onCreate; finishing returns to the previous
      // screen.
      if (item.getItemId() == android.R.id.home) {
         this.finish();
         return true;
      } else {
         return super.onOptionsItemSelected(item);
      }
   }

   public HelpActivity() {
   }

   public static final class Companion {
      private Companion() {
      }
   }

   private final class HtmlBridge {
      @JavascriptInterface
      public final void saveHtml(String html) {
         try {
            // Null or empty markup returns early, so the cached copy is not overwritten with
            // nothing and not marked fresh.
            if (html == null || html.length() == 0) {
               return;
            }

            // FileWriter replaces any earlier copy of the file rather than appending.
            Writer writer = new FileWriter(HelpActivity.getHelpFileFor(HelpActivity.this));
            writer.write("<html>");
            writer.write(html);
            writer.write("</html>");
            writer.flush();
            writer.close();
            // Marked fresh only once the copy is written whole.
            HelpPagePrefs.instance.markSaved(HelpActivity.this);
         } catch (Exception e) {
         }

      }

      public HtmlBridge() {
      }
   }
}
