package com.vmware.nsx.pace.nsxconfig.service.normalization.repository;

import com.vmware.nsx.pace.dao.jpa.PaceBaseRepository;
import com.vmware.nsx.pace.nsxconfig.model.normalization.IdsSignature;

import java.util.List;
import java.util.Set;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Repository to retrieve IDS Signatures
 *
 */
@Repository
public interface IdsSignatureRepository extends PaceBaseRepository<IdsSignature, IdsSignature.SigVersionId> {

    /**
     * Finds an IDS signature for a given site, use current active version
     *
     * This is an expensive query since it will do a nested expensive query to
     * find the active version. DO NOT RUN this in a loop!!
     *
     * @param sigId signature id for which we want to get content
     * @param siteId site for which we want to find the active version
     * @return signature
     */
    @Query(value = "SELECT * FROM IdsSignature WHERE id = :signatureId AND "
            + "version = (select idsactivesignatureversion from normalizedsiteconfig WHERE siteid = :siteId limit 1)",
            nativeQuery = true)
    IdsSignature findIdsSignaturesByIdAndSite(@Param("signatureId") String sigId, @Param("siteId") String siteId);

    /**
     * Finds ids Id for a given site, use current active version
     *
     * This is an expensive query since it will do a nested expensive query to
     * find the active version. DO NOT RUN this in a loop!!
     *
     * @param siteId site for which we want to find the active version
     * @return signatureId List
     */
    @Query(value = "SELECT id FROM IdsSignature WHERE "
            + "version = (select idsactivesignatureversion from normalizedsiteconfig WHERE siteid = :siteId limit 1)",
            nativeQuery = true)
    List<String> findSignatureIdsBySite(@Param("siteId") String siteId);

    /**
     * Finds ids Id for a given version
     * @param version signature version
     * @return signatureId List
     */
    @Query(value = "SELECT id FROM IdsSignature WHERE "
            + "version = :version",
            nativeQuery = true)
    List<String> findSignatureIdsByVersion(@Param("version") String version);

    /**
     * Finds AlertType array for site
     * @param siteIds site for which we want to find Attack Types
     *                Finds all Attack types and filters by attack
     *                e.g "Protocol-command-decode"
     * @return AlertType List
     */
    @Query(value = "SELECT classType FROM IdsSignature WHERE version = "
            + "(select idsactivesignatureversion from normalizedsiteconfig "
            + "WHERE siteid IN (:siteIds) limit 1) AND LOWER(classType) LIKE %:attackType%",
            nativeQuery = true)
    List<String> findAttackTypes(@Param("siteIds") List<String> siteIds, @Param("attackType") String attackType);

    /**
     * Finds AlertType for site within a certain signature Ids
     * @param siteIds site for which we want to find Attack Types
     *                Finds all Attack types and filters by attack
     *                e.g "Protocol-command-decode"
     * @return AlertType List
     */

    @Query(value = "SELECT classType FROM IdsSignature WHERE version = "
            + "(select idsactivesignatureversion from normalizedsiteconfig "
            + "WHERE siteid IN (:siteIds) limit 1) AND id in :signatures AND LOWER(classType) LIKE %:attackType%",
            nativeQuery = true)
    List<String> findAttackTypesInSignatures(@Param("siteIds") List<String> siteIds,
                                             @Param("attackType") String attackType,
                                             @Param("signatures")Set<String> signatures);

    /**
     * Finds AttackDirection for site within a certain signature Ids
     * @param siteIds site for which we want to find Attack Directions
     *                Finds all Attack directions and filters by flow
     *                e.g "Inbound"
     * @return AttackDirection List
     */
    @Query(value = "SELECT flow FROM IdsSignature WHERE version = "
            + "(select idsactivesignatureversion from normalizedsiteconfig "
            + "WHERE siteid IN (:siteIds) limit 1) AND id in :signatures AND LOWER(flow) LIKE %:attackDirection%",
            nativeQuery = true)
    List<String> findAttackDirectionInSignatures(@Param("siteIds") List<String> siteIds,
                                             @Param("attackDirection") String flow,
                                             @Param("signatures")Set<String> signatures);

    /**
     * Finds AttackTarget for site within a certain signature Ids
     * @param siteIds site for which we want to find Attack Targets
     *                Finds all Attack targets and filters by target in a certain Signature
     * @return AttackTarget List
     */
    @Query(value = "SELECT attacktarget FROM IdsSignature WHERE version = "
            + "(select idsactivesignatureversion from normalizedsiteconfig "
            + "WHERE siteid IN (:siteIds) limit 1) AND id in :signatures AND LOWER(attacktarget) LIKE %:attackTarget%",
            nativeQuery = true)
    List<String> findAttackTargetInSignatures(@Param("siteIds") List<String> siteIds,
                                             @Param("attackTarget") String attackTarget,
                                             @Param("signatures")Set<String> signatures);

    /**
     * Finds ProductAffected for site within a certain signature Ids
     * @param siteIds site for which we want to find affected products
     *                Finds all affected products and filters by product within certain signature
     * @return ProductAffected List
     */
    @Query(value = "SELECT affectedproduct FROM IdsSignature WHERE version = "
            + "(select idsactivesignatureversion from normalizedsiteconfig "
            + "WHERE siteid IN (:siteIds) limit 1) AND id in :signatures AND LOWER(affectedproduct) LIKE %:productAffected%",
            nativeQuery = true)
    List<String> findProductAffectedInSignatures(@Param("siteIds") List<String> siteIds,
                                              @Param("productAffected") String productAffected,
                                              @Param("signatures")Set<String> signatures);

    /**
     * Finds Protocols for site within a certain signature Ids
     * @param siteIds site for which we want to find protocols
     *                Finds all protocols and filters by service within certain signature
     * @return Protocol List
     */
    @Query(value = "SELECT protocol FROM IdsSignature WHERE version = "
            + "(select idsactivesignatureversion from normalizedsiteconfig "
            + "WHERE siteid IN (:siteIds) limit 1) AND id in :signatures AND LOWER(protocol) LIKE %:service%",
            nativeQuery = true)
    List<String> findServiceInSignatures(@Param("siteIds") List<String> siteIds,
                                                 @Param("service") String service,
                                                 @Param("signatures")Set<String> signatures);

    /**
     * Finds ImpactScores of the active signature version for the sites
     * @param siteIds sites for which we want to find impact scores
     * @return ImpactScore List
     */
    @Query(value = "SELECT impact FROM IdsSignature WHERE version = "
            + "(select idsactivesignatureversion from normalizedsiteconfig "
            + "WHERE siteid IN (:siteIds) limit 1)",
            nativeQuery = true)
    List<Integer> findAllImpactScores(@Param("siteIds") List<String> siteIds);

    /**
     * Finds Cvss of the active signature version for the sites
     * @param siteIds sites for which we want to find cvss values
     * @return Cvss List
     */
    @Query(value = "(SELECT cvssv3 FROM IdsSignature WHERE version = "
            + "(select idsactivesignatureversion from normalizedsiteconfig "
            + "WHERE siteid IN (:siteIds) limit 1)) UNION "
            + "(SELECT cvssv2 FROM IdsSignature WHERE version = "
            + "(select idsactivesignatureversion from normalizedsiteconfig "
            + "WHERE siteid IN (:siteIds) limit 1))",
            nativeQuery = true)
    List<Double> findAllCvss(@Param("siteIds") List<String> siteIds);

    // Find Signature ID queries.

    /**
     * @param severities User specified severities.
     * @param siteIds List of onboarded sites.
     * @return Signature ids which match the given severities.
     */
    @Query(value = "SELECT id FROM IdsSignature WHERE severity IN (:severities) "
            + "AND version = (select idsactivesignatureversion from normalizedsiteconfig "
            + "WHERE siteid IN (:siteIds) limit 1)",
            nativeQuery = true)
    List<String> findSignatureIdsBySeverity(@Param("severities") List<String> severities,
                                            @Param("siteIds") List<String> siteIds);

    /**
     * @param attackTypes User specified attack types.
     * @param siteIds List of onboarded sites.
     * @return Signature ids which match the given attack types.
     */
    @Query(value = "SELECT id FROM IdsSignature WHERE classType IN (:attackTypes) "
            + "AND version = (select idsactivesignatureversion from normalizedsiteconfig "
            + "WHERE siteid IN (:siteIds) limit 1)",
            nativeQuery = true)
    List<String> findSignatureIdsByAttackType(@Param("attackTypes") List<String> attackTypes,
                                              @Param("siteIds") List<String> siteIds);

    /**
     * @param cvssList User specified CVSS list.
     * @param siteIds List of onboarded sites.
     * @return Signature ids which match the given cvss List.
     */
    @Query(value = "SELECT id FROM IdsSignature WHERE cvss in :cvssList "
            + "AND version = (select idsactivesignatureversion from normalizedsiteconfig "
            + "WHERE siteid IN (:siteIds) limit 1)",
            nativeQuery = true)
    List<String> findSignatureIdsByCvss(@Param("cvssList") List<String> cvssList,
                                             @Param("siteIds") List<String> siteIds);

    /**
     * @param impactScores User specified impact scores.
     * @param siteIds List of onboarded sites.
     * @return Signature ids which match the given impact scores.
     */
    @Query(value = "SELECT id FROM IdsSignature WHERE impact IN (:impactScores) "
            + "AND version = (select idsactivesignatureversion from normalizedsiteconfig "
            + "WHERE siteid IN (:siteIds) limit 1)",
            nativeQuery = true)
    List<String> findSignatureIdsByImpactScore(@Param("impactScores") List<Integer> impactScores,
                                           @Param("siteIds") List<String> siteIds);



}
