/*
 * Spring HTTP message converter that writes CsvListResult responses as downloadable CSV and
 * ErrorClassDto responses as indented JSON. writeInternal picks the path by the response's runtime
 * type. The CSV path sets the content type and a Content-Disposition attachment header, then
 * builds a Jackson CSV schema from the result's column titles and writes the rows with a header
 * line. The error path serializes with the shared, preconfigured ObjectMapper.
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
 * Generic converter for all CSV responses.
 *
 */

public class CsvMessageConverter extends AbstractHttpMessageConverter<Object> {

    /**
     * Passed to the superclass as the media type this converter handles, and set as the content
     * type of every CSV response.
     */
    public static final MediaType MEDIA_TYPE = new MediaType("text", "csv", Charset.forName("utf-8"));
    /**
     * Error bodies go out as UTF-8 JSON even though the converter is registered for text/csv.
     */
    public static final MediaType ERROR_MEDIA_TYPE = new MediaType("application", "json", Charset.forName("utf-8"));
    public static final String DEFAULT_FILE_NAME = "file.csv";

    /**
     * Used only for error bodies; the constructor configures it once.
     */
    private ObjectMapper mapper = new ObjectMapper();

    public CsvMessageConverter() {
        super(MEDIA_TYPE);
        // Error JSON is indented; NON_EMPTY inclusion below also drops null and empty fields from
        // it.
        mapper.configure(SerializationFeature.INDENT_OUTPUT, true);
        mapper.configure(SerializationFeature.WRITE_EMPTY_JSON_ARRAYS, false);
        mapper.configure(SerializationFeature.WRITE_NULL_MAP_VALUES, false);
        mapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
    }

    @Override
    protected boolean supports(Class<?> clazz) {
        // Only these two type families are accepted, so in writeInternal anything that is not a
        // CsvListResult is an ErrorClassDto and the cast there holds.
        return (CsvListResult.class.isAssignableFrom(clazz) || ErrorClassDto.class.isAssignableFrom(clazz));
    }

    @Override
    protected CsvListResult readInternal(Class clazz, HttpInputMessage inputMessage) throws IOException,
            HttpMessageNotReadableException {
        return null;
    }

    /**
     * If the response is a CsvListResult, convert it into a CSV and send it back. Otherwise the response is treated
     * as an error dto and converted into a json object.
     */
    @Override
    protected void writeInternal(Object response, HttpOutputMessage output) throws IOException,
            HttpMessageNotWritableException {
        if (response instanceof CsvListResult) {
            writeInternalCsv((CsvListResult)response, output);
        }
        else {
            writeError((ErrorClassDto)response, output);
        }
    }

    private void writeError(ErrorClassDto response, HttpOutputMessage output) throws IOException {
        output.getHeaders().setContentType(ERROR_MEDIA_TYPE);
        // The DTO is rendered to a String first and then written as UTF-8 bytes, matching the
        // charset declared in ERROR_MEDIA_TYPE.
        StringWriter writer = new StringWriter();
        mapper.writeValue(writer, response);
        IOUtils.write(writer.toString(), output.getBody(), Charset.forName("UTF-8"));
    }

    private void writeInternalCsv(CsvListResult csvResponse, HttpOutputMessage output) throws IOException,
            HttpMessageNotWritableException {
        // Headers are set before the body stream is taken, since Spring may commit headers once
        // the body is obtained.
        output.getHeaders().setContentType(MEDIA_TYPE);

        //If filename is not set, its set to file.csv by default
        String fileName = DEFAULT_FILE_NAME;
        if (csvResponse.getFileName() != null) {
            fileName = csvResponse.getFileName();
        }
        // For example, a file name of report.csv yields the header value attachment;
        // filename="report.csv", and a null name yields filename="file.csv".
        output.getHeaders().set("Content-Disposition", new StringBuilder().append("attachment; filename=\"").append(fileName).append("\"").toString());

        OutputStream out = output.getBody();
        writeRecords(csvResponse, out);
    }

    private void writeRecords(CsvListResult response, OutputStream out) throws IOException {
        // A fresh CsvMapper per call, separate from the JSON mapper field.
        CsvMapper mapper = new CsvMapper();
        CsvSchema.Builder builder = CsvSchema.builder();
        // Columns keep the order of getColumnTitles, which fixes both the header line and the
        // order of values in every row.
        for (String name: response.getColumnTitles()) {
            builder.addColumn(name);
        }
        CsvSchema schema = builder.build();
        // withHeader makes the column titles the first output line, ahead of the data rows.
        schema = schema.withColumnSeparator(',').withHeader();
        ObjectWriter myObjectWriter = mapper.writer(schema);
        // The whole CSV is built in memory as one byte array before any of it is written to the
        // response.
        byte[] statusSummary = myObjectWriter.writeValueAsBytes(response.getResults());
        IOUtils.write(statusSummary, out);
    }
}
