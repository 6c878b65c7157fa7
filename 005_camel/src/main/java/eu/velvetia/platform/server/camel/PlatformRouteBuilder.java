/*
 * Base for the Spring route builders, fixing once, at class load, a URL prefix that every
 * subclass's endpoints share.
 */
package eu.velvetia.platform.server.camel;

import org.apache.camel.spring.SpringRouteBuilder;

public abstract class PlatformRouteBuilder extends SpringRouteBuilder {
    static String PREFIX_URL;
    
    static{
        System.out.println("System.getProperty(\"debugMode\"):"+System.getProperty("debugMode") );
        // Only a debugMode property equal to "true", ignoring case, gives an absolute local
        // prefix; otherwise the prefix is empty.
        PREFIX_URL= Boolean.valueOf(System.getProperty("debugMode"))?"http://localhost:8080":"";
    }
}
