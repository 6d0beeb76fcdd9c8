/*
 * Builds a reputation file protobuf message from an inspection event, carrying only the event's
 * SHA-256 into the message.
 */
package com.vmware.nsx.sa.eventsprocessor.converters;

import com.vmware.nsx.sa.common.core.model.FileInspectionEvent;

import org.springframework.stereotype.Component;

import vmware.nsx.antimalware.FileDetails;

@Component
public class ReputationFileEventConverter {

    public FileDetails.FileMsg toReputationFileEvent(FileInspectionEvent fileInspectionEvent) {
        FileDetails.FileMsg fileMsg = populateFileMsg(fileInspectionEvent, FileDetails.FileMsg.newBuilder());
        return fileMsg;
    }

    /**
     * Only the SHA-256 is copied; a null hash makes the protobuf setter throw.
     */
    private FileDetails.FileMsg populateFileMsg(FileInspectionEvent fileInspectionEvent, FileDetails.FileMsg.Builder fileMsgBuilder) {
        fileMsgBuilder.setSha256Hash(fileInspectionEvent.getSha256());
        return fileMsgBuilder.build();
    }
}
