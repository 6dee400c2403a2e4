/*
 * Stand-in for JSR-120 (Wireless Messaging API), which no registry serves: a connection that makes
 * and sends messages. MicroEmulator opens sms:// URLs with org.microemu.cldc.sms.Connection.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {
	Message newMessage(String type);

	void send(Message message) throws IOException;
}
