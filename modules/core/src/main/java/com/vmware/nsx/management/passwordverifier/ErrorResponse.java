/*
 * Holder for an error reply's code, message and module name; Gson fills the fields by matching
 * these exact field names to the JSON keys.
 */
package com.vmware.nsx.management.passwordverifier;

class ErrorResponse {
	int error_code;
	String error_message;
	String module_name;

	int getError_code() {
		return error_code;
	}

	String getError_message() {
		return error_message;
	}

	String getModule_name() {
		return module_name;
	}

	void setError_code(int error_code) {
		this.error_code = error_code;
	}

	void setError_message(String error_message) {
		this.error_message = error_message;
	}

	void setModule_name(String module_name) {
		this.module_name = module_name;
	}

}
