package com.vmware.nsx.management.common.aspect.utils;

import com.vmware.nsx.management.common.exceptions.InvalidArgumentException;

import java.lang.reflect.Method;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;

/**
 * Utils class providing some methods used by aspect framework.
 */
public class AspectsUtils {

    /**
     * Prepares method parameter values
     * @param pjp - join point from where to search the parameters
     * @param elementValues - a list of elements to be mapped as parameters of method to be invoked
     * @param expectedTypes - a list of parameter types
     * @return a list of parameter values
     */
    public static Object[] prepareMethodParameters(ProceedingJoinPoint pjp, Object[] elementValues,
            Class<?>[] expectedTypes)
            throws Throwable {
        // There is one result slot per element. If the two array lengths differ, or the signature
        // is not a MethodSignature, every slot stays null.
        Object[] returnValues = new Object[elementValues.length];
        if (elementValues.length != expectedTypes.length) {
            return returnValues;
        }
        Object[] paramValues = pjp.getArgs();
        Signature signature = pjp.getSignature();

        if (signature instanceof MethodSignature) {
            String[] paramNames = ((MethodSignature) signature).getParameterNames();
            Class[] paramTypes = ((MethodSignature) signature).getParameterTypes();
            int index = 0;

            for (Object elementValue : elementValues) {
                // An element starting with "#" names a parameter of the intercepted method. Any
                // other element is passed through unchanged.
                if (elementValue instanceof String && ((String) elementValue).startsWith("#")) {
                    int paramIndex = 0;
                    for (String paramName : paramNames) {
                        // The name after "#" must equal the parameter name, optionally followed by
                        // a dot. The first matching parameter that yields a value wins.
                        if (((String) elementValue).equals("#" + paramName)
                                || ((String) elementValue).startsWith("#" + paramName + ".")) {
                            if (expectedTypes[index].isAssignableFrom(paramTypes[paramIndex])) {
                                returnValues[index] = paramValues[paramIndex];
                                break;
                            }
                            // This runs only when the parameter's type does not fit the expected
                            // type. The text after the first dot must name a public no-argument
                            // method. For example, "#req.getId" calls getId() on req. If the call
                            // fails, the search moves on to the next parameter.
                            if (((String) elementValue).indexOf(".") > 0) {
                                try {
                                    Class classMethodInvoker = Class.forName(paramTypes[paramIndex].getName());
                                    String elementVal = ((String) elementValue);
                                    String methodName = elementVal.substring(elementVal.indexOf(".") + 1,
                                            elementVal.length());
                                    Method method = classMethodInvoker.getMethod(methodName);
                                    returnValues[index] = method.invoke(paramValues[paramIndex]);
                                    break;
                                } catch (Exception ignore) {
                                }
                            }
                        }
                        paramIndex++;
                    }
                    // A "#" element that resolved to null throws. This covers a missing parameter,
                    // a null argument, and a getter that returned null.
                    if (returnValues[index] == null) {
                        throw new InvalidArgumentException("Invalid element {}", elementValue);
                    }
                } else {
                    returnValues[index] = elementValue;
                }
                index++;
            }
            return returnValues;
        } else {
            return returnValues;
        }
    }

}
