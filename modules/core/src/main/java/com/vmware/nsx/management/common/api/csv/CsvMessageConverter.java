/*
 * A Spring HTTP message converter that writes CsvListResult objects as downloadable text/csv and
 * ErrorClassDto objects as JSON. For CSV it sets the content type and a Content-Disposition
 * attachment header with the file name. It then builds a Jackson CSV schema from the result's
 * column titles and writes the rows after a header line. Errors go through a separate ObjectMapper
 * configured to indent its output and leave out empty values.
 */
package com.vmware.nsx.management.common.api.csv;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.dataformat.csv.CsvMapper;
import com.fasterxml.jackson.dataformat.csv.CsvSchema;
import com.vmware.nsx.management.common.exceptions.ErrorClassDto;
import com.vmware.nsxapi.csvtypes.dto.CsvListResult;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.nio.charset.Charset;

import org.apache.commons.io.IOUtils;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.AbstractHttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;

/**
 * Handler to transform {@link CsvListResult} to text/csv stream which can be downloaded. Transformation is done
 * via jackson. Also, error response is transformed to be JSON.
 * **/
public class CsvMessageConverter extends AbstractHttpMessageConverter<Object> {
    public static final MediaType MEDIA_TYPE = new MediaType("text", "csv", Charset.forName("utf-8"));
    public static final MediaType ERROR_MEDIA_TYPE = new MediaType("application", "json", Charset.forName("utf-8"));
    public static final String DEFAULT_FILE_NAME = "file.csv";

    /**
     * Used only for error bodies; it is configured once in the constructor and then shared across
     * requests.
     */
    private ObjectMapper mapper = new ObjectMapper();

    public CsvMessageConverter() {
        // Registers text/csv as the only supported media type, so this converter is chosen when
        // the response is to be text/csv.
        super(MEDIA_TYPE);
        this.mapper.configure(SerializationFeature.INDENT_OUTPUT, true);
        this.mapper.configure(SerializationFeature.WRITE_EMPTY_JSON_ARRAYS, false);
        this.mapper.configure(SerializationFeature.WRITE_NULL_MAP_VALUES, false);
        // NON_EMPTY leaves out null and empty fields, so an error DTO with no details serialises
        // without those keys.
        this.mapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
    }

    @Override
    protected boolean supports(Class<?> clazz) {
        // Subclasses of either type are accepted as well, since the check uses isAssignableFrom.
        if (!CsvListResult.class.isAssignableFrom(clazz) && !ErrorClassDto.class.isAssignableFrom(clazz)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    @SuppressWarnings("rawtypes")
    protected CsvListResult readInternal(Class clazz, HttpInputMessage inputMessage) throws IOException, HttpMessageNotReadableException {
        return null;
    }

    @Override
    protected void writeInternal(Object response, HttpOutputMessage output)
            throws IOException, HttpMessageNotWritableException {

        if (response instanceof CsvListResult) {
            writeInternalCsv((CsvListResult) response, output);
        } else {
            // supports admits only the two types, so anything that is not a CsvListResult here is
            // an ErrorClassDto.
            writeError((ErrorClassDto) response, output);
        }
    }

    private void writeError(ErrorClassDto response, HttpOutputMessage output) throws IOException {
        output.getHeaders().setContentType(ERROR_MEDIA_TYPE);

        StringWriter writer = new StringWriter();
        // The JSON is first built as a string and then written to the body as UTF-8, matching the
        // charset in ERROR_MEDIA_TYPE.
        mapper.writeValue(writer, response);
        IOUtils.write(writer.toString(), output.getBody(), Charset.forName("UTF-8"));
    }

    private void writeInternalCsv(CsvListResult csvResponse, HttpOutputMessage output) throws IOException,
            HttpMessageNotWritableException {
        output.getHeaders().setContentType(MEDIA_TYPE);
        // Falls back to "file.csv" only when the result has a null file name; an empty name is
        // used as given.
        String fileName = DEFAULT_FILE_NAME;
        if (csvResponse.getFileName() != null) {
            fileName = csvResponse.getFileName();
        }

        // For a file name of report.csv this yields: attachment; filename="report.csv".
        output.getHeaders().set("Content-Disposition", new StringBuilder("attachment; filename=\"")
                .append(fileName).append("\"").toString());
        OutputStream out = output.getBody();
        writeRecords(csvResponse, out);
    }

    private void writeRecords(CsvListResult response, OutputStream out) throws IOException {
        // A new CsvMapper and schema are built on every call because the columns come from each
        // response.
        CsvMapper mapper = new CsvMapper();

        CsvSchema.Builder builder = CsvSchema.builder();
        // Column order follows getColumnTitles, and values in each result are matched to these
        // names.
        for (String name : response.getColumnTitles()) {
            builder.addColumn(name);
        }

        CsvSchema schema = builder.build();
        // withHeader makes the first output line the titles; for titles [id, name] that line is
        // "id,name".
        schema = schema.withColumnSeparator(',').withHeader();
        ObjectWriter myObjectWriter = mapper.writer(schema);

        // The whole CSV is serialised into a byte array in memory and only then copied to the
        // response stream.
        byte[] statusSummary = myObjectWriter.writeValueAsBytes(response.getResults());
        IOUtils.write(statusSummary, out);
    }
}
