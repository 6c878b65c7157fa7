/*
 * Turns an XML string from the exchange's in-body into a JAXB object on the out-body. Each call to
 * unmarshall builds a new StAX input factory with DTD support and external entities disabled. It
 * then feeds that factory's reader, under a lock, to the single unmarshaller the instance created
 * from its context. Because unmarshall is protected, a subclass can change how the text is read
 * while keeping process.
 */
package eu.velvetia.platform.server.camel.xml;

import java.io.StringReader;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UnmarshallXMLProcessor implements Processor {

	private final Logger log = LoggerFactory.getLogger(UnmarshallXMLProcessor.class);

	private final JAXBContext context;
	private final Unmarshaller unmarshaller;

	public UnmarshallXMLProcessor(String jaxbContextPath) throws JAXBException {
		context = JAXBContext.newInstance(jaxbContextPath);
		unmarshaller = context.createUnmarshaller();
	}

	public UnmarshallXMLProcessor(Class... classesToBeBound) throws JAXBException {
		context = JAXBContext.newInstance(classesToBeBound);
		unmarshaller = context.createUnmarshaller();
	}

	@Override
	public void process(Exchange exchange) throws Exception {

		String xml = exchange.getIn().getBody(String.class);

		Object object = unmarshall(xml);

		exchange.getOut().setBody(object);
	}

	protected Object unmarshall(String xml) throws JAXBException {
		try {
			// DTDs and external entities are not resolved
			XMLInputFactory inputFactory = XMLInputFactory.newInstance();
			// Both properties must be set before the reader is created, since the reader takes the
			// factory's settings at that point.
			inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			// Reading through the restricted StAX reader makes JAXB parse only what this factory
			// allows.
			// The shared unmarshaller is not thread-safe, so one exchange at a time uses it.
			synchronized (unmarshaller) {
				return unmarshaller.unmarshal(inputFactory.createXMLStreamReader(new StringReader(xml)));
			}

		} catch (JAXBException e) {
			log.error("Error unmarshalling XML: " + xml, e);
			throw e;
		} catch (XMLStreamException e) {
			log.error("Error unmarshalling XML: " + xml, e);
			throw new UnmarshalException(e);
		}
	}
}
