/*
 * Represents one node of a query expression tree: an operation name and an array of operand
 * elements, each of which may itself be a QueryExpressionDto because this class extends
 * ExpressionElementDto. JSON output places operation before operands. Setters store the value and
 * raise a has-flag. Equality, hashing and the text form first take in the ExpressionElementDto
 * part, then the two local fields, and recurse into nested operands through their own equals,
 * hashCode and toString.
 */
package com.vmware.nsxapi.queryservice.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.vmware.nsx.management.common.application.annotations.InVersions;

import java.util.Arrays;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
@JsonAutoDetect(
fieldVisibility=Visibility.NONE, 
getterVisibility=Visibility.NONE, 
isGetterVisibility=Visibility.NONE, 
creatorVisibility=Visibility.NONE, 
setterVisibility=Visibility.NONE
)
@JsonPropertyOrder({
"operation",
"operands"
})
public class QueryExpressionDto extends ExpressionElementDto{
	
	@NotNull
	@com.vmware.nsx.management.common.api.validation.annotations.Enum({
		
		"AND",
		"OR",
		"NOT",
		"EQ",
		"NOT_EQ",
		"LT",
		"LT_EQ",
		"GT",
		"GT_EQ",
		"TAG",
		"SW",
		"EW",
		"CONTAINS",
		
	})
	@InVersions({
		"2.4.1.0.0",
		"2.5.0.0.0",
		"2.5.1.0.0",
		"3.0.0.0.0",
		"3.1.0.0.0",
	})
	private String operation;
	
	
			private boolean hasOperation;
			
		@JsonProperty("operation")
		public String getOperation() {
			return operation;
		}	
		
		public boolean hasOperation() {
			return hasOperation;
		}
		
		public void setOperation(String operation) {
			this.operation = operation;
			this.hasOperation = true;
		}
			
	
	// Valid cascades Bean Validation into every operand, so nested expressions are checked all the
	// way down the tree.
	@NotNull
	@Valid
	@InVersions({
		"2.4.1.0.0",
		"2.5.0.0.0",
		"2.5.1.0.0",
		"3.0.0.0.0",
		"3.1.0.0.0",
	})
	private ExpressionElementDto[] operands;
	
	
			private boolean hasOperands;
			
		@JsonProperty("operands")
		public ExpressionElementDto[] getOperands() {
			return operands;
		}	
		
		public boolean hasOperands() {
			return hasOperands;
		}
		
		// Keeps the array as given, including null, and marks operands as set either way.
		public void setOperands(ExpressionElementDto[] operands) {
			this.operands = operands;
			this.hasOperands = true;
		}
			
	
	
	@Override
	public int hashCode() {
		
		final int prime = 31;
		int hashRes = 1;
				// The superclass hash becomes the seed, so the running value starts from the
				// ExpressionElementDto part rather than from 1.
				hashRes = super.hashCode();
		
				hashRes = prime * hashRes + ((this.operation == null) ? 0 : operation.hashCode());
				hashRes = prime * hashRes + ((this.operands == null) ? 0 : Arrays.deepHashCode(operands));
					
		return hashRes;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		
		if (obj == null) {
			
			return false;
		}
				
		// The inherited comparison runs before the class check and the cast, so a mismatch in
		// inherited state ends the comparison early.
		if (!super.equals(obj)) {
			
			return false;
		}
		
		if (getClass() != obj.getClass()) {
			
			return false;
		}
			
		QueryExpressionDto other = (QueryExpressionDto) obj; 
		
			if (this.operation == null) {
				if (other.operation != null) {
					return false;
				}
			} else if (!this.operation.equals(other.operation)) {
				return false;
			}
				
			if (this.operands == null) {
				if (other.operands != null) {
					return false;
				}
			} else if (!Arrays.deepEquals(operands, other.operands)) {
				return false;
			}
				
		return true;
	}
	
	@Override
	public String toString() {
		// The inherited text form goes last inside super{...}, as in
		// QueryExpressionDto{operation='AND', operands='[...]', super{...}}.
		return new StringBuilder()
			.append("QueryExpressionDto{")
				.append("operation='")
					.append(operation).append('\'')
				
				.append(", operands='")
					.append(Arrays.toString(operands)).append('\'')
				
				.append(", super{")
					.append(super.toString())
				.append("}")
				.append('}')
			.toString();
	}
	
}
