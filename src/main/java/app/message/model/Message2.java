/*
 * Message value object with code, title, urgency, body and sender, filled by copying every field
 * from a Builder when build() runs. Builder has no sender setter, so sender is null after build
 * unless the Builder's public sender field was assigned directly, and Message2.setSender can fill
 * it afterwards.
 */
package app.message.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class Message2 {
    public int code = -1;
    public String title;
    public boolean urgent = false;
    public String body;
    public String sender;

    /**
     * Reads each value through Builder's static getters and keeps no reference to the builder, so
     * changing the builder later does not alter this message.
     */
    public Message2(Builder builder) {
        this.code = Builder.getCode(builder);
        this.urgent = Builder.isUrgent(builder);
        this.title = Builder.getTitle(builder);
        this.body = Builder.getBody(builder);
        this.sender = Builder.getSender(builder);
    }

    public String getTitle() {
        return title;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public boolean isUrgent() {
        return urgent;
    }

    public String getBody() {
        return body;
    }

    public String getSender() {
        return sender;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // Joins every field with labels returned by decrypt calls; title, body and sender are
        // wrapped in single quotes while code and urgent are not.
        return Base64DecryptUtils.decrypt(new byte[] {}, 0xad) + code + Base64DecryptUtils.decrypt(new byte[] {}, 0x9a) + title + '\'' + Base64DecryptUtils.decrypt(new byte[] {}, 0xc6) + urgent + HexDecryptUtils.decrypt(new byte[] {}, 0x65) + body + '\'' + Base64DecryptUtils.decrypt(new byte[] {}, 0xea) + sender + '\'' + '}';
    }

    /**
     * Fluent builder whose setters return this so calls chain, e.g. new
     * Builder().setCode(3).setUrgent(true).build() yields code 3, urgent true and null title, body
     * and sender.
     */
    public static class Builder {
        /**
         * A code never set stays -1 and urgent stays false in the built Message2.
         */
        public int code = -1;
        public String title;
        public boolean urgent = false;
        public String body;
        public String sender;

        public Builder setCode(int code) {
            this.code = code;
            return this;
        }

        public Builder setUrgent(boolean urgent) {
            this.urgent = urgent;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        /**
         * These static accessors exist for the Message2 constructor; a null builder makes them
         * throw NullPointerException.
         */
        public static int getCode(Builder b) {
            return b.code;
        }

        public static String getSender(Builder b) {
            return b.sender;
        }

        public static String getBody(Builder b) {
            return b.body;
        }

        public static String getTitle(Builder b) {
            return b.title;
        }

        public static boolean isUrgent(Builder b) {
            return b.urgent;
        }

        public Message2 build() {
            return new Message2(this);
        }
    }
}
