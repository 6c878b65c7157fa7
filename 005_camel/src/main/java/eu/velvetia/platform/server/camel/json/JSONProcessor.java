package eu.velvetia.platform.server.camel.json;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jettison.mapped.Configuration;
import org.codehaus.jettison.mapped.MappedNamespaceConvention;

/**
 * @see {@link MarshallJSONProcessor}<br> <br>
 *      {@link UnmarshallJSONProcessor}
 * 
 */
public abstract class JSONProcessor {

	/**
	 * Maps an XML namespace URI to the JSON key prefix; the platform namespace maps to an empty
	 * prefix, so its elements appear in JSON keys without any prefix.
	 */
	private static final Map XML_TO_JSON_NAMESPACES = new HashMap();

	static {
		// TODO Add additional namespaces with usual prefixes here
		XML_TO_JSON_NAMESPACES.put("http://www.velvetia.eu/schemas/platform", "");
	}

	/**
	 * Built once per instance from the static map, so namespaces added after construction are not
	 * seen.
	 */
	protected final Configuration configuration = new Configuration(XML_TO_JSON_NAMESPACES);

	protected final MappedNamespaceConvention convention = new MappedNamespaceConvention(configuration);

}
