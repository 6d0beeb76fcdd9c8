/*
 * Resolves a message key against a UTF-8 classpath bundle in the current thread's locale, falling
 * back to en_US when none is set.
 */
package com.vmware.nsx.sa.i18n;

import java.util.Locale;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.context.support.ReloadableResourceBundleMessageSource;

public class SaSchedulerLocaleUtils {
    private static final String LANGUAGE = "en";
    private static final String COUNTRY = "US";

    public static String getLocalizedMessage(String key, Object... params) {
        // A new message source is built on every call, so nothing is cached between calls.
        ReloadableResourceBundleMessageSource messageSource = new ReloadableResourceBundleMessageSource();
        messageSource.setBasename("classpath:/META-INF/messages/SaSchedulerServicesGeneralMessages");
        messageSource.setDefaultEncoding("UTF-8");
        Locale locale = LocaleContextHolder.getLocale();
        if (locale == null) {
            locale = new Locale(LANGUAGE, COUNTRY); // Default to English
        }
        // Passing the key as the default message makes an unknown key return the key itself
        // instead of throwing.
        return messageSource.getMessage(key, params, key, locale);
    }
}
