package com.drarinex.primitives;

/**
 * Sensitive data category - thereby listing out the sensitive data as categories used in various regulatory norms.
 */
public class SensitivePrimitives {

	/**
	 * Category of different type of sensitive data.
	 */
	public enum SensitiveDataCategory {
	/**
	 * Generic, default category for sensitive data.
	 */
	SDC_GENERIC,
	/**
	 * Credentials and other secrets that authenticate some kind of user, entity, or system.
	 */
	SDC_CREDENTIAL,
	/**
	 * Other identifiers that uniquely identify users, systems, etc. 
	 */
	SDC_IDENTIFIER,
	/**
	 * Keys and other secrets used solely for the purpose of cryptographic transformations on data.
	 */
	SDC_CRYPTOGRAPHY,
	/**
	 * Financial data. 
	 */
	SDC_FINANCIAL,
	/**
	 * Health data. 
	 */
	SDC_HEALTH,
	/**
	 * Personal data:  race/ethnicity/sex/age/religion/philisopical beliefs/trade union membership/biometric/geographical/etc 
	 */
	SDC_PERSONAL,
	
	 /* Here we want to list the categories of sensitive data owned by the particular application.
	 * These might be categories of data that would be considered sensitive only because the data-owner
	 * thinks it should be.  Such data is subject to leakage but does not subject the organization to
	 * legal and/or regulatory repercussions.
	 */
	/**
	 * Some sensitive subset of all the data living in a particular application. This might be data that
	 * is relevant to a given application but is not necessarily as valuable as data that fits the other categories.
	 */
	SDC_APPLICATION,

	/**
	 * Data generated or used by the application that exists on a filesystem. 
	 */
	SDC_FILESYSTEM,

	/**
	 * Data generated or used by the application that describes the security or health of the operating systen on which the software is running.
	 */
	SDC_SYSTEM;
	}
	
	
	/**
	 * List of different types of sensitive data 
	 *
	 */
	public enum SensitiveDataType {
	
	/** 
	 * Data that has been transformed in some fashion and should not be exposed to the public.
	 * 
	 */
	SDT_DECRYPTED,
	
	/**
	 * Password
	 */
	SDT_PASSWORD,
	/**
	 * Authentication token 
	 */
	SDT_TOKEN,
	/**
	 * Session identification number
	 */
	SDT_SESSION_ID,
	/**
	 * Mobile identification number 
	 */
	SDT_MOBILE_ID,
	/**
	 * User identification number
	 */
	SDT_USER_ID,
	/**
	 * National identification number for tax or other purposes
	 */
	SDT_NATIONAL_ID,
	/**
	 * Persistent secret
	 */
	SDT_PERSISTENT_SECRET,
	/**
	 * Authentication challenge 
	 */
	SDT_TRANSIENT_SECRET,
	/** 
	 * Seed value or initialization vector for cryptographic transformation
	 */
	SDT_SEED,
	/** 
	 * Cardholder payment card primary account number, card verification
	 * value 2 or 3, sensitive authentication data, etc
	 */
	SDT_CARDHOLDER_DATA,
	/** 
	 * Generic data about user accounts such user names, bank accounts, etc.
	 */
	SDT_ACCOUNT,
	/** 
	 * Generic data about financial transactions such as amounts, times,
	 * etc.
	 */
	SDT_TRANSACTION,
	/** 
	 * Health data describing medical history, test results, etc.
	 */
	SDT_MEDICAL,
	/** 
	 * Biometric data describing time-invariant signatures like
	 * fingerprints, retina scans, etc.
	 */
	SDT_BIOMETRIC,
	
	/**
	 * Geographical data describing location and/or movement in real space
	 */
	SDT_GEOGRAPHICAL,
	
	/* Here we want to list data categories that might be considered sensitive by a particular application owner and that
	 * might be leaked, accidentally or intentionally, by an attacker.  
	 */
	
	/** 
	 * Exception messages, stack traces, queries, error messages, log messages, etc.
	 */
	 
	SDT_EXCEPTION,
	
	/**Source code is a special snowflake, being that it falls into two categories, data internal to the system on which 
	 * an application runs and data that might be considered part of the project development environment.  
	 */
	SDT_SOURCE_CODE,
	
	/**
	 * Configuration data pertaining to the security or availability of the application
	 */
	SDT_CONFIGURATION,
	
	/**
	 * Development data describing bugs or other issues in application-under-development.
	 */
	SDT_BUG,
	
	/**
	 * File paths
	 */
	SDT_FILEPATH,

	/**
	 * Application gains access to a filesystem and developer does not carefully control access.
	 */
	SDT_DIRECTORY_LISTING, 
	
	/**
	 * The application gains access to system memory resources and developers do not apply adequate controls to the return value.
	 */
	SDT_SYSTEM_MEMORY,
	
	/**
	 * The application gains access to system user data and does not carefully control output.
	 */
	SDT_SYSTEM_USER,
	
	/**
	 * The application gains access to data about the platform it is running on and does not carefully control output.
	 */
	SDT_PLATFORM; 

	}
}
