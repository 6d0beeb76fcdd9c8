package com.vmware.nsx.pace.radixtree.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ArchiveUtil {

    /**
     * /tmp is used only if the file already exists there and belongs to the user running this
     * program. Otherwise the path in the working directory is returned whether or not a file exists.
     */
    public static Path getSerializedArchivePath() {
        // use the archive file in /tmp if it exists there and is this user's own (another user may
        // write to the shared /tmp), otherwise fall back to current path
        Path archivePath = Paths.get("/tmp");
        Path archiveFile = archivePath.resolve("radix_archive.ser");
        if (!archiveFile.toFile().exists() || !isOwnedByThisUser(archiveFile)) {
            archivePath = Paths.get(".");
            archiveFile = archivePath.resolve("radix_archive.ser");
        }
        return archiveFile;

    }

    private static boolean isOwnedByThisUser(Path file) {
        try {
            return Files.getOwner(file).getName().equals(System.getProperty("user.name"));
        } catch (IOException e) {
            return false;
        }
    }
}
