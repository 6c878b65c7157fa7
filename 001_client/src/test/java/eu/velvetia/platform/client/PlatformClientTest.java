/*
 * Checks that an ExampleClient whose message sender is set to null throws IllegalStateException
 * from getCapabilities, test and post alike.
 */
package eu.velvetia.platform.client;

import eu.velvetia.platform.api.RequestMessage;

import org.junit.Test;

import static org.junit.Assert.assertThrows;

public class PlatformClientTest {

    @Test
    public void refusesEveryCallWithoutAMessageSender() {
        ExampleClient client = new ExampleClient();
        // Null replaces whatever sender the client found on its own.
        client.setMessageSender(null);

        assertThrows(IllegalStateException.class, client::getCapabilities);
        assertThrows(IllegalStateException.class, client::test);
        assertThrows(IllegalStateException.class,
                () -> client.post(ExampleClient.CAP_CROPFIELD_DETAILS, new RequestMessage()));
    }
}
