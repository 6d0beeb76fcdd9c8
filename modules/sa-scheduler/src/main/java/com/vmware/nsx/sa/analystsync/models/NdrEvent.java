/*
 * Carries one network detection event for a file seen in traffic: its hashes, file class, size and
 * name, its score, verdict and analyst UUID, and whether it was blocked. It also holds the client
 * and server endpoints, HTTP request details and timing. Fields are plain values with getters and
 * setters and no validation. The size and times start at -1 so an unset value can be told apart
 * from zero, while ports, score and the download flag default to 0. hasClient and hasServer report
 * whether any identifying field is present for each side, and toString prints every field.
 */
package com.vmware.nsx.sa.analystsync.models;

import org.apache.commons.lang3.StringUtils;

public class NdrEvent {
    private String md5;
    private String sha1;
    private String sha256;
    private String lastlineFileClass;
    /**
     * -1 marks a size that was never set, so a real size of 0 stays distinguishable.
     */
    private long fileSize = -1L;
    private String fileName;
    /**
     * Defaults to 0, so an event whose score was never set looks the same as one scored 0.
     */
    private int score;
    private String verdict;
    private String analystUuid;
    /**
     * Stays -1 until set, so check for that value before treating it as a timestamp.
     */
    private long inspectionTime = -1L;
    private boolean blocked;
    private String applicationProtocol;
    private String clientIp;
    private String clientFqdn;
    private String clientVmId;
    private String serverIp;
    private String serverFqdn;
    private String serverVmId;
    private String httpRequest;
    private boolean isFileUpload;
    private String fileType;
    private String httpDomain;
    private String httpMethod;
    private String path;
    private String referer;
    private String userAgent;
    private String contentDispositionFileName;
    /**
     * Kept as an int rather than a boolean like isFileUpload. Any value is stored as given with no
     * range check, and it defaults to 0.
     */
    private int isFileDownload;
    /**
     * Start and end both default to -1, and nothing here checks that end follows start.
     */
    private long startTime = -1L;
    private long endTime = -1L;
    /**
     * Both ports default to 0 when unset and are stored without a range check.
     */
    private int serverPort;
    private int clientPort;

    /**
     * True when any of IP, FQDN or VM id is non-empty. StringUtils.isNotEmpty treats null and ""
     * alike, but a blank " " still counts, so an event with only clientIp=" " reports a client.
     */
    public boolean hasClient() {
        return StringUtils.isNotEmpty(this.clientIp) || StringUtils.isNotEmpty(this.clientFqdn) || StringUtils.isNotEmpty(this.clientVmId);
    }

    /**
     * Applies the same rule to the server side, where one present field is enough: serverIp=null,
     * serverFqdn="", serverVmId="vm-1" gives true.
     */
    public boolean hasServer() {
        return StringUtils.isNotEmpty(this.serverIp) || StringUtils.isNotEmpty(this.serverFqdn) || StringUtils.isNotEmpty(this.serverVmId);
    }

    public String getMd5() {
        return this.md5;
    }

    public String getSha1() {
        return this.sha1;
    }

    public String getSha256() {
        return this.sha256;
    }

    public String getLastlineFileClass() {
        return this.lastlineFileClass;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public String getFileName() {
        return this.fileName;
    }

    public int getScore() {
        return this.score;
    }

    public String getVerdict() {
        return this.verdict;
    }

    public String getAnalystUuid() {
        return this.analystUuid;
    }

    public long getInspectionTime() {
        return this.inspectionTime;
    }

    public boolean isBlocked() {
        return this.blocked;
    }

    public String getApplicationProtocol() {
        return this.applicationProtocol;
    }

    public String getClientIp() {
        return this.clientIp;
    }

    public String getClientFqdn() {
        return this.clientFqdn;
    }

    public String getClientVmId() {
        return this.clientVmId;
    }

    public String getServerIp() {
        return this.serverIp;
    }

    public String getServerFqdn() {
        return this.serverFqdn;
    }

    public String getServerVmId() {
        return this.serverVmId;
    }

    public String getHttpRequest() {
        return this.httpRequest;
    }

    public boolean isFileUpload() {
        return this.isFileUpload;
    }

    public String getFileType() {
        return this.fileType;
    }

    public String getHttpDomain() {
        return this.httpDomain;
    }

    public String getHttpMethod() {
        return this.httpMethod;
    }

    public String getPath() {
        return this.path;
    }

    public String getReferer() {
        return this.referer;
    }

    public String getUserAgent() {
        return this.userAgent;
    }

    public String getContentDispositionFileName() {
        return this.contentDispositionFileName;
    }

    public int getIsFileDownload() {
        return this.isFileDownload;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public int getServerPort() {
        return this.serverPort;
    }

    public int getClientPort() {
        return this.clientPort;
    }

    public void setMd5(final String md5) {
        this.md5 = md5;
    }

    public void setSha1(final String sha1) {
        this.sha1 = sha1;
    }

    public void setSha256(final String sha256) {
        this.sha256 = sha256;
    }

    public void setLastlineFileClass(final String lastlineFileClass) {
        this.lastlineFileClass = lastlineFileClass;
    }

    public void setFileSize(final long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileName(final String fileName) {
        this.fileName = fileName;
    }

    public void setScore(final int score) {
        this.score = score;
    }

    /**
     * Stored as given. Unlike AnalystTask, no verdict is derived from the score here, so setScore
     * and setVerdict are independent.
     */
    public void setVerdict(final String verdict) {
        this.verdict = verdict;
    }

    public void setAnalystUuid(final String analystUuid) {
        this.analystUuid = analystUuid;
    }

    public void setInspectionTime(final long inspectionTime) {
        this.inspectionTime = inspectionTime;
    }

    public void setBlocked(final boolean blocked) {
        this.blocked = blocked;
    }

    public void setApplicationProtocol(final String applicationProtocol) {
        this.applicationProtocol = applicationProtocol;
    }

    public void setClientIp(final String clientIp) {
        this.clientIp = clientIp;
    }

    public void setClientFqdn(final String clientFqdn) {
        this.clientFqdn = clientFqdn;
    }

    public void setClientVmId(final String clientVmId) {
        this.clientVmId = clientVmId;
    }

    public void setServerIp(final String serverIp) {
        this.serverIp = serverIp;
    }

    public void setServerFqdn(final String serverFqdn) {
        this.serverFqdn = serverFqdn;
    }

    public void setServerVmId(final String serverVmId) {
        this.serverVmId = serverVmId;
    }

    public void setHttpRequest(final String httpRequest) {
        this.httpRequest = httpRequest;
    }

    /**
     * Named without the "is" prefix so it pairs with the isFileUpload getter under the bean
     * pattern for booleans.
     */
    public void setFileUpload(final boolean isFileUpload) {
        this.isFileUpload = isFileUpload;
    }

    public void setFileType(final String fileType) {
        this.fileType = fileType;
    }

    public void setHttpDomain(final String httpDomain) {
        this.httpDomain = httpDomain;
    }

    public void setHttpMethod(final String httpMethod) {
        this.httpMethod = httpMethod;
    }

    public void setPath(final String path) {
        this.path = path;
    }

    public void setReferer(final String referer) {
        this.referer = referer;
    }

    public void setUserAgent(final String userAgent) {
        this.userAgent = userAgent;
    }

    public void setContentDispositionFileName(final String contentDispositionFileName) {
        this.contentDispositionFileName = contentDispositionFileName;
    }

    /**
     * Takes an int, so callers pass a number rather than true or false.
     */
    public void setIsFileDownload(final int isFileDownload) {
        this.isFileDownload = isFileDownload;
    }

    public void setStartTime(final long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(final long endTime) {
        this.endTime = endTime;
    }

    public void setServerPort(final int serverPort) {
        this.serverPort = serverPort;
    }

    public void setClientPort(final int clientPort) {
        this.clientPort = clientPort;
    }

    /**
     * Lists every field in declaration order, including unset -1 values and null strings, which
     * print as "null".
     */
    public String toString() {
        return "NdrEvent(md5=" + this.getMd5() + ", sha1=" + this.getSha1() + ", sha256=" + this.getSha256() + ", lastlineFileClass=" + this.getLastlineFileClass() + ", fileSize=" + this.getFileSize() + ", fileName=" + this.getFileName() + ", score=" + this.getScore() + ", verdict=" + this.getVerdict() + ", analystUuid=" + this.getAnalystUuid() + ", inspectionTime=" + this.getInspectionTime() + ", blocked=" + this.isBlocked() + ", applicationProtocol=" + this.getApplicationProtocol() + ", clientIp=" + this.getClientIp() + ", clientFqdn=" + this.getClientFqdn() + ", clientVmId=" + this.getClientVmId() + ", serverIp=" + this.getServerIp() + ", serverFqdn=" + this.getServerFqdn() + ", serverVmId=" + this.getServerVmId() + ", httpRequest=" + this.getHttpRequest() + ", isFileUpload=" + this.isFileUpload() + ", fileType=" + this.getFileType() + ", httpDomain=" + this.getHttpDomain() + ", httpMethod=" + this.getHttpMethod() + ", path=" + this.getPath() + ", referer=" + this.getReferer() + ", userAgent=" + this.getUserAgent() + ", contentDispositionFileName=" + this.getContentDispositionFileName() + ", isFileDownload=" + this.getIsFileDownload() + ", startTime=" + this.getStartTime() + ", endTime=" + this.getEndTime() + ", serverPort=" + this.getServerPort() + ", clientPort=" + this.getClientPort() + ")";
    }
}
