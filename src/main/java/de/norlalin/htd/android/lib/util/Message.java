/*
 * Immutable pair of a message id and a text, built directly or from a JSON object with "id" and
 * "text" keys.
 */
package de.norlalin.htd.android.lib.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Message {

    public final String messageText;
    public final int messageId;

    public Message(int messageId, String messageText) {
        this.messageId = messageId;
        this.messageText = messageText;
    }

    /**
     * A missing or mistyped "id" or "text" key does not throw; it yields the placeholder
     * Message(0, "").
     */
    public static Message getInstanceFromJSON(JSONObject json) {
        try {
            int messageId = json.getInt("id");
            String messageText = json.getString("text");
            return new Message(messageId, messageText);
        } catch (JSONException e) {
            return new Message(0, "");
        }
    }

    public int getId() {
        return messageId;
    }

    public String getText() {
        return messageText;
    }
}
