package eu.velvetia.platform.server.camel.xml;

import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.restlet.data.MediaType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Marhalls the java object from the exchage body into JAXB-complied XML and then to the {@link StringWriter} string.
 * 
 * 
 */
public class MarshallXMLProcessor implements Processor {

	/**
	 * Logs marshalling failures together with the object that failed.
	 */
	private final Logger log = LoggerFactory.getLogger(MarshallXMLProcessor.class);

	private final JAXBContext context;
	private final Marshaller marshaller;

	public MarshallXMLProcessor(String jaxbContextPath) throws JAXBException {
		context = JAXBContext.newInstance(jaxbContextPath);
		marshaller = context.createMarshaller();
	}

	public MarshallXMLProcessor(Class... classesToBeBound) throws JAXBException {
		context = JAXBContext.newInstance(classesToBeBound);
		marshaller = context.createMarshaller();
	}

	@Override
	public void process(Exchange exchange) throws Exception {

		Object object = exchange.getIn().getBody();

		String xml = marshall(object);

		// Unlike the JSON marshaller, the body is set before the content-type header; either order
		// gives the same out message.
		exchange.getOut().setBody(xml);
		exchange.getOut().setHeader(Exchange.CONTENT_TYPE, MediaType.APPLICATION_XML);
	}

	/**
	 * Protected so subclasses can reuse the call; it writes to a fresh StringWriter on each call.
	 */
	protected String marshall(Object object) throws JAXBException {

		try {

			StringWriter writer = new StringWriter();
			// The shared marshaller is not thread-safe, so one exchange at a time uses it.
			synchronized (marshaller) {
				marshaller.marshal(object, writer);
			}

			return writer.toString();

		} catch (JAXBException e) {
			// Logs the object with the error and rethrows the same exception.
			log.error("Error marshalling Object: " + object, e);
			throw e;
		}
	}
}
