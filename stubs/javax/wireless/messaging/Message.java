/*
 * Stand-in for JSR-120 (Wireless Messaging API), which no registry serves: the message type, with
 * no members, as AdLoader uses it.
 */
package javax.wireless.messaging;

public interface Message {
}
