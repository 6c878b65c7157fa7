/**
 * The platform's API: the registry, its annotations and the messages, bound with JAXB in the
 * platform namespace.
 */
@XmlSchema(namespace = "http://www.velvetia.eu/schemas/platform", elementFormDefault = XmlNsForm.QUALIFIED)
@XmlAccessorType(XmlAccessType.FIELD)
package eu.velvetia.platform.api;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
