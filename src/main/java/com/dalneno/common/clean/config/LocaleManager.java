/*
 * Lazily created singleton that reads the language of a Context's current resource configuration
 * and can write a matching Locale back into it. setLocale maps a supported two-letter code to a
 * Locale, with unknown codes falling back to English, and pushes it into the resources.
 * getLanguageOrDefault returns the configured language, or the default locale's language and
 * country when that is empty.
 */
package com.dalneno.common.clean.config;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

public class LocaleManager {
    private static LocaleManager instance;

    private LocaleManager() {
    }

    public static LocaleManager getInstance() {
        if (instance == null) {
            synchronized (LocaleManager.class) {
                if (instance == null) {
                    instance = new LocaleManager();
                }
            }
        }
        return instance;
    }

    /**
     * The code comes from the same configuration it writes back. A supported language is therefore
     * re-applied with any country part dropped, and any other, such as "fr", is replaced by
     * English.
     */
    private void applyLocale(Context context) {
        Locale locale;
        Locale defaultLocale = Locale.ENGLISH;
        String language = getCurrentLanguage(context);
        if (language == "") {
            return;
        }
        switch (language) {
            case "en":
                locale = Locale.ENGLISH;
                break;
            case "zh":
                locale = Locale.CHINESE;
                break;
            case "th":
                locale = new Locale("th", "");
                break;
            case "my":
                locale = new Locale("my", "");
                break;
            case "in":
                locale = new Locale("in", "");
                break;
            case "ru":
                locale = new Locale("ru", "");
                break;
            case "hi":
                locale = new Locale("hi", "");
                break;
            case "vi":
                locale = new Locale("vi", "");
                break;
            case "ms":
                locale = new Locale("ms", "");
                break;
            case "bn":
                locale = new Locale("bn", "");
                break;
            default:
                locale = defaultLocale;
        }
        Configuration configuration = context.getResources().getConfiguration();
        configuration.locale = locale;
        // This changes the Resources of the Context passed in, so only lookups through those
        // resources see the new locale.
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    private String getCurrentLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public void setLocale(Context context) {
        applyLocale(context);
    }

    public String getLanguageOrDefault(Context context) {
        String language = getInstance().getCurrentLanguage(context);
        if (TextUtils.isEmpty(language)) {
            // With a default locale of English/US this gives "en-US"; an empty country gives
            // "en-".
            language = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
        }
        return language;
    }
}
