/*
 * Bridges a Spring-injected message source into static helpers, so code without bean access can
 * resolve localized text and format dates. The injected bean is copied into a static field after
 * construction, and until that runs getLocalizedMessage returns null. Both lookups use the current
 * thread's LocaleContextHolder locale and fall back to en_US when it is null.
 */
package com.vmware.nsx.management.common.i18n;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.context.support.ReloadableResourceBundleMessageSource;
import org.springframework.stereotype.Component;

/**
 * Util class for getting localized messages.
 */
@Component
public class LocaleUtils {
    @Autowired
    private ReloadableResourceBundleMessageSource wiredMessageSource;
    private static ReloadableResourceBundleMessageSource messageSource;

    private static final String SEPARATOR = ";";

    private static String language = "en";
    private static String country = "US";

    @PostConstruct
    void init() {
        // Copying into the static field lets the static methods reach the bean; any call made
        // before this initializer runs gets null from getLocalizedMessage.
        messageSource = wiredMessageSource;
    }

    public static String getLocalizedMessage(String key, Object... args) {
        if (messageSource == null) {
            return null;
        }
        Locale locale = LocaleContextHolder.getLocale();
        if (locale == null) {
            locale = new Locale(language, country);
        }
        // The key is also passed as the default message, so an unknown key returns the key itself
        // instead of throwing.
        return messageSource.getMessage(key, args, key, locale);
    }

    public static String formatMessage(String key, Object... placeholders) {
        if (key != null ) {
            if (placeholders != null) {
                String res = key;
                for (Object placeholder:  placeholders) {
                    // Placeholders are joined after the key, not substituted into it; e.g. key
                    // "err.x" with placeholders 5 and "a" gives "err.x;5;a", and a null
                    // placeholder adds the text "null".
                    res += SEPARATOR + placeholder;
                }
                return res;
            } else {
                return key;
            }
        } else {
            return null;
        }
    }

    public static String getLocalizedDate(Date date) {
        Locale locale = LocaleContextHolder.getLocale();
        if (locale == null) {
            locale = new Locale(language, country);
        }
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.FULL,
                DateFormat.FULL, locale);
        return df.format(date);
    }
}
