/*
 * Holds one file's reputation record: verdict, status, source, file names, hashes, malware
 * details, publisher signature data, score and timing values. Hand-written setters trim each text
 * value, cut it to a fixed width and turn null into an empty string. The nested builder's preset
 * methods fill in a verdict, a status and a score for a case. Its plain setters store values as
 * given, and build() hands them straight to the all-arguments constructor, so builder-made objects
 * skip the setters' trimming and width limits.
 */
package com.vmware.nsx.reputation.file.model;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;

@Getter
@Setter
@AllArgsConstructor
public class FileReputation {
  /**
   * These field defaults apply to the all-arguments constructor's callers only as far as each
   * argument replaces them; the single-hash constructor keeps them.
   */
  private ReputationSource verdictSource = ReputationSource.LASTLINE;
  private FileReputationStatus status = FileReputationStatus.UNKNOWN;
  private Verdict verdict = Verdict.UNKNOWN;
  /**
   * A set, so a name added twice is stored once and the order that getFileName joins in is not
   * fixed.
   */
  private Collection<String> fileNames = new HashSet<>();
  private String fileType;
  private String malwareClass;
  private MalwareCategory malwareCategory = MalwareCategory.NOT_MALWARE;
  private String malwareGroup;
  private String malwareFamily;
  private String publisherName;
  private SignatureStatus publisherSignatureStatus = SignatureStatus.UNKNOWN;
  private boolean publisherSignatureVerified;
  private String publisherSignatureSignedBy;
  private long reputationConfidence;
  private int score;
  private String sha1;
  private String md5;
  private String sha256;
  private long ttl;
  private long lastUpdated;

  /**
   * Runs the field initializers first, so every default above holds and only the hash is set; a
   * null hash is stored as "".
   */
  public FileReputation(String sha256) {
    this.sha256 = truncate(sha256, 64);
  }

  /**
   * Joins all stored names with commas, e.g. {"a.exe", "b.exe"} gives "a.exe,b.exe" in either
   * order. A null set gives "".
   */
  public String getFileName() {
    if (fileNames != null) return String.join(",", fileNames);
    return "";
  }

  /**
   * Adds to the existing names rather than replacing them, and creates the set first if it is
   * null, even when the input then turns out to be empty.
   */
  public void setFileName(String fileName) {
    if (fileNames == null) fileNames = new HashSet<>();
    if (StringUtils.isEmpty(fileName)) return;
    // The whole input is cut to 256 characters before splitting, so a name near the end can be cut
    // short. Splitting on ',' drops empty pieces, so "a.exe,,b.exe" adds "a.exe" and "b.exe". The
    // pieces are not trimmed.
    fileNames.addAll(Arrays.asList(StringUtils.split(StringUtils.truncate(fileName, 256),',')));
  }

  /**
   * The width limits of 40, 32 and 64 are the hexadecimal lengths of SHA-1, MD5 and SHA-256
   * digests.
   */
  public void setSha1(String sha1) {
    this.sha1 = truncate(sha1, 40);
  }

  public void setMd5(String md5) {
    this.md5 = truncate(md5, 32);
  }

  public void setSha256(String sha256) {
    this.sha256 = truncate(sha256, 64);
  }

  public void setMalwareClass(String malwareClass) {
    this.malwareClass = truncate(malwareClass, 1024);
  }

  public void setMalwareGroup(String malwareGroup) {
    this.malwareGroup = truncate(malwareGroup, 32);
  }

  public void setMalwareFamily(String malwareFamily) {
    this.malwareFamily = truncate(malwareFamily, 1024);
  }

  public void setPublisherName(String publisherName) {
    this.publisherName = truncate(publisherName, 256);
  }

  public void setPublisherSignatureSignedBy(String publisherSignatureSignedBy) {
    this.publisherSignatureSignedBy = truncate(publisherSignatureSignedBy, 256);
  }

  public void setFileType(String fileType) {
    this.fileType = truncate(fileType, 12);
  }

  /**
   * Needs fileNames to be non-null, because unlike setFileName it does not create the set. A null
   * name is added as "" and the input is not split on commas.
   */
  public void addFileName(String filename) {
    fileNames.add(truncate(filename, 256));
  }

  /**
   * Trims first and then cuts, so "  abcdef " with width 3 gives "abc". A null input passes
   * through both calls as null and is returned as "".
   */
  private String truncate(String str, int maxWidth) {
    str = StringUtils.truncate(StringUtils.trim(str), maxWidth);
    return str == null ? "" : str;
  }

  /**
   * Sets the same defaults as the field initializers, so a no-argument object matches one made
   * from a hash alone, apart from the hash.
   */
  public FileReputation() {
    this.verdictSource = ReputationSource.LASTLINE;
    this.status = FileReputationStatus.UNKNOWN;
    this.verdict = Verdict.UNKNOWN;
    this.fileNames = new HashSet<>();
    this.malwareCategory = MalwareCategory.NOT_MALWARE;
    this.publisherSignatureStatus = SignatureStatus.UNKNOWN;
  }

  public static FileReputationBuilder builder() {
    return new FileReputationBuilder();
  }

  /**
   * Each preset method writes a group of fields, and any later call overwrites them, so the order
   * of calls decides the result. Values are stored untrimmed and uncut.
   */
  public static class FileReputationBuilder {
    private ReputationSource verdictSource = ReputationSource.LASTLINE;
    private FileReputationStatus status = FileReputationStatus.UNKNOWN;
    private Verdict verdict = Verdict.UNKNOWN;
    /**
     * This default set is passed by reference to every object built, so calling build() twice
     * without setting fileNames gives objects that share one set.
     */
    private Collection<String> fileNames = new HashSet<>();
    private String fileType;
    private String malwareClass;
    private MalwareCategory malwareCategory = MalwareCategory.NOT_MALWARE;
    private String malwareGroup;
    private String malwareFamily;
    private String publisherName;
    private SignatureStatus publisherSignatureStatus = SignatureStatus.UNKNOWN;
    private boolean publisherSignatureVerified;
    private String publisherSignatureSignedBy;
    private long reputationConfidence;
    private int score;
    private String sha1;
    private String md5;
    private String sha256;
    private long ttl;
    private long lastUpdated;

    /**
     * Marks the file malicious and known with score 99. It sets none of the publisher fields, so
     * any set earlier stay in place.
     */
    public FileReputationBuilder forMalware(
        String sha256, String malwareName, MalwareCategory category, String malwareGroup, String malwareFamily) {
      this.sha256 = sha256;
      this.verdict = Verdict.MALICIOUS;
      this.status = FileReputationStatus.KNOWN;
      this.malwareClass = malwareName;
      this.malwareCategory = category;
      this.malwareGroup = malwareGroup;
      this.malwareFamily = malwareFamily;
      this.score = 99;
      return this;
    }

    public FileReputationBuilder forClean(String sha256) {
      this.sha256 = sha256;
      this.verdict = Verdict.BENIGN;
      this.status = FileReputationStatus.KNOWN;
      // Clearing has to come before the score assignment, because clearMalwareFields resets the
      // score to 0.
      this.clearMalwareFields();
      this.score = 29;
      return this;
    }

    /**
     * Marks the file trusted and known and fills in the publisher signature fields. It leaves the
     * score at 0, because clearMalwareFields resets it and nothing sets it again.
     */
    public FileReputationBuilder forTrusted(
        String sha256, String certifiedBy, SignatureStatus signatureStatus, boolean isSignatureVerified,
        String publisher) {
      this.sha256 = sha256;
      this.verdict = Verdict.TRUSTED;
      this.status = FileReputationStatus.KNOWN;
      this.publisherSignatureSignedBy = certifiedBy;
      this.publisherSignatureStatus = signatureStatus;
      this.publisherSignatureVerified = isSignatureVerified;
      this.publisherName = publisher;
      this.clearMalwareFields();
      return this;
    }

    public FileReputationBuilder forHighlyTrusted(
        String sha256, String certifiedBy, SignatureStatus signatureStatus, boolean isSignatureVerified,
        String publisher) {
      // Reuses the trusted setup, then replaces only the verdict, so status, publisher fields and
      // the zero score match forTrusted.
      this.forTrusted(sha256, certifiedBy, signatureStatus, isSignatureVerified, publisher);
      this.verdict = Verdict.HIGHLY_TRUSTED;
      return this;
    }

    /**
     * Unlike forClean and forTrusted, this does not clear the malware fields, so values set
     * earlier survive next to the score of 69.
     */
    public FileReputationBuilder forSuspicious(String sha256) {
      this.sha256 = sha256;
      this.verdict = Verdict.SUSPICIOUS;
      this.status = FileReputationStatus.KNOWN;
      this.score = 69;
      return this;
    }

    /**
     * Empty strings and NOT_MALWARE are stored instead of null, so built objects read the same as
     * those made with the default constructor. Score 0 is also the result the trusted presets
     * keep.
     */
    private void clearMalwareFields() {
      this.malwareClass = "";
      this.malwareCategory = MalwareCategory.NOT_MALWARE;
      this.malwareGroup = "";
      this.malwareFamily = "";
      this.score = 0;
    }

    FileReputationBuilder() {
    }

    public FileReputationBuilder verdictSource(final ReputationSource verdictSource) {
      this.verdictSource = verdictSource;
      return this;
    }

    public FileReputationBuilder status(final FileReputationStatus status) {
      this.status = status;
      return this;
    }

    public FileReputationBuilder verdict(final Verdict verdict) {
      this.verdict = verdict;
      return this;
    }

    /**
     * Keeps the caller's collection itself, so later changes to it show in the built object, and a
     * null makes getFileName return "".
     */
    public FileReputationBuilder fileNames(final Collection<String> fileNames) {
      this.fileNames = fileNames;
      return this;
    }

    public FileReputationBuilder fileType(final String fileType) {
      this.fileType = fileType;
      return this;
    }

    public FileReputationBuilder malwareClass(final String malwareClass) {
      this.malwareClass = malwareClass;
      return this;
    }

    public FileReputationBuilder malwareCategory(final MalwareCategory malwareCategory) {
      this.malwareCategory = malwareCategory;
      return this;
    }

    public FileReputationBuilder malwareGroup(final String malwareGroup) {
      this.malwareGroup = malwareGroup;
      return this;
    }

    public FileReputationBuilder malwareFamily(final String malwareFamily) {
      this.malwareFamily = malwareFamily;
      return this;
    }

    public FileReputationBuilder publisherName(final String publisherName) {
      this.publisherName = publisherName;
      return this;
    }

    public FileReputationBuilder publisherSignatureStatus(final SignatureStatus publisherSignatureStatus) {
      this.publisherSignatureStatus = publisherSignatureStatus;
      return this;
    }

    public FileReputationBuilder publisherSignatureVerified(final boolean publisherSignatureVerified) {
      this.publisherSignatureVerified = publisherSignatureVerified;
      return this;
    }

    public FileReputationBuilder publisherSignatureSignedBy(final String publisherSignatureSignedBy) {
      this.publisherSignatureSignedBy = publisherSignatureSignedBy;
      return this;
    }

    public FileReputationBuilder reputationConfidence(final long reputationConfidence) {
      this.reputationConfidence = reputationConfidence;
      return this;
    }

    public FileReputationBuilder score(final int score) {
      this.score = score;
      return this;
    }

    public FileReputationBuilder sha1(final String sha1) {
      this.sha1 = sha1;
      return this;
    }

    public FileReputationBuilder md5(final String md5) {
      this.md5 = md5;
      return this;
    }

    public FileReputationBuilder sha256(final String sha256) {
      this.sha256 = sha256;
      return this;
    }

    public FileReputationBuilder ttl(final long ttl) {
      this.ttl = ttl;
      return this;
    }

    public FileReputationBuilder lastUpdated(final long lastUpdated) {
      this.lastUpdated = lastUpdated;
      return this;
    }

    /**
     * Arguments must follow the field declaration order that the all-arguments constructor uses,
     * so adding or reordering a field means updating this list as well.
     */
    public FileReputation build() {
      return new FileReputation(
          verdictSource,
          status,
          verdict,
          fileNames,
          fileType,
          malwareClass,
          malwareCategory,
          malwareGroup,
          malwareFamily,
          publisherName,
          publisherSignatureStatus,
          publisherSignatureVerified,
          publisherSignatureSignedBy,
          reputationConfidence,
          score,
          sha1,
          md5,
          sha256,
          ttl,
          lastUpdated);
    }

    /**
     * Lists the builder's current fields in declaration order, which helps to check what a chain
     * of preset calls left behind before build().
     */
    @Override
    public String toString() {
      return "FileReputation.FileReputationBuilder("
          + "verdictSource="
          + this.verdictSource
          + ", status="
          + this.status
          + ", verdict="
          + this.verdict
          + ", fileNames="
          + this.fileNames
          + ", fileType="
          + this.fileType
          + ", malwareClass="
          + this.malwareClass
          + ", malwareCategory="
          + this.malwareCategory
          + ", malwareGroup="
          + this.malwareGroup
          + ", malwareFamily="
          + this.malwareFamily
          + ", publisherName="
          + this.publisherName
          + ", publisherSignatureStatus="
          + this.publisherSignatureStatus
          + ", publisherSignatureVerified="
          + this.publisherSignatureVerified
          + ", publisherSignatureSignedBy="
          + this.publisherSignatureSignedBy
          + ", reputationConfidence="
          + this.reputationConfidence
          + ", score="
          + this.score
          + ", sha1="
          + this.sha1
          + ", md5="
          + this.md5
          + ", sha256="
          + this.sha256
          + ", ttl="
          + this.ttl
          + ", lastUpdated="
          + this.lastUpdated
          + ")";
    }
  }
}
