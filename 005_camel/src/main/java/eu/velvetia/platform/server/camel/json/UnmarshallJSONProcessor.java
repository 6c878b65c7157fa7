/*
 * Turns a JSON string from the exchange's in-body into a JAXB object on the out-body. The text is
 * parsed into a jettison JSONObject, then exposed as an XML stream reader through the namespace
 * convention inherited from JSONProcessor. The one unmarshaller each instance builds from its
 * context reads that stream. Any parse or binding error is logged with the input text and rethrown
 * unchanged.
 */
package eu.velvetia.platform.server.camel.json;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.camel.Exchange;
import org.apache.camel.Processor;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.codehaus.jettison.mapped.MappedXMLStreamReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UnmarshallJSONProcessor extends JSONProcessor implements Processor {

	private final Logger log = LoggerFactory.getLogger(UnmarshallJSONProcessor.class);

	private final JAXBContext context;
	private final Unmarshaller unmarshaller;

	public UnmarshallJSONProcessor(String jaxbContextPath) throws JAXBException {
		context = JAXBContext.newInstance(jaxbContextPath);
		unmarshaller = context.createUnmarshaller();
	}

	public UnmarshallJSONProcessor(Class... classesToBeBound) throws JAXBException {
		context = JAXBContext.newInstance(classesToBeBound);
		unmarshaller = context.createUnmarshaller();
	}

	@Override
	public void process(Exchange exchange) throws Exception {

		// Camel converts the body to a String here, so any body type Camel can turn into text is
		// accepted.
		String json = exchange.getIn().getBody(String.class);

		Object object = unmarshall(json);

		exchange.getOut().setBody(object);
	}

	private Object unmarshall(String json) throws JAXBException, JSONException, XMLStreamException {

		try {
			// Malformed JSON fails here with a JSONException before any XML reading starts.
			JSONObject jsonObject = new JSONObject(json);
			XMLStreamReader xmlStreamReader = new MappedXMLStreamReader(jsonObject, convention);
			// The shared unmarshaller is not thread-safe, so one exchange at a time uses it.
			synchronized (unmarshaller) {
				return unmarshaller.unmarshal(xmlStreamReader);
			}

		} catch (JAXBException | JSONException | XMLStreamException e) {
			log.error("Error unmarshalling JSON: " + json, e);
			throw e;
		}
	}
}
