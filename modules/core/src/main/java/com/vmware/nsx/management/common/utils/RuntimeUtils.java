/*
 * Runs external commands, waits for them while draining their output, and turns the recorded
 * stdout and stderr into arrays of lines. A caller runs waitForProcessCommand, then processOutput
 * or processErrorOutput to read the lines, then closeProcessStreams to release the pipes.
 */
package com.vmware.nsx.management.common.utils;

import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.exceptions.ErrorCode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.apache.commons.io.IOUtils;

public class RuntimeUtils {

    private static Logger logger = Logger.getLogger();

    public static Process waitForProcessCommand(String command)
            throws IllegalArgumentException, InterruptedException, IOException,
            NullPointerException, SecurityException {

        // Runtime.exec splits this single string on whitespace, so an argument cannot contain
        // spaces; the array form below passes each element as one argument.
        Process pr = Runtime.getRuntime().exec(command);
        // Blocks until the process exits. Its output is buffered meanwhile, so a full pipe cannot
        // block it, and is read afterwards through processOutput or processErrorOutput.
        waitFor(pr);

        return pr;
    }

    public static Process waitForProcessCommand(String[] command)
            throws IllegalArgumentException, InterruptedException, IOException,
            NullPointerException, SecurityException {

        Process pr = Runtime.getRuntime().exec(command);
        waitFor(pr);

        return pr;
    }

    /**
     * Reads stdout and stderr to their ends while the process runs, then waits for it. Both
     * streams are rewound, so the reads that follow still get all of the output.
     */
    private static void waitFor(Process pr) throws InterruptedException, IOException {
        // stderr is drained on its own thread while this thread drains stdout, so neither pipe can
        // fill up and stall the process while the other is being read.
        FutureTask<Void> stderr = new FutureTask<>(() -> {
            buffer(pr.getErrorStream());
            return null;
        });
        new Thread(stderr).start();
        buffer(pr.getInputStream());
        try {
            stderr.get();
        } catch (ExecutionException e) {
            // A failure while draining stderr is rethrown as an IOException carrying the original
            // cause.
            throw new IOException(e.getCause());
        }
        pr.waitFor();
    }

    private static void buffer(InputStream in) throws IOException {
        // A read limit of Integer.MAX_VALUE keeps the mark valid however much is read, so reset
        // can return to the start after transferTo reaches end of stream.
        in.mark(Integer.MAX_VALUE);
        in.transferTo(OutputStream.nullOutputStream());
        in.reset();
    }

    public static void closeProcessStreams(Process pr) {
        if (pr != null) {
            IOUtils.closeQuietly(pr.getInputStream());
            IOUtils.closeQuietly(pr.getOutputStream());
            IOUtils.closeQuietly(pr.getErrorStream());
        }
    }

    public static String[] processOutput(Process pr) {
        List<String> al = new ArrayList<>();

        // Closing the reader also closes the process's stdout, so the output can be read only
        // once. Lines read before an error are still returned.
        try (BufferedReader br = new BufferedReader(new InputStreamReader(pr.getInputStream()))) {
            String line;

            while ((line = br.readLine()) != null) {
                al.add(line);
            }
            
        } catch(Exception e) {
            logger.error(ErrorCode.IO_EXCEPTION.getId(), "Error fetching stdout output");
        }

        return (al.size() > 0) ? al.toArray(new String[0]) : new String[0];
    }

    public static String[] processErrorOutput(Process pr) {
        List<String> al = new ArrayList<>();

        try (BufferedReader br = new BufferedReader(new InputStreamReader(pr.getErrorStream()))) {
            String line;

            while ((line = br.readLine()) != null) {
                al.add(line);
            }
            
        } catch(Exception e) {
            logger.error(ErrorCode.IO_EXCEPTION.getId(), "Error fetching stderr output");
        }

        return (al.size() > 0) ? al.toArray(new String[0]) : new String[0];
    }
}
