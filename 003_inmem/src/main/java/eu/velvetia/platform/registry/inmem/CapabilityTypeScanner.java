/*
 * Collects capability type definitions from annotations on the classpath under the eu package
 * prefix, for InMemRegistry to insert when it is constructed. scan makes two passes. In the first,
 * static fields annotated with CapabilityTypeRegistration supply their own CapabilityType objects,
 * with unset values filled in from the annotation. In the second, classes annotated with
 * CapabilityTypesRegistration supply one new object per nested registration. Results keep that
 * order and are not de-duplicated, so a name registered both ways appears twice.
 */
package eu.velvetia.platform.registry.inmem;

import eu.velvetia.platform.api.CapabilityType;
import eu.velvetia.platform.api.CapabilityTypeRegistration;
import eu.velvetia.platform.api.CapabilityTypesRegistration;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.openide.util.Exceptions;
import org.reflections.Reflections;
import org.reflections.scanners.FieldAnnotationsScanner;
import org.reflections.scanners.TypeAnnotationsScanner;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CapabilityTypeScanner {

    private static final Logger log = LoggerFactory.getLogger(CapabilityTypeScanner.class);

    static List<CapabilityType> scan() {
        List<CapabilityType> capabilityTypes = new ArrayList<>();

        // The field lookup depends on FieldAnnotationsScanner being registered here, and the
        // prefix limits scanning to packages whose names start with eu.
        Set<Field> fields = new Reflections("eu",
                new TypeAnnotationsScanner(),
                new FieldAnnotationsScanner()
        ).getFieldsAnnotatedWith(CapabilityTypeRegistration.class);

        log.debug("found {} fields annotated with @CapabilityTypeRegistration", fields.size());

        for (Field f : fields) {
            try {
                CapabilityTypeRegistration reg = f.getAnnotation(CapabilityTypeRegistration.class);

                CapabilityType capabilityType = getCapabilityTypeFromAnnotatedField(reg, f);

                capabilityTypes.add(capabilityType);

            } catch (IllegalArgumentException | IllegalAccessException ex) {
                // A field that cannot be read is logged and skipped, and the remaining fields are
                // still processed.
                log.error(ex.getMessage());
                Exceptions.printStackTrace(ex);
            }
        }

        Set<Class<?>> classes = new Reflections("eu").getTypesAnnotatedWith(CapabilityTypesRegistration.class);

        log.debug("found {} classes annotated with @CapabilityTypesRegistration", classes.size());

        for (Class<?> c : classes) {
            CapabilityTypesRegistration capabilitiesRegistration = c.getAnnotation(CapabilityTypesRegistration.class);
            // A class-level group has no objects of its own, so each nested registration becomes a
            // fresh CapabilityType built only from the annotation's three values.
            for (CapabilityTypeRegistration reg : capabilitiesRegistration.value()) {
                CapabilityType capabilityType = new CapabilityType()
                        .withName(reg.name())
                        .withRequestMessageType(reg.requestMessageType())
                        .withResponseMessageType(reg.responseMessageType());

                capabilityTypes.add(capabilityType);
            }
        }

        return capabilityTypes;
    }

    /**
     * The field must be static, since it is read with a null target, and it must hold a
     * CapabilityType. f.get returns the field's own object, so the setters below change that
     * shared instance in place.
     */
    private static CapabilityType getCapabilityTypeFromAnnotatedField(CapabilityTypeRegistration reg, Field f) throws IllegalArgumentException, IllegalAccessException {
        /*
         * Reads the value of the static annotated field; any name or message
         * type left unset on it is filled in from the annotation.
         */

        CapabilityType capabilityType = (CapabilityType) f.get(null);

        // A value counts as unset when null or empty. For example, an object whose name is "" and
        // whose annotation name is orders ends up named orders, while a non-empty name on the
        // object is kept over the annotation.
        if (capabilityType.getName() == null || capabilityType.getName().isEmpty()) {
            capabilityType.setName(reg.name());
        }
        if (capabilityType.getRequestMessageType() == null || capabilityType.getRequestMessageType().isEmpty()) {
            capabilityType.setRequestMessageType(reg.requestMessageType());
        }
        if (capabilityType.getResponseMessageType() == null || capabilityType.getResponseMessageType().isEmpty()) {
            capabilityType.setResponseMessageType(reg.responseMessageType());
        }

        return capabilityType;
    }
}
