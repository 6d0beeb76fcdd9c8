package com.vmware.nsx.logging;

/**
 * Holds the {@link NsxStructuredData} of the current thread, merged into every message it logs.
 */
public final class NsxStructuredDataHolder {

    private static final ThreadLocal<NsxStructuredData> HOLDER = new ThreadLocal<>();

    private NsxStructuredDataHolder() {
    }

    /**
     * @return Structured data of the current thread, or {@code null} if none was set.
     */
    public static NsxStructuredData getNsxStructuredData() {
        return HOLDER.get();
    }

    /**
     * @param sd Structured data for the current thread; {@code null} clears it.
     */
    public static void setNsxStructuredData(final NsxStructuredData sd) {
        if (sd == null) {
            HOLDER.remove();
        } else {
            HOLDER.set(sd);
        }
    }
}
