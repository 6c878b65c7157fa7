package eu.velvetia.platform.server.camel.json;

import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.codehaus.jettison.mapped.MappedXMLStreamWriter;
import org.restlet.data.MediaType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Marhalls the java object from the exchage body into JAXB-complied XML and then to the {@link StringWriter} JSON. If
 * the class provided is defended with namespace ({@link XmlNS} or {@link XmlSchema}), it is
 * included in JSON keys like"ns=value".
 * 
 */
public class MarshallJSONProcessor extends JSONProcessor implements Processor {

	/**
	 * Logs marshalling failures together with the object that failed.
	 */
	private final Logger log = LoggerFactory.getLogger(MarshallJSONProcessor.class);

	private final JAXBContext context;
	private final Marshaller marshaller;

	/**
	 * Binds the JAXB context to a context path; a bad path fails here, when the route is built,
	 * not per message.
	 */
	public MarshallJSONProcessor(String jaxbContextPath) throws JAXBException {
		context = JAXBContext.newInstance(jaxbContextPath);
		marshaller = context.createMarshaller();
	}

	public MarshallJSONProcessor(Class... classesToBeBound) throws JAXBException {
		context = JAXBContext.newInstance(classesToBeBound);
		marshaller = context.createMarshaller();
	}

	@Override
	public void process(Exchange exchange) throws Exception {

		Object object = exchange.getIn().getBody();

		String json = marshall(object);

		// Marks the out message as JSON so the response is served with that content type.
		exchange.getOut().setHeader(Exchange.CONTENT_TYPE, MediaType.APPLICATION_JSON);
		exchange.getOut().setBody(json);
	}

	private String marshall(Object object) throws JAXBException {
		try {
			StringWriter writer = new StringWriter();
			// Jettison turns the marshaller's XML stream events into JSON text using the shared
			// namespace convention.
			MappedXMLStreamWriter mappedXMLStreamWriter = new MappedXMLStreamWriter(convention, writer);
			// The marshaller is shared by every exchange this processor handles; JAXB marshallers
			// are not thread-safe, so one exchange at a time uses it.
			synchronized (marshaller) {
				marshaller.marshal(object, mappedXMLStreamWriter);
			}
			return writer.toString();

		} catch (JAXBException e) {
			// The error is logged with the object's toString and then rethrown unchanged, so the
			// exchange still fails.
			log.error("Error marshalling Object: " + object, e);
			throw e;
		}

	}
}
