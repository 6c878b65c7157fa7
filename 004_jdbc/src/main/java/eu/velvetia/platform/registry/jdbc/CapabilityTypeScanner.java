/*
 * Collects CapabilityType definitions declared through annotations on the classpath so that a
 * registry can load them. When the class is initialized, it tries to call a static register method
 * on an optional JBoss support class, so that call always happens before the first scan. scan then
 * works in two passes: static fields annotated with CapabilityTypeRegistration, whose stored
 * values are completed from the annotation, and classes annotated with
 * CapabilityTypesRegistration, where each nested annotation becomes a new CapabilityType. The
 * result keeps that order and is not deduplicated.
 */
package eu.velvetia.platform.registry.jdbc;

import eu.velvetia.platform.api.CapabilityType;
import eu.velvetia.platform.api.CapabilityTypeRegistration;
import eu.velvetia.platform.api.CapabilityTypesRegistration;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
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

    static {
        try {
            // The class is loaded by name, so this class has no compile-time dependency on the
            // support module. A ClassNotFoundException just skips the registration.
            Class jbossClass = Class.forName("eu.velvetia.platform.jboss.JBossVFsType");
            log.debug("eu.velvetia.platform:jboss-support found");
            // getMethod finds only public methods, and invoke with a null target works only if
            // register is static and takes no arguments.
            Method registerMethod = jbossClass.getMethod("register");
            registerMethod.invoke(null);
        } catch (ClassNotFoundException ex) {
            // jboss-support is not on the classpath
        } catch (NoSuchMethodException | IllegalArgumentException | InvocationTargetException | IllegalAccessException | SecurityException ex) {
            // Reflective failures are logged and swallowed, so class initialization still
            // completes. This includes an exception thrown inside register, which arrives wrapped
            // in InvocationTargetException.
            log.error("unable to register JBossVFsType", ex);
        }
    }

    static List<CapabilityType> scan() {
        List<CapabilityType> capabilityTypes = new ArrayList<>();

        //Scan for Fields with CapabilityTypeRegistration annotation
        Set<Field> fields = new Reflections("eu", new TypeAnnotationsScanner(), new FieldAnnotationsScanner()).
                getFieldsAnnotatedWith(CapabilityTypeRegistration.class);
        log.debug("found {} fields annotated with @CapabilityTypeRegistration", fields.size());
        for (Field field : fields) {
            try {
                CapabilityTypeRegistration reg = field.getAnnotation(CapabilityTypeRegistration.class);
                CapabilityType capabilityType = getCapabilityTypeFromAnnotatedField(reg, field);
                capabilityTypes.add(capabilityType);
            } catch (IllegalArgumentException | IllegalAccessException ex) {
                log.error(ex.getMessage());
                Exceptions.printStackTrace(ex);
            }
        }

        // Scan for Classes annotated with CapabilityTypesRegistration
        Set<Class<?>> classes = new Reflections("eu").getTypesAnnotatedWith(CapabilityTypesRegistration.class);
        log.debug("found {} classes annotated with @CapabilityTypesRegistration", classes.size());
        // Unlike the field pass, each entry here becomes a fresh CapabilityType built only from
        // the annotation's values.
        for (Class<?> clazz : classes) {
            CapabilityTypesRegistration capabilitiesRegistration = clazz.getAnnotation(CapabilityTypesRegistration.class);
            for (CapabilityTypeRegistration reg : capabilitiesRegistration.value()) {
                CapabilityType capabilityType = new CapabilityType()
                        .withName(reg.name())
                        .withRequestMessageType(reg.requestMessageType())
                        .withResponseMessageType(reg.responseMessageType());
                capabilityTypes.add(capabilityType);
            }
        }
        // A type registered both on a field and inside a class annotation appears twice in this
        // list.
        return capabilityTypes;
    }

    /**
     * The field must be static, because field.get(null) has no instance, and it must hold a
     * non-null CapabilityType. The stored object itself is modified, so the filled-in values stay
     * in that static field. Each of the three properties is taken from the annotation only when it
     * is null or empty. For example, a value with name "a" and a null request type, under an
     * annotation with name "b" and request "R", ends with name "a" and request "R".
     */
    private static CapabilityType getCapabilityTypeFromAnnotatedField(CapabilityTypeRegistration reg, Field field) throws IllegalArgumentException, IllegalAccessException {
        CapabilityType capabilityType = (CapabilityType) field.get(null);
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
