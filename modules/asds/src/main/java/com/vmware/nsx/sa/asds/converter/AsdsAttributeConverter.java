/*
 * Translates between ASDS model objects and the protobuf file-detail messages. The enum
 * conversions go by numeric value or ordinal position, so the model enums must declare their
 * constants in the same order as the protobuf and reputation enums. toAsdsAttributeUpdateMsg wraps
 * one operation and a list of attributes, converting each entry through toAsdsAttributeInfoMsg.
 * fromAsdsAttributeInfoMsg does the reverse for a single entry and copies only the fields present
 * in the message. The last two methods read the tenant id and the requested hashes out of an
 * attribute request.
 */
package com.vmware.nsx.sa.asds.converter;

import com.vmware.nsx.reputation.file.model.Verdict;
import com.vmware.nsx.sa.asds.model.AsdsAttributes;
import com.vmware.nsx.sa.asds.model.AsdsOperation;
import com.vmware.nsx.sa.asds.model.ReconciledFileVerdict;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

import vmware.nsx.antimalware.CoreAmTypes;
import vmware.nsx.antimalware.FileDetails;

@Component
public class AsdsAttributeConverter {

    public static CoreAmTypes.AsdsOperation asdsOperationModelToProtobuf(AsdsOperation asdsOperation) {
        // Looks up the protobuf constant by the model's getValue number; protobuf's forNumber
        // returns null when no constant has that number.
        return CoreAmTypes.AsdsOperation.forNumber(asdsOperation.getValue());
    }

    public static AsdsOperation asdsOperationProtobufToModel(CoreAmTypes.AsdsOperation asdsOperation) {
        // Indexes values() by the protobuf number, so model ordinal i must stand for protobuf
        // number i. A number past the end of the array throws ArrayIndexOutOfBoundsException.
        return AsdsOperation.values()[asdsOperation.getNumber()];
    }

    public static CoreAmTypes.ReconciledFileVerdict verdictModelToProtobuf(ReconciledFileVerdict verdict) {
        return CoreAmTypes.ReconciledFileVerdict.forNumber(verdict.getValue());
    }

    public static ReconciledFileVerdict verdictProtobufToModel(CoreAmTypes.ReconciledFileVerdict verdict) {
        return ReconciledFileVerdict.values()[verdict.getNumber()];
    }

    public static ReconciledFileVerdict verdictFileVerdictToAsdsVerdict(Verdict verdict) {
        // Maps by ordinal position, so Verdict and ReconciledFileVerdict must list matching
        // verdicts in the same order.
        return ReconciledFileVerdict.values()[verdict.ordinal()];
    }

    public FileDetails.AsdsAttributeInfoMsg toAsdsAttributeInfoMsg(AsdsAttributes asdsAttribute) {
        FileDetails.FileMsg.Builder fileMsgBuilder = FileDetails.FileMsg.newBuilder();
        // The two string fields are set only when non-empty, because protobuf setters reject null;
        // when skipped, the field keeps its protobuf default.
        if (StringUtils.isNotEmpty(asdsAttribute.getFileHash())) {
            fileMsgBuilder.setSha256Hash(asdsAttribute.getFileHash());
        }
        if (StringUtils.isNotEmpty(asdsAttribute.getFileType())) {
            fileMsgBuilder.setLastlineFileClass(asdsAttribute.getFileType());
        }

        // Unlike the hash and file type, score, verdict, ttl, timestamp and allow-listed flag are
        // copied unconditionally.
        return FileDetails.AsdsAttributeInfoMsg.newBuilder().setFile(fileMsgBuilder.build()).setScore(asdsAttribute.getScore())
                        .setVerdict(verdictModelToProtobuf(asdsAttribute.getVerdict())).setTtl(asdsAttribute.getTtl())
                        .setUpdateTimestamp(asdsAttribute.getUpdateTimestamp()).setIsAllowListed(asdsAttribute.isAllowListed()).build();
    }



    public FileDetails.AsdsAttributeUpdateMsg toAsdsAttributeUpdateMsg(AsdsOperation asdsOperation,
            List<AsdsAttributes> asdsAttributeList) {
        FileDetails.AsdsAttributeUpdateMsg.Builder builder = FileDetails.AsdsAttributeUpdateMsg.newBuilder();
        builder.setOperation(asdsOperationModelToProtobuf(asdsOperation));

        for (int i = 0; i < asdsAttributeList.size(); i++) {
            FileDetails.AsdsAttributeInfoMsg asdsAttributeInfoMsg = toAsdsAttributeInfoMsg(asdsAttributeList.get(i));
            // Inserting at index i keeps the info entries in the same order as the input list; an
            // empty list yields a message that holds only the operation.
            builder.addInfo(i, asdsAttributeInfoMsg);
        }

        return builder.build();

    }

    public AsdsAttributes fromAsdsAttributeInfoMsg(FileDetails.AsdsAttributeInfoMsg msg) {
        AsdsAttributes asdsAttribute = new AsdsAttributes();
        // Each field is copied only when it is present: has-checks for scalars, non-empty checks
        // for strings. Absent fields keep whatever default a new AsdsAttributes has.
        if (StringUtils.isNotEmpty(msg.getFile().getSha256Hash())) {
            asdsAttribute.setFileHash(msg.getFile().getSha256Hash());
        }
        if (msg.hasScore()) {
            asdsAttribute.setScore(msg.getScore());
        }
        if (msg.hasVerdict()) {
            asdsAttribute.setVerdict(verdictProtobufToModel(msg.getVerdict()));
        }
        if (msg.hasUpdateTimestamp()) {
            asdsAttribute.setUpdateTimestamp(msg.getUpdateTimestamp());
        }
        if (msg.hasTtl()) {
            asdsAttribute.setTtl(msg.getTtl());
        }
        if (StringUtils.isNotEmpty(msg.getFile().getLastlineFileClass())) {
            asdsAttribute.setFileType(msg.getFile().getLastlineFileClass());
        }
        if (msg.hasIsAllowListed()) {
            asdsAttribute.setAllowListed(msg.getIsAllowListed());
        }

        return asdsAttribute;
    }

    public String getTnIdFromAttributeRequestMsg(FileDetails.AsdsAttributeRequestMsg msg) {
        return msg.getTnId();
    }

    public List<String> getSha256FromAttributeRequestMsg(FileDetails.AsdsAttributeRequestMsg msg) {
        List<String> aList = new ArrayList<String>();
        // Returns hashes in request order, with duplicates kept; a request with no file entries
        // gives an empty list.
        for (int i = 0; i < msg.getFileCount(); i++) {
            aList.add(msg.getFile(i).getSha256Hash());
        }
        return aList;
    }

}
