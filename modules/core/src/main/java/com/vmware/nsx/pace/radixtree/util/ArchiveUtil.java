package com.vmware.nsx.pace.radixtree.util;

import java.nio.file.Path;
import java.nio.file.Paths;

public class ArchiveUtil {

    /**
     * /tmp is used only if the file already exists there. Otherwise the path in the working
     * directory is returned whether or not a file exists.
     */
    public static Path getSerializedArchivePath() {
        // use the archive file in /tmp if it exists there,
        // otherwise fall back to current path
        Path archivePath = Paths.get("/tmp");
        Path archiveFile = archivePath.resolve("radix_archive.ser");
        if (!archiveFile.toFile().exists()) {
            archivePath = Paths.get(".");
            archiveFile = archivePath.resolve("radix_archive.ser");
        }
        return archiveFile;

    }
}
