package com.vmware.nsx.pace.recommendation.common;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;

import java.util.Arrays;
import java.util.Optional;
import java.util.regex.Pattern;

import lombok.Data;

@Data
/***
 * Message that can be internationalized, parsed from a status message string.
 * The string is of the format: paceErrorCodeName$argument1,argument2,....
 */
public class InternationalizableMessage {
    private static Logger log = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

    PaceErrorCode paceErrorCode;
    Object[] args;

    public InternationalizableMessage(final PaceErrorCode paceErrorCode, final Object[] args) {
        this.paceErrorCode = paceErrorCode;
        this.args = args;
    }

    /**
     * Create an Optional<InternationalizableMessage> object from the message string.
     *
     * @param statusMessage the message string to parse
     * @return the parsed message, or empty if the string cannot be mapped to a PaceErrorCode
     */
    public static Optional<InternationalizableMessage> from(final String statusMessage) {
        if (statusMessage == null || statusMessage.isEmpty()) {
            return Optional.empty();
        }
        // Text without "$" is a plain message and has no code to map.
        if (!statusMessage.contains("$")) {
            // this is a simple message
            return Optional.empty();
        }
        String paceErrorCodeName = null;
        try {
            // "$" is a regex metacharacter, so it is quoted. "CODE$a,b" gives the code name CODE
            // and the arguments ["a","b"].
            String[] parts = statusMessage.split(Pattern.quote("$"));
            log.debug("Parts of Status Message = {}", Arrays.toString(parts));
            // "CODE$" splits into one part because trailing empty strings are dropped, so it
            // yields empty. Any segments after a second "$" are ignored.
            if (parts.length > 1) {
                paceErrorCodeName = parts[0];
                log.debug("Pace Error Code Name parsed from statusMessage {} = {}", statusMessage, paceErrorCodeName);
                PaceErrorCode paceErrorCode = PaceErrorCode.valueOf(paceErrorCodeName);
                String paramStr = parts[1];
                String[] params = paramStr.split(",");
                log.debug("StatusMessage params = {}", Arrays.toString(params));
                log.info("Pace Error Code = {}", paceErrorCode);
                return Optional.of(new InternationalizableMessage(paceErrorCode, params));
            }
        } catch (final IllegalArgumentException illegalArgumentException) {
            log.info("Pace Error Code Name {} could not be mapped to an existing PaceErrorCode", paceErrorCodeName);
        } catch (final Exception exception) {
            log.info(exception.getLocalizedMessage());
        }
        return Optional.empty();
    }
}
