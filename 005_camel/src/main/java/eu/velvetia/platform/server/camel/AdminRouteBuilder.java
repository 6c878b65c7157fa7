/*
 * At startup, scans the eu.velvetia.platform.api package for methods annotated with
 * @RegistryMethod and exposes each one as two Restlet routes, one speaking XML and one speaking
 * JSON, that call the method of the same name on the businessProcessRegistry bean. Find-all and
 * find-by-id operations call the bean first and marshal its result. Every other operation
 * unmarshals the request body before the call. The buildUrl overloads pass defaults down to the
 * three-argument form, which builds each endpoint URI from the shared PREFIX_URL and the
 * annotation. The static block runs once when the class loads, before configure, and registers a
 * JBoss VFS type only if one is present.
 */
package eu.velvetia.platform.server.camel;

import eu.velvetia.platform.api.Operation;
import eu.velvetia.platform.api.RegistryMethod;
import eu.velvetia.platform.server.camel.json.MarshallJSONProcessor;
import eu.velvetia.platform.server.camel.json.UnmarshallJSONProcessor;
import eu.velvetia.platform.server.camel.xml.MarshallXMLProcessor;
import eu.velvetia.platform.server.camel.xml.UnmarshallXMLProcessor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

import org.openide.util.Exceptions;
import org.reflections.Reflections;
import org.reflections.scanners.MethodAnnotationsScanner;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class AdminRouteBuilder extends PlatformRouteBuilder {

    /**
     * Static and declared above the static block, because Java runs static initializers in textual
     * order; if the block came first, log would still be null when it runs.
     */
    private static final Logger log = LoggerFactory.getLogger(AdminRouteBuilder.class);

    /**
     * register JBossVFsType if running on JBoss
     */
    static {
        //register vfs type if running on JBoss
        try {
            // Loaded by name, so this class compiles and loads without the jboss-support module;
            // when it is absent, only the silent ClassNotFoundException branch is reached.
            Class jbossClass = Class.forName("eu.velvetia.platform.jboss.JBossVFsType");
            log.debug("eu.velvetia.platform:jboss-support found");
            Method registerMethod = jbossClass.getMethod("register");
            // Invoked with a null target and no arguments, so register must be static.
            registerMethod.invoke(null);
        } catch (ClassNotFoundException e) {
            // jboss-support is not on the classpath
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
            // Reflective failures are logged and not rethrown, so class loading and route
            // configuration still go ahead.
            log.error("unable to register JBossVFsType", ex);
        }
    }

    @Override
    public void configure() throws Exception {

        // Only the api package is scanned, and only for method annotations; annotated methods in
        // other packages get no routes.
        Set<Method> methods =
                new Reflections("eu.velvetia.platform.api", new MethodAnnotationsScanner()).getMethodsAnnotatedWith(RegistryMethod.class);
        log.debug("found {} methods annotated with @RegistryMethod", methods.size());

        for (Method method : methods) {
            try {

                RegistryMethod registryMethod = method.getAnnotation(RegistryMethod.class);

                // For a non-admin resource such as /x with an empty prefix, the XML route listens
                // on restlet:/x and the JSON route on restlet:/json/x; both call the bean before
                // marshalling.
                if (Operation.FIND_ALL.equals(registryMethod.operation())) {
                    from(buildUrl(registryMethod)).beanRef("businessProcessRegistry", method.getName()).
                            process(new MarshallXMLProcessor("eu.velvetia.platform.api"));
                    from(buildUrl(registryMethod, true)).beanRef("businessProcessRegistry", method.getName()).
                            process(new MarshallJSONProcessor("eu.velvetia.platform.api"));
                } else if (Operation.FIND_BY_ID.equals(registryMethod.operation())) {
                    // Find-by-id routes add a /{id} path template, for example restlet:/x/{id} and
                    // restlet:/json/x/{id}.
                    from(buildUrl(registryMethod, false, true)).beanRef("businessProcessRegistry", method.getName()).
                            process(new MarshallXMLProcessor("eu.velvetia.platform.api"));
                    from(buildUrl(registryMethod, true, true)).beanRef("businessProcessRegistry", method.getName()).
                            process(new MarshallJSONProcessor("eu.velvetia.platform.api"));
                } else {
                    // Here the body is turned into api objects before the bean method sees it, the
                    // reverse of the query branches above.
                    from(buildUrl(registryMethod)).process(
                            new UnmarshallXMLProcessor("eu.velvetia.platform.api")).beanRef("businessProcessRegistry",
                                    method.getName());
                    from(buildUrl(registryMethod, true)).process(
                            new UnmarshallJSONProcessor("eu.velvetia.platform.api")).beanRef("businessProcessRegistry",
                                    method.getName());
                }
            } catch (IllegalArgumentException ex) {      
                // Caught per method, so one bad annotation skips only that method's routes and the
                // loop continues with the rest.
                log.error(ex.getMessage());
                Exceptions.printStackTrace(ex);
            }
        }
    }

    protected String buildUrl(RegistryMethod registryMethod) {
        return buildUrl(registryMethod, false);
    }

    protected String buildUrl(RegistryMethod registryMethod, boolean json) {
        return buildUrl(registryMethod, json, false);
    }

    /**
     * Segments are appended in a fixed order: prefix, /admin, /json, resource, /{id}, then the
     * verb filter. For example, an admin method with json and idParam set, resource /x and an
     * empty prefix gives restlet:/admin/json/x/{id}?restletMethods= followed by the operation's
     * REST method.
     */
    protected String buildUrl(RegistryMethod registryMethod, boolean json, boolean idParam) {
        StringBuilder url = new StringBuilder("restlet:");
        url.append(PREFIX_URL);
        if (registryMethod.isAdmin()) {
            url.append("/admin");
        }
        if (json) {
            url.append("/json");

        }
        // The resource is appended as given with no separator, so it must carry its own leading
        // slash.
        url.append(registryMethod.resource());
        if (idParam) {
            url.append("/{id}");
        }
        // The restletMethods query limits the endpoint to the HTTP verb that the operation
        // declares.
        url.append("?restletMethods=");
        url.append(registryMethod.operation().getRestMethod());
        log.trace("build url:{}", url.toString());
        return url.toString();
    }
}
