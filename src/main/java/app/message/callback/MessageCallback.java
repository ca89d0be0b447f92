/*
 * Callback contract that receives a built Message2 together with the Packet it belongs to.
 */
package app.message.callback;

import app.message.model.Message2;
import app.message.model.Packet;

public interface MessageCallback {
    void onMessage(Message2 message, Packet packet);
}
