package eu.velvetia.platform.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Registers a capability type with the registry at its start: on a static CapabilityType field,
 * whose own values win, or on a class, where it makes a new type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
@Repeatable(CapabilityTypesRegistration.class)
public @interface CapabilityTypeRegistration {

    String name();

    String requestMessageType() default "";

    String responseMessageType() default "";
}
