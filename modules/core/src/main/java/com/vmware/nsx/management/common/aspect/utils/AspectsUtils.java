package com.vmware.nsx.management.common.aspect.utils;

import com.vmware.nsx.management.common.exceptions.InvalidArgumentException;

import java.lang.reflect.Method;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;

public class AspectsUtils {
    /**
     * Strings starting with # name a parameter, optionally followed by a method to call on it;
     * other values are copied unchanged. Example: #request.getId gives request.getId().
     */
    public static Object[] prepareMethodParameters(final ProceedingJoinPoint pjp,
            final Object[] elementValues, final Class<?>[] expectedTypes) throws Throwable {
        Object[] returnValues = new Object[elementValues.length];

        // On a length mismatch, or when the signature is not a method signature, an array of nulls
        // is returned.
        if (elementValues.length != expectedTypes.length) {
            return returnValues;
        }

        Object[] paramValues = pjp.getArgs();
        Signature signature = pjp.getSignature();
        if (signature instanceof MethodSignature) {
            MethodSignature methodSignature = (MethodSignature) signature;
            String[] paramNames = methodSignature.getParameterNames();
            Class<?>[] paramTypes = methodSignature.getParameterTypes();

            int valueIndex = 0;
            for (Object elementValue : elementValues) {

                if (elementValue instanceof String && ((String) elementValue).startsWith("#")) {
                    int paramIndex = 0;
                    for (String paramName : paramNames) {
                        // The name after # must equal the parameter name, optionally followed by
                        // a dot; parameters are tried in declaration order and the first that
                        // resolves wins.
                        if (((String) elementValue).equals("#" + paramName)
                                || ((String) elementValue).startsWith("#" + paramName + ".")) {
                            // A parameter of the expected type is used whole, even if the
                            // expression has a method suffix.
                            if (expectedTypes[valueIndex]
                                    .isAssignableFrom(paramTypes[paramIndex])) {
                                // found the matching parameter
                                returnValues[valueIndex] = paramValues[paramIndex];
                                break;
                            }
                            if (((String) elementValue).indexOf(".") > 0) {
                                try {
                                    Class<?> paramClass =
                                            Class.forName(paramTypes[paramIndex].getName());
                                    // Everything after the first dot is one method name, so it
                                    // must be a public no-argument method and chains like #a.b.c
                                    // fail.
                                    String methodName = ((String) elementValue).substring(
                                            ((String) elementValue).indexOf(".") + 1,
                                            ((String) elementValue).length());
                                    Method callableMethod = paramClass.getMethod(methodName);
                                    returnValues[valueIndex] =
                                            callableMethod.invoke(paramValues[paramIndex]);
                                    break;
                                } catch (Exception e) {
                                    // cannot find the callable target - the elementValue cannot be
                                    // resolved
                                    // swallow the exception here to proceed with the processing and
                                    // report
                                    // the error with the common invalid argument message below
                                }
                            }
                        }
                        paramIndex++;
                    }
                    // If the target parameter hasn't been resolved successfully (due to error)
                    // it would be marked as null so we should fail with an invalid argument
                    // error
                    if (returnValues[valueIndex] == null) {
                        // A null result, including a getter returning null, counts as unresolved
                        // and is rejected.
                        throw new InvalidArgumentException("Invalid element {}", elementValue);
                    }
                } else {
                    // copy literal values as they are
                    returnValues[valueIndex] = elementValue;
                }

                valueIndex++;
            }
        }
        return returnValues;
    }
}
