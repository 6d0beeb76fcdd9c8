/*
 * Holds one password value, exposed only through a package-private getter.
 */
package com.vmware.nsx.management.passwordverifier;

class Password {
	String Password;

	String getPassword() {
		return Password;
	}
}
