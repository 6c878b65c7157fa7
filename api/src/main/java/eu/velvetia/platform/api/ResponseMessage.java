package eu.velvetia.platform.api;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The answer of a capability's provider.
 */
@XmlRootElement
public class ResponseMessage {
}
