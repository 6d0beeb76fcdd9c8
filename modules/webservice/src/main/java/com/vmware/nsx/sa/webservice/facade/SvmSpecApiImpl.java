/*
 * Manages one malware-prevention (MPS) service definition held by a remote service-insertion
 * manager. Callers can read it, add an SVM deployment spec to it, or delete a spec by name. Each
 * operation first lists the remote services and picks the first one whose functionalities include
 * MPS. When no such definition exists, registerSvm creates the definition, then its solution
 * config, then its extended solution config, and deletes whatever was created if a later step
 * fails. The extended config needs certificates from the trust-manager client and endpoints from
 * the monitor client's cluster status, and results are mapped into the web-service
 * ServiceDefinitionDetails model.
 */
package com.vmware.nsx.sa.webservice.facade;

import com.vmware.nsx.k8splatform.monitor.client.api.MonitorClientFactory;
import com.vmware.nsx.k8splatform.monitor.client.model.ClusterStatus;
import com.vmware.nsx.k8splatform.trustmanager.client.api.TrustManagerApi;
import com.vmware.nsx.k8splatform.trustmanager.client.api.TrustManagerClientFactory;
import com.vmware.nsx.k8splatform.trustmanager.model.CertificateData;
import com.vmware.nsx.k8splatform.trustmanager.model.CertificateListResult;
import com.vmware.nsx.k8splatform.trustmanager.model.EntityType;
import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.utils.CollectionUtils;
import com.vmware.nsx.napp.nsxclient.policy.client.model.Attribute;
import com.vmware.nsx.napp.nsxclient.policy.client.model.DeploymentTemplate;
import com.vmware.nsx.napp.nsxclient.policy.client.model.ExtendedSolutionConfig;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NicMetadata;
import com.vmware.nsx.napp.nsxclient.policy.client.model.SVMDeploymentSpec;
import com.vmware.nsx.napp.nsxclient.policy.client.model.ServiceDefinition;
import com.vmware.nsx.napp.nsxclient.policy.client.model.ServiceInsertionServiceListResult;
import com.vmware.nsx.napp.nsxclient.policy.client.model.SolutionConfig;
import com.vmware.nsx.napp.nsxclient.serviceinsertion.client.api.NsxManagerServiceInsertionClientFactory;
import com.vmware.nsx.sa.webservice.api.SvmSpecApi;
import com.vmware.nsx.sa.webservice.constants.SaWebServiceErrorCode;
import com.vmware.nsx.sa.webservice.constants.ServiceInsertionConstants;
import com.vmware.nsx.sa.webservice.exception.SaWebServiceException;
import com.vmware.nsx.sa.webservice.model.ServiceDefinitionDetails;
import com.vmware.nsx.sa.webservice.model.ServiceDeploymentSpec;
import com.vmware.nsx.sa.webservice.model.ServiceDeploymentSpecList;

import feign.FeignException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.ws.rs.ext.Provider;

import org.apache.commons.lang3.ObjectUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registered both as a JAX-RS provider and as a Spring service bean; it keeps no per-request
 * state, only the three client factories set at construction.
 */
@Provider
@Service
public class SvmSpecApiImpl implements SvmSpecApi {

    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    /**
     * Each remote call asks its factory for a client through getClient() instead of storing a
     * client in a field.
     */
    private TrustManagerClientFactory trustManagerClientFactory;
    private NsxManagerServiceInsertionClientFactory nsxManagerClientFactory;
    private MonitorClientFactory monitorClientFactory;

    @Autowired
    public SvmSpecApiImpl(TrustManagerClientFactory trustManagerClientFactory,
                          NsxManagerServiceInsertionClientFactory nsxManagerClientFactory,
                          MonitorClientFactory monitorClientFactory) {
        this.trustManagerClientFactory = trustManagerClientFactory;
        this.nsxManagerClientFactory = nsxManagerClientFactory;
        this.monitorClientFactory = monitorClientFactory;
    }

    /**
     * Removes the spec whose name equals deploymentSpecName and sends the whole updated definition
     * back in one update call. It throws MPS_SERVICE_NOT_FOUND_EXCEPTION when no MPS definition
     * exists and DEPLOYMENT_SPEC_NOT_FOUND_EXCEPTION when no spec has that name, and in both cases
     * nothing is sent to the manager.
     */
    @Override
    public void deleteDeploymentSpec(@NotNull String deploymentSpecName) {
        logger.info("Getting the service definition");
        ServiceDefinition mpsServiceDefinition = getMalwarePreventionServiceDefinition();

        if (mpsServiceDefinition == null) {
            logger.warn("No MPS service definition exists");
            throw new SaWebServiceException(
                SaWebServiceErrorCode.MPS_SERVICE_NOT_FOUND_EXCEPTION);
        }

        List<SVMDeploymentSpec> deploymentSpecs = mpsServiceDefinition
            .getServiceDeploymentSpec().getDeploymentSpecs();

        // The name comparison is exact and case-sensitive; when names are duplicated, only the
        // first match is chosen.
        SVMDeploymentSpec svmDeploymentSpec = deploymentSpecs.stream()
            .filter(spec -> spec.getName().equals(deploymentSpecName))
            .findFirst()
            .orElse(null);

        if (svmDeploymentSpec == null) {
            throw new SaWebServiceException(
                SaWebServiceErrorCode.DEPLOYMENT_SPEC_NOT_FOUND_EXCEPTION);
        }
        logger.info("Deleting the deployment spec.");

        // Works on a copy so the removal does not depend on whether the model's own list accepts
        // changes; the copy then replaces the list on the definition.
        List<SVMDeploymentSpec> updatedDeploymentSpecs =
            new ArrayList<>(mpsServiceDefinition
                .getServiceDeploymentSpec().getDeploymentSpecs());
        // Removes the first element equal to the matched spec, so exactly one spec leaves per
        // call.
        updatedDeploymentSpecs.remove(svmDeploymentSpec);

        mpsServiceDefinition.getServiceDeploymentSpec().setDeploymentSpecs(
            updatedDeploymentSpecs);

        // The full definition, unchanged fields included, is sent back under its own id, and the
        // response is discarded.
        nsxManagerClientFactory.getClient()
            .updateServiceInsertionService(mpsServiceDefinition.getId(),
                mpsServiceDefinition);
    }

    /**
     * Returns an empty details object instead of throwing when no MPS definition exists;
     * deleteDeploymentSpec treats the same case as an error.
     */
    @Override
    public ServiceDefinitionDetails getServiceDefinition() {
        logger.info("Getting the MPS service definition");
        ServiceDefinition mpsServiceDefinition = getMalwarePreventionServiceDefinition();

        if (mpsServiceDefinition == null) {
            logger.warn("No MPS service definition exists");
            return new ServiceDefinitionDetails();
        }
        return getServiceDefinitionDetails(mpsServiceDefinition);
    }

    /**
     * Appends a new SVM spec when an MPS definition already exists, and otherwise builds the
     * definition and its configs from scratch. Example: the listing returns two definitions and
     * neither has MPS among its functionalities, so getMpsServiceDefinition yields null, the flag
     * stays false, and createMpsService runs.
     */
    @Override
    public ServiceDefinitionDetails registerSvm(
        @Valid ServiceDeploymentSpec serviceDeploymentSpec) {
        // A flag is used because mpsServiceDefinition starts as an empty object and is overwritten
        // with null when the search finds nothing, so a null check alone would not cover both
        // cases.
        boolean isServiceDefinitionExists = false;
        ServiceDefinition mpsServiceDefinition = new ServiceDefinition();

        ServiceInsertionServiceListResult serviceList = nsxManagerClientFactory
            .getClient()
            .listServiceInsertionServices();
        // Same lookup as getMalwarePreventionServiceDefinition; an empty result list skips the
        // search and leads to creation.
        int resultCount = serviceList.getResults().size();

        if (resultCount > 0) {
            mpsServiceDefinition = getMpsServiceDefinition(
                serviceList.getResults());

            if (mpsServiceDefinition != null) {
                isServiceDefinitionExists = true;
            }
        }

        ServiceDefinition serviceDefinitionResponse;

        if (isServiceDefinitionExists) {
            serviceDefinitionResponse = updatingExistingMpsServiceDefinition(
                serviceDeploymentSpec, mpsServiceDefinition);
        } else {
            serviceDefinitionResponse = createMpsService(serviceDeploymentSpec);
        }
        // In both branches the details are built from the definition returned by the manager call,
        // not from the request.
        return getServiceDefinitionDetails(serviceDefinitionResponse);
    }

    /**
     * Rejects the request before any remote change if the deployment spec name or the OVF URL is
     * already used by a spec in the definition. Only when both checks pass is the new spec
     * appended through updateServiceDefinition.
     */
    private ServiceDefinition updatingExistingMpsServiceDefinition(
        @Valid ServiceDeploymentSpec serviceDeploymentSpec,
        ServiceDefinition mpsServiceDefinition) {

        logger.info("MPS service definition already exists. " +
            "Hence, updating the service definition.");
        List<SVMDeploymentSpec> deploymentSpecs = mpsServiceDefinition
            .getServiceDeploymentSpec().getDeploymentSpecs();

        // The name check runs first, so a request that clashes on both name and OVF URL reports
        // DEPLOYMENT_SPEC_ALREADY_EXISTS_EXCEPTION.
        Optional<SVMDeploymentSpec> svmDeploymentSpec = deploymentSpecs.stream()
            .filter(spec -> spec.getName()
                .equals(serviceDeploymentSpec.getDeploymentSpecName()))
            .findAny();

        if (svmDeploymentSpec.isPresent()) {
            logger.warn("Deployment Spec name has been used already.");
            throw new SaWebServiceException(SaWebServiceErrorCode
                .DEPLOYMENT_SPEC_ALREADY_EXISTS_EXCEPTION,
                svmDeploymentSpec.get().getName());
        }

        // The same OVF URL under a different name is also refused; the error carries both the URL
        // and the name of the spec already using it.
        Optional<SVMDeploymentSpec> specOptional =
            deploymentSpecs.stream()
                .filter(spec -> spec.getOvfUrl().
                    equals(serviceDeploymentSpec.getOvfUrl()))
                .findAny();

        if (specOptional.isPresent()) {
            logger.warn("OVF URL has been used already.");
            throw new SaWebServiceException(
                SaWebServiceErrorCode.OVF_URL_USED_EXCEPTION,
                specOptional.get().getOvfUrl(),
                specOptional.get().getName());
        }
        ServiceDefinition serviceDefinitionResponse =
            updateServiceDefinition(serviceDeploymentSpec,
                mpsServiceDefinition);
        return serviceDefinitionResponse;
    }

    /**
     * Creates the three remote objects in dependency order. The service definition yields
     * serviceId; the solution config needs serviceId and yields solutionId; the extended config
     * needs both ids. On any failure, rollbackSvmRegistration receives the ids gathered so far, so
     * only pieces that were created get deleted.
     */
    private ServiceDefinition createMpsService(
        @Valid ServiceDeploymentSpec serviceDeploymentSpec) {
        logger.info("MPS service definition does not exist. "
            + "Hence, creating the service definition.");

        // Each id stays null until its create succeeds; the rollback decides what to delete from
        // which ids are non-null.
        String serviceId = null;
        String solutionId = null;
        String extendedSolutionId = null;

        try {
            ServiceDefinition serviceDefinitionResponse =
                createServiceDefinition(serviceDeploymentSpec);
            serviceId = serviceDefinitionResponse.getId();

            SolutionConfig solutionConfigResponse =
                registerSolutionConfig(serviceId);
            solutionId = solutionConfigResponse.getId();

            ExtendedSolutionConfig extendedSolutionConfig =
                createExtendedSolutionConfig(serviceId, solutionId);
            extendedSolutionId = extendedSolutionConfig.getId();
            logger.info("MPS Service id {} , solution id {}, " +
                    "Extended Solution id {} ",
                serviceId, solutionId, extendedSolutionId);
            return serviceDefinitionResponse;
        } catch (Exception e) {
            // Undo whatever parts of the registration were already created
            rollbackSvmRegistration(serviceId,
                solutionId, extendedSolutionId);
            // A failure that already carries an error code keeps it, for example
            // CERTIFICATE_NOT_FOUND_EXCEPTION from createExtendedSolutionConfig; any other failure
            // becomes SVM_REGISTRATION_EXCEPTION with the cause's message. If the rollback itself
            // throws, its exception propagates and these lines are not reached.
            if (e instanceof SaWebServiceException) {
                throw new SaWebServiceException(e,
                    ((SaWebServiceException) e).getErrorId());
            }
            throw new SaWebServiceException(e,
                SaWebServiceErrorCode.SVM_REGISTRATION_EXCEPTION,
                e.getMessage());
        }
    }

    /**
     * Deletes in reverse order of creation: extended config, then solution config, then service
     * definition. Example: a failure inside createExtendedSolutionConfig leaves extendedSolutionId
     * null, so the first block is skipped, the solution config is deleted, and then the service. A
     * failure in the first create leaves serviceId null, so nothing is deleted.
     */
    private void rollbackSvmRegistration(String serviceId, String solutionId,
                                         String extendedSolutionId) {
        try {
            if (ObjectUtils.allNotNull(serviceId,
                solutionId, extendedSolutionId)) {
                logger.warn("Exception occurred. " +
                    "Hence, deleting the extended solution config.");
                nsxManagerClientFactory.getClient()
                    .deleteExtendedSolutionConfig(serviceId, solutionId);
            }
            if (ObjectUtils.allNotNull(serviceId, solutionId)) {
                logger.warn("Exception occurred. " +
                    "Hence, deleting the solution config.");
                nsxManagerClientFactory.getClient()
                    .deleteSolutionConfig(serviceId, solutionId);
            }
            // isNotEmpty treats an empty string as absent as well as null, unlike the allNotNull
            // checks above.
            if (ObjectUtils.isNotEmpty(serviceId)) {
                logger.warn("Exception occurred. " +
                    "Hence, deleting the MPS service definition.");
                nsxManagerClientFactory.getClient()
                    .deleteServiceInsertionService(serviceId);
            }
        } catch (Exception ex) {
            // A failed deletion stops the remaining deletions, and the registration error is
            // replaced by one stating that the rollback failed.
            logger.error(SaWebServiceErrorCode.SVM_REGISTRATION_EXCEPTION.getId(), ex,
                "Error occurred while doing the rollback operation", ex.getMessage());
            throw new SaWebServiceException(ex,
                SaWebServiceErrorCode.SVM_REGISTRATION_EXCEPTION,
                "Rollback operation also failed. " + ex.getMessage());
        }
    }

    /**
     * Builds a spec from the request's OVF URL, name and SVM version plus a fixed host type,
     * minimum host version and MEDIUM form factor. It appends the spec to a copy of the existing
     * list and sends the whole definition back. The fixed values match getSvmDeploymentSpec, so
     * specs added later carry the same settings as the one made at creation.
     */
    private ServiceDefinition updateServiceDefinition(
        @Valid ServiceDeploymentSpec serviceDeploymentSpec,
        ServiceDefinition mpsServiceDefinition) {
        SVMDeploymentSpec spec = new SVMDeploymentSpec();
        spec.setOvfUrl(serviceDeploymentSpec.getOvfUrl());
        spec.setHostType(SVMDeploymentSpec.HostTypeEnum.ESXI);
        spec.setName(serviceDeploymentSpec.getDeploymentSpecName());
        spec.setSvmVersion(serviceDeploymentSpec.getSvmVersion());
        spec.setMinHostVersion("6.7");
        spec.setServiceFormFactor(SVMDeploymentSpec.ServiceFormFactorEnum.MEDIUM);

        // A new ArrayList is needed because add fails on a fixed-size list, such as one built with
        // Arrays.asList.
        List<SVMDeploymentSpec> updatedDeploymentSpecs =
            new ArrayList<>(mpsServiceDefinition
                .getServiceDeploymentSpec().getDeploymentSpecs());

        updatedDeploymentSpecs.add(spec);
        mpsServiceDefinition.getServiceDeploymentSpec()
            .setDeploymentSpecs(updatedDeploymentSpecs);

        logger.info("Updating the MPS service definition having service id {} " +
                "with a new deployment specification ",
            mpsServiceDefinition.getId());
        ServiceDefinition serviceDefinitionResponse =
            nsxManagerClientFactory.getClient()
                .updateServiceInsertionService(
                    mpsServiceDefinition.getId(), mpsServiceDefinition);
        return serviceDefinitionResponse;
    }

    /**
     * Gathers everything the extended config needs and fails with a specific error code at the
     * first missing item. The checks run in order: any certificates, then both the Kafka and
     * ingress certificates, then the message bus endpoint, then the ingress URL. The remote create
     * runs only after every check passes, so a failed check creates nothing here.
     */
    private ExtendedSolutionConfig createExtendedSolutionConfig(String serviceId,
                                                                String solutionId) {
        logger.info("Creating the extended solution config for Malware Prevention");
        String kafkaCertificate;
        String ingressCertificate;
        // This is null when the trust-manager call fails with a Feign error, and that case is
        // reported the same way as an empty list.
        List<CertificateData> allCertificates = getAllCertificates();
        if (CollectionUtils.isNullOrEmpty(allCertificates)) {
            throw new SaWebServiceException(
                SaWebServiceErrorCode.CERTIFICATE_NOT_FOUND_EXCEPTION);
        }

        // Takes the PEM text of the first certificate whose usedBy is the Kafka entity type and
        // ignores any others of that type; the ingress certificate is chosen the same way below.
        kafkaCertificate = allCertificates.stream()
            .filter(cert -> cert.getUsedBy() == EntityType.NAPP_PLATFORM_KAFKA)
            .map(CertificateData::getPemEncoded)
            .findFirst()
            .orElse(null);

        ingressCertificate = allCertificates.stream()
            .filter(cert -> cert.getUsedBy() == EntityType.NAPP_PLATFORM_INGRESS)
            .map(CertificateData::getPemEncoded)
            .findFirst()
            .orElse(null);

        if (kafkaCertificate == null || ingressCertificate == null) {
            throw new SaWebServiceException(
                SaWebServiceErrorCode.CERTIFICATE_NOT_FOUND_EXCEPTION);
        }

        // A null status and a null message bus endpoint both map to
        // KAFKA_BROKER_IP_NOT_FOUND_EXCEPTION.
        ClusterStatus clusterStatus = monitorClientFactory.getClient().
            getClusterStatus();
        if (clusterStatus == null || clusterStatus.getMessageBusEndpoint() == null) {
            throw new SaWebServiceException(
                SaWebServiceErrorCode.KAFKA_BROKER_IP_NOT_FOUND_EXCEPTION);
        }

        if (clusterStatus.getIngressUrl() == null) {
            throw new SaWebServiceException(
                SaWebServiceErrorCode.INGRESS_FQDN_NOT_FOUND_EXCEPTION);
        }

        return nsxManagerClientFactory.getClient()
            .createExtendedSolutionConfig(serviceId, solutionId,
                getExtendedSolutionConfigObject(kafkaCertificate, ingressCertificate,
                    clusterStatus.getMessageBusEndpoint(),
                    clusterStatus.getIngressUrl()));
    }

    /**
     * Builds the solution config from a fixed solution id and control IP plus the shared listen
     * port constant, and creates it under the given service id. createMpsService keeps the
     * returned config's id for the next step and for rollback.
     */
    private SolutionConfig registerSolutionConfig(String serviceId) {
        logger.info("Register solution configuration for Malware Prevention.");
        SolutionConfig solutionConfigObject = new SolutionConfig();
        solutionConfigObject.setSolutionId("6341068275337662464");
        solutionConfigObject.setControlIp("169.254.1.22");
        solutionConfigObject.setListenPort(ServiceInsertionConstants.LISTEN_PORT);

        return nsxManagerClientFactory
            .getClient()
            .createSolutionConfig(serviceId, solutionConfigObject);
    }

    /**
     * Builds the MPS definition from a fixed display name, description, vendor, MPS functionality
     * and east-west implementation, attaches the spec built from the request, and adds it
     * remotely. The service id used by the later creates comes from the returned object, not from
     * this local one.
     */
    private ServiceDefinition createServiceDefinition(
        @Valid ServiceDeploymentSpec serviceDeploymentSpec) {
        logger.info("Creating MPS service definition.");
        ServiceDefinition serviceDefinition = new ServiceDefinition();
        serviceDefinition.setDisplayName("VMWare NSX Distributed Malware Prevention Service");
        serviceDefinition.setDescription("Malware Prevention for distributed traffic");
        serviceDefinition
            .addFunctionalitiesItem(ServiceDefinition.FunctionalitiesEnum.MPS);
        serviceDefinition
            .setImplementations(
                Arrays.asList(ServiceDefinition.ImplementationsEnum.EAST_WEST));
        serviceDefinition.setVendorId("VMWare");
        serviceDefinition
            .setServiceDeploymentSpec(getServiceDeploymentSpec(serviceDeploymentSpec));

        return nsxManagerClientFactory
            .getClient()
            .addServiceInsertionService(serviceDefinition);
    }

    /**
     * Wraps the four values as string attributes in a fixed order: Kafka certificate, broker
     * address, ingress certificate, ingress address. Each key equals its display name and none is
     * read-only. The IngressBrokerIp attribute holds the ingress URL that arrives as ingressFqdn.
     */
    private ExtendedSolutionConfig getExtendedSolutionConfigObject(String kafkaCertificate,
                                                                   String ingressCertificate,
                                                                   String kafkaIP,
                                                                   String ingressFqdn) {
        ExtendedSolutionConfig extendedSolutionConfig =
            new ExtendedSolutionConfig();

        List<Attribute> attributeList = new ArrayList<>();

        Attribute kafkaCertAttribute = new Attribute();
        kafkaCertAttribute.setKey("Kafka_Certificate");
        kafkaCertAttribute.setDisplayName("Kafka_Certificate");
        kafkaCertAttribute.setValue(kafkaCertificate);
        kafkaCertAttribute.setAttributeType(Attribute.AttributeTypeEnum.STRING);
        kafkaCertAttribute.setReadOnly(false);

        Attribute kafkaBrokerIpAttribute = new Attribute();
        kafkaBrokerIpAttribute.setKey("KafkaBrokerIp");
        kafkaBrokerIpAttribute.setDisplayName("KafkaBrokerIp");
        kafkaBrokerIpAttribute.setValue(kafkaIP);
        kafkaBrokerIpAttribute.setAttributeType(Attribute.AttributeTypeEnum.STRING);
        kafkaBrokerIpAttribute.setReadOnly(false);

        Attribute ingressCertAttribute = new Attribute();
        ingressCertAttribute.setKey("Ingress_Certificate");
        ingressCertAttribute.setDisplayName("Ingress_Certificate");
        ingressCertAttribute.setValue(ingressCertificate);
        ingressCertAttribute.setAttributeType(Attribute.AttributeTypeEnum.STRING);
        ingressCertAttribute.setReadOnly(false);

        Attribute ingressBrokerIpAttribute = new Attribute();
        ingressBrokerIpAttribute.setKey("IngressBrokerIp");
        ingressBrokerIpAttribute.setDisplayName("IngressBrokerIp");
        ingressBrokerIpAttribute.setValue(ingressFqdn);
        ingressBrokerIpAttribute.setAttributeType(Attribute.AttributeTypeEnum.STRING);
        ingressBrokerIpAttribute.setReadOnly(false);

        attributeList.add(kafkaCertAttribute);
        attributeList.add(kafkaBrokerIpAttribute);
        attributeList.add(ingressCertAttribute);
        attributeList.add(ingressBrokerIpAttribute);

        extendedSolutionConfig.setAttributes(
            attributeList);
        return extendedSolutionConfig;
    }

    /**
     * Fully qualified names are needed because ServiceDeploymentSpec is already imported from the
     * web-service model, which is this method's parameter type. The result holds exactly one SVM
     * spec, the two NIC entries and one deployment template.
     */
    private com.vmware.nsx.napp.nsxclient.policy.client.model.ServiceDeploymentSpec
    getServiceDeploymentSpec(@Valid ServiceDeploymentSpec serviceDeploymentSpec) {
        com.vmware.nsx.napp.nsxclient.policy.client.model.ServiceDeploymentSpec
            deploymentSpec =
            new com.vmware.nsx.napp.nsxclient.policy.client.model.
                ServiceDeploymentSpec();

        deploymentSpec.setSvmVersion("Same as NSX Version");
        deploymentSpec.setDeploymentSpecs(Arrays.asList(
            getSvmDeploymentSpec(serviceDeploymentSpec)));
        deploymentSpec.setNicMetadataList(getNicMetadataList());
        deploymentSpec.setDeploymentTemplate(
            Arrays.asList(getDeploymentTemplate()));

        return deploymentSpec;
    }

    /**
     * One template holding a single mandatory string attribute keyed LoginKey.
     */
    private DeploymentTemplate getDeploymentTemplate() {
        DeploymentTemplate deploymentTemplate = new
            DeploymentTemplate();

        deploymentTemplate.setName("MPS_Attributes_For_OVF_Env_Vars");
        Attribute attribute = new Attribute();
        attribute.setAttributeType(Attribute.AttributeTypeEnum.STRING);
        attribute.setDisplayName("Appliance Public Key");
        attribute.setKey("LoginKey");
        attribute.setMandatory(true);
        deploymentTemplate.setAttributes(Arrays.asList(attribute));

        return deploymentTemplate;
    }

    /**
     * Two NICs share the label "eth" and differ by the interface index constants; only the
     * management NIC is user-configurable.
     */
    private List<NicMetadata> getNicMetadataList() {
        NicMetadata managementNic = new NicMetadata();
        managementNic.setInterfaceLabel("eth");
        managementNic.setInterfaceIndex(ServiceInsertionConstants.MANAGEMENT_INTERFACE_INDEX);
        managementNic.setInterfaceType(NicMetadata.InterfaceTypeEnum.MANAGEMENT);
        managementNic.setUserConfigurable(true);

        NicMetadata controlNic = new NicMetadata();
        controlNic.setInterfaceLabel("eth");
        controlNic.setInterfaceIndex(ServiceInsertionConstants.CONTROL_INTERFACE_INDEX);
        controlNic.setInterfaceType(NicMetadata.InterfaceTypeEnum.CONTROL);
        controlNic.setUserConfigurable(false);

        // Arrays.asList returns a fixed-size list, so code that later adds or removes entries must
        // copy it first.
        return Arrays.asList(managementNic, controlNic);
    }

    /**
     * Used only when the definition is first created; updateServiceDefinition sets the same fields
     * itself.
     */
    private SVMDeploymentSpec
    getSvmDeploymentSpec(@Valid ServiceDeploymentSpec serviceDeploymentSpec) {
        SVMDeploymentSpec spec = new SVMDeploymentSpec();
        spec.setOvfUrl(serviceDeploymentSpec.getOvfUrl());
        spec.setHostType(SVMDeploymentSpec.HostTypeEnum.ESXI);
        spec.setName(serviceDeploymentSpec.getDeploymentSpecName());
        spec.setSvmVersion(serviceDeploymentSpec.getSvmVersion());
        spec.setMinHostVersion("6.7");
        spec.setServiceFormFactor(SVMDeploymentSpec.ServiceFormFactorEnum.MEDIUM);
        return spec;
    }

    /**
     * Maps the manager's definition to the web-service model. It keeps the id, the display name
     * and, for each SVM spec in order, the OVF URL, name and SVM version. Host type, form factor
     * and minimum host version are not carried over.
     */
    private ServiceDefinitionDetails
    getServiceDefinitionDetails(ServiceDefinition response) {
        ServiceDefinitionDetails serviceDefinitionDetails =
            new ServiceDefinitionDetails();

        serviceDefinitionDetails.setServiceId(response.getId());
        serviceDefinitionDetails.setDisplayName(response.getDisplayName());
        ServiceDeploymentSpecList serviceDeploymentSpecs =
            new ServiceDeploymentSpecList();

        List<ServiceDeploymentSpec> deploymentSpecList = new ArrayList<>();
        response.getServiceDeploymentSpec().getDeploymentSpecs()
            .forEach(spec -> {
                ServiceDeploymentSpec deploymentSpec = new ServiceDeploymentSpec();
                deploymentSpec.setOvfUrl(spec.getOvfUrl());
                deploymentSpec.setDeploymentSpecName(spec.getName());
                deploymentSpec.setSvmVersion(spec.getSvmVersion());
                deploymentSpecList.add(deploymentSpec);
            });
        serviceDeploymentSpecs.setResults(deploymentSpecList);
        serviceDefinitionDetails.setDeploymentSpecs(serviceDeploymentSpecs);
        return serviceDefinitionDetails;
    }

    /**
     * Returns null both when the manager lists no services and when none of them has MPS
     * functionality, so callers cannot tell the two cases apart.
     */
    private ServiceDefinition getMalwarePreventionServiceDefinition() {
        ServiceInsertionServiceListResult serviceList =
            nsxManagerClientFactory.getClient().listServiceInsertionServices();
        int resultCount = serviceList.getResults().size();

        if (resultCount < 1) {
            logger.warn("No service definition exists");
            return null;
        }
        return getMpsServiceDefinition(serviceList.getResults());
    }

    /**
     * A linear scan returns the first definition whose functionalities include MPS, or null when
     * the list is empty or nothing matches; any later MPS definitions are never seen.
     */
    private ServiceDefinition
    getMpsServiceDefinition(List<ServiceDefinition> results) {
        for (ServiceDefinition serviceDef : results) {
            if (serviceDef.getFunctionalities()
                .contains(ServiceDefinition.FunctionalitiesEnum.MPS)) {
                return serviceDef;
            }
        }
        return null;
    }

    /**
     * Fetches every certificate through the trust-manager client and copies the results into a new
     * list.
     */
    private List<CertificateData> getAllCertificates() {
        logger.info("Calling trust-manager API to get all certificates");

        TrustManagerApi client = trustManagerClientFactory.getClient();

        CertificateListResult listResult;
        try {
            listResult = client.getCertificates();
        } catch (FeignException e) {
            logger.warn(
                "Error retrieving certificate information, status: " + e.getLocalizedMessage());
            return null;
        }

        return listResult.getResults().stream().collect(Collectors.toList());
    }
}
