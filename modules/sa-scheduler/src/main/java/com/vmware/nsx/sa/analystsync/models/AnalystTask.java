/*
 * Holds one analyst task result keyed by an analyst UUID: the file's hashes, a numeric score,
 * malware family and class lists, a verdict source code and a verdict string. The score
 * constructor fills the verdict from the score through LLVerdictUtils. The setters and the no-arg
 * constructor set each field on its own, so score and verdict can drift apart.
 */
package com.vmware.nsx.sa.analystsync.models;

import com.vmware.nsx.sa.common.core.LLVerdictUtils;

import java.util.List;

public class AnalystTask {

    String analystUuid;
    String sha256;
    String sha1;
    String md5;
    int score;
    List<String> malwareFamily;
    List<String> malwareClass;
    int verdictSource;
    String verdict;

    /**
     * Only this constructor derives the verdict from the score. The hashes and lists stay null and
     * verdictSource stays 0 until they are set.
     */
    public AnalystTask(final String analystUuid, final int score) {
        this.analystUuid = analystUuid;
        this.score = score;
        this.verdict = LLVerdictUtils.getLLVerdictFromScore(score);
    }

    public String getAnalystUuid() {
        return this.analystUuid;
    }

    public String getSha256() {
        return this.sha256;
    }

    public String getSha1() {
        return this.sha1;
    }

    public String getMd5() {
        return this.md5;
    }

    public int getScore() {
        return this.score;
    }

    public List<String> getMalwareFamily() {
        return this.malwareFamily;
    }

    public List<String> getMalwareClass() {
        return this.malwareClass;
    }

    public int getVerdictSource() {
        return this.verdictSource;
    }

    public String getVerdict() {
        return this.verdict;
    }

    public void setAnalystUuid(final String analystUuid) {
        this.analystUuid = analystUuid;
    }

    public void setSha256(final String sha256) {
        this.sha256 = sha256;
    }

    public void setSha1(final String sha1) {
        this.sha1 = sha1;
    }

    public void setMd5(final String md5) {
        this.md5 = md5;
    }

    /**
     * Changing the score here does not recompute the verdict, so call setVerdict as well if the
     * two must agree.
     */
    public void setScore(final int score) {
        this.score = score;
    }

    public void setMalwareFamily(final List<String> malwareFamily) {
        this.malwareFamily = malwareFamily;
    }

    public void setMalwareClass(final List<String> malwareClass) {
        this.malwareClass = malwareClass;
    }

    public void setVerdictSource(final int verdictSource) {
        this.verdictSource = verdictSource;
    }

    public void setVerdict(final String verdict) {
        this.verdict = verdict;
    }

    public String toString() {
        return "AnalystTask(analystUuid=" + this.getAnalystUuid() + ", sha256=" + this.getSha256() + ", sha1=" + this.getSha1() + ", md5=" + this.getMd5() + ", score=" + this.getScore() + ", malwareFamily=" + this.getMalwareFamily() + ", malwareClass=" + this.getMalwareClass() + ", verdictSource=" + this.getVerdictSource() + ", verdict=" + this.getVerdict() + ")";
    }

    /**
     * Leaves score and verdictSource at 0 and verdict null, with nothing derived.
     */
    public AnalystTask() {
    }
}
