/*
 * Starts DataValidator as the only bean in an annotation context, once for the whole class, and
 * closes the context at the end. Each test validates a Body whose list fields carry per-item
 * constraints: EachMax on sizes and EachEnum on modes. A failing item must surface as
 * FieldValidationException.
 */
package com.vmware.nsx.management.common.api.validation;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.nsx.management.common.api.validation.annotations.EachEnum;
import com.vmware.nsx.management.common.api.validation.annotations.EachMax;
import com.vmware.nsx.management.common.exceptions.FieldValidationException;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Request bodies checked item by item against the constraints of their lists.
 */
class DataValidatorTest {

    static class Body {
        /**
         * Every element is checked against the bound on its own. validItemsPass accepts 10, so the
         * bound is inclusive, and 11 is the first value that fails.
         */
        @EachMax(10)
        List<Long> sizes;

        /**
         * Each string must be one of the listed values. "delete" therefore fails even though
         * "read" in the same list passes.
         */
        @EachEnum({ "read", "write" })
        List<String> modes;

        Body(List<Long> sizes, List<String> modes) {
            this.sizes = sizes;
            this.modes = modes;
        }
    }

    private static AnnotationConfigApplicationContext context;
    private static DataValidator validator;

    @BeforeAll
    static void start() {
        // The context is static and built in BeforeAll, so every test uses the same validator
        // bean.
        context = new AnnotationConfigApplicationContext(DataValidator.class);
        validator = context.getBean(DataValidator.class);
    }

    @AfterAll
    static void stop() {
        context.close();
    }

    @Test
    void validItemsPass() {
        assertDoesNotThrow(() -> validator.validate(
                new Body(Arrays.asList(1L, 10L), Arrays.asList("read", "write"))));
    }

    @Test
    void itemAboveMaximumIsReportedWithItsField() {
        // One item above the bound is enough to fail the list. The message must name the field,
        // sizes, so a client can tell which list was rejected.
        FieldValidationException e = assertThrows(FieldValidationException.class,
                () -> validator.validate(new Body(Arrays.asList(1L, 11L), null)));
        assertTrue(e.getMessage().contains("sizes"), e.getMessage());
    }

    @Test
    void itemOutsideEnumIsRejected() {
        assertThrows(FieldValidationException.class,
                () -> validator.validate(new Body(null, Arrays.asList("read", "delete"))));
    }
}
