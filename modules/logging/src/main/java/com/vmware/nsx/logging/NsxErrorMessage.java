package com.vmware.nsx.logging;

/**
 * An error message that carries its own error code and its format pattern.
 */
public interface NsxErrorMessage {

    /**
     * @return Error code written as is into the message's structured data.
     */
    String code();

    /**
     * @return Format pattern of the message, with {@code {}} placeholders for its arguments.
     */
    String format();
}
