package com.vmware.nsx.sa.webservice.i18n;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;

import java.util.Locale;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.context.support.ReloadableResourceBundleMessageSource;

/**
 * The locale is kept per thread, so each request sees only the locale it set. Threads started
 * by a request thread after setLocale (the task pools of the API processors) inherit it.
 */
public class SaWebServicesLocaleUtils {

    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    private static final String LANGUAGE = "en";
    private static final String COUNTRY = "US";

    /** Locale stored by {@link #setLocale()} for the current thread and the threads it starts. */
    private static final ThreadLocal<Locale> threadLocale = new InheritableThreadLocal<>();

    /**
     * Stores the current Locale from {@link LocaleContextHolder} in order to use the same locale in
     * all parts of the application.
     */
    public static void setLocale() {
        threadLocale.set(LocaleContextHolder.getLocale());
    }

    /**
     * This method creates a {@link ReloadableResourceBundleMessageSource} and sets the UTF-8
     * encoding. It uses the locale set with the method {@link #setLocale()}. If no locale was set,
     * the default en-US is set. In the end, the method <code>getMessage()</code> of
     * {@link ReloadableResourceBundleMessageSource} gets called with the key and the arguments.
     *
     * <p>If a message is passed to the method it must not already be translated, because already
     * translated text would be translated a second time, so all strings which should be translated
     * must be passed in as message keys instead and the method translates them. Not translated data
     * like version information has to be passed as arguments in order that they get embedded in the
     * placeholders.
     *
     * @param key The String for which a translated text should be returned
     * @param params An array of not translated arguments which should be embedded into the
     *     message
     * @return The translated and expanded (with the arguments) String
     */
    public static String getLocalizedMessage(String key, Object... params) {

        // A new message source is built on every call, so no loaded bundle is reused between
        // calls.
        ReloadableResourceBundleMessageSource messageSource =
                new ReloadableResourceBundleMessageSource();

        // Spring appends locale suffixes such as _en_US to this basename and falls back to the
        // plain file when no suffixed one exists.
        messageSource.setBasename(
                "classpath:/META-INF/messages/SaWebServicesRapidErrorMessages");
        messageSource.setDefaultEncoding("UTF-8");

        Locale locale = threadLocale.get();
        if (locale == null) {
            logger.debug("Locale is null. Hence, setting the default locale to en-US");
            locale = new Locale(LANGUAGE, COUNTRY);
        }

        // With a null default message, a key missing from the bundle yields null instead of an
        // exception.
        return messageSource.getMessage(key, params, null, locale);
    }
}
