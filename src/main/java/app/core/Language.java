/*
 * Maps locale tags onto a fixed list of supported language codes and supplies display names and a
 * time pattern. getPreferredLanguage takes the app's chosen locale, or the device default when
 * none is chosen, and normalizes it against languageCodes; it returns null for English and for
 * unsupported tags. getDisplayNames builds a picker list whose first entry is a localized
 * system-default label, which lines up with the empty code at index 0.
 */
package app.core;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.quavatia.app.screenoff.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;

public final class Language {

    public static final Language INSTANCE = new Language();

    /**
     * Index 0 is the empty code for the system default, and getDisplayNames depends on this order,
     * so picker positions and codes here match by index.
     */
    private static final ArrayList languageCodes = CollectionsKt.arrayListOf("", "id", "de", "en", "fil", "fr", "it", "pl", "pt-BR", "ro", "ru", "tr", "vi", "hi", "ko", "th", "ja", "zh-CN");

    private Language() {}

    private boolean isSupported(String language) {
        return languageCodes.indexOf(language) >= 0;
    }

    public final String getTimeFormat() {
        // Korean, Japanese and Chinese defaults put the AM/PM marker before the hour.
        return isAsianLocale() ? "a hh:mm" : "hh:mm a";
    }

    public final String getCurrentLanguageTag() {
        Locale locale = AppCompatDelegate.getApplicationLocales().get(0);
        // A null first locale gives null, which getPreferredLanguage treats like an empty tag.
        return locale != null ? locale.toLanguageTag() : null;
    }

    public final String getPreferredLanguage() {
        String tag = getCurrentLanguageTag();
        if (tag == null || tag.length() == 0) {
            tag = Locale.getDefault().toLanguageTag();
        }
        String normalized = normalizeLanguage(tag);
        // English yields null, just as any unsupported tag does.
        if (Objects.equals(normalized, "en")) {
            return null;
        }
        return normalized;
    }

    public final String getDisplayName(String languageCode) {
        try {
            Locale locale;
            // A code such as "pt-BR" becomes language "pt" with country "BR", and the name is
            // given in that language itself.
            if (StringsKt.contains(languageCode, "-", false)) {
                List parts = StringsKt.split(languageCode, new String[]{"-"}, false, 0);
                locale = new Locale((String) parts.get(0), (String) parts.get(1));
            } else {
                locale = new Locale(languageCode);
            }

            return locale.getDisplayLanguage(locale);
        } catch (Exception e) {
            // Any failure falls back to the raw code as its own label.
            return languageCode;
        }
    }

    public final ArrayList getLanguageCodes() {
        return languageCodes;
    }

    public final String[] getDisplayNames(Context context) {
        List result = CollectionsKt.mutableListOf(context.getString(R.string.languageSystemDefault));
        int count = languageCodes.size();
        // Starting at 1 skips the empty code, whose label is already the system-default string.
        for (int index = 1; index < count; index++) {
            Object language = languageCodes.get(index);
            result.add(getDisplayName((String) language));
        }
        return (String[]) result.toArray(new String[0]);
    }

    public final boolean isAsianLocale() {
        return CollectionsKt.listOf("ko", "ja", "zh").contains(Locale.getDefault().getLanguage());
    }

    public final String normalizeLanguage(String language) {
        try {
            if (language == null || language.length() == 0) {
                return null;
            }

            // "en-US" splits to "en", which is supported and returned. "zh-Hans-CN" fails on "zh",
            // then tries the first and third parts as "zh-CN", which matches. "pt-BR" fails on
            // "pt", has only two parts, and matches whole below.
            if (StringsKt.contains(language, "-", false)) {
                List splits = StringsKt.split(language, new String[]{"-"}, false, 0);
                if (isSupported((String) splits.get(0))) {
                    return (String) splits.get(0);
                }
                if (splits.size() > 2) {
                    Object first = splits.get(0);
                    Object third = splits.get(2);
                    String combined = first + "-" + third;
                    if (isSupported(combined)) {
                        return combined;
                    }
                }
            }

            if (isSupported(language)) {
                return language;
            }
        } catch (Exception e) {
            return null;
        }

        return null;
    }
}
