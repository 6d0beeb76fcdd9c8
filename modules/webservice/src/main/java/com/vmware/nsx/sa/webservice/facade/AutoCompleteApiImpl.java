/*
 * Routes an auto-complete request to one of three AutoCompleteApiProcessor lookups: malware
 * classes, malware families or file types, chosen by the request's field name. The filter value,
 * case-sensitivity flag, sort arguments and paging arguments are passed through unchanged, except
 * that a null value becomes an empty string.
 */
package com.vmware.nsx.sa.webservice.facade;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.webservice.api.AutoCompleteApi;
import com.vmware.nsx.sa.webservice.model.AutoCompleteRequest;
import com.vmware.nsx.sa.webservice.model.AutoCompleteResponse;
import com.vmware.nsx.sa.webservice.service.AutoCompleteApiProcessor;

import javax.ws.rs.ext.Provider;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Provider
public class AutoCompleteApiImpl implements AutoCompleteApi {

    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    private AutoCompleteApiProcessor autoCompleteApiProcessor;

    @Autowired
    public AutoCompleteApiImpl(AutoCompleteApiProcessor autoCompleteApiProcessor) {
        this.autoCompleteApiProcessor = autoCompleteApiProcessor;
    }

    @Override
    public AutoCompleteResponse autoCompleteSearch(AutoCompleteRequest autoCompleteRequest, String cursor,
            Integer pageSize, Boolean sortAscending, String sortBy) {

        // Starting with an empty response means a field name that matches none of the three
        // branches returns this empty object rather than null.
        AutoCompleteResponse response = new AutoCompleteResponse();
        AutoCompleteRequest.FieldNameEnum requestKey = autoCompleteRequest.getFieldName();
        // A missing filter value becomes "", so the processor always receives a non-null string.
        String requestValue =
                autoCompleteRequest.getValue() == null ? "" : autoCompleteRequest.getValue();
        Boolean caseSensitive = autoCompleteRequest.getCaseSensitive();

        logger.debug(
                "Trying to auto-complete the search with following filters, sorting & pagination params\n "
                        + "Filter key = {}\n Filter value = {}\n Case sensitive = {}\n  sortBy = {}," +
                        " sortAscending = {}, cursor = {}, pageSize = {}",
                requestKey, requestValue, caseSensitive, sortBy, sortAscending, cursor, pageSize);

        // The field name is compared through value(), ignoring case, and only the first matching
        // branch runs. caseSensitive is forwarded as given and may be null.
        if (requestKey.value().equalsIgnoreCase("MALWARE_CLASS")) {
            response = autoCompleteApiProcessor
                    .getMalwareClasses(cursor, pageSize, sortAscending, sortBy, requestValue, caseSensitive);
        } else if (requestKey.value().equalsIgnoreCase("MALWARE_FAMILY")) {
            response = autoCompleteApiProcessor
                    .getMalwareFamilies(cursor, pageSize, sortAscending, sortBy, requestValue, caseSensitive);
        } else if (requestKey.value().equalsIgnoreCase("FILE_TYPE")) {
            response = autoCompleteApiProcessor
                    .getFileTypes(cursor, pageSize, sortAscending, sortBy, requestValue, caseSensitive);
        }
        return response;
    }
}
