/*
 * Builds a Minecraft chat component as JSON: the constructor sets the text, tooltip optionally
 * adds hover text, and toJSONString streams the object through Gson's JsonWriter into a string.
 */
package com.priratra.Message;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;

/**
 * A chat message as a Minecraft JSON component, with a tooltip shown on hover
 */
public class FancyMessage implements JsonRepresentedObject {

    private String text;
    private String tooltip;

    public FancyMessage(String text) {
        this.text = text;
    }

    public FancyMessage tooltip(String text) {
        this.tooltip = text;
        return this;
    }

    public void writeJson(JsonWriter writer) throws IOException {
        writer.beginObject().name("text").value(text);
        // With text hi and tooltip x the output is
        // {"text":"hi","hoverEvent":{"action":"show_text","value":"x"}}; without a tooltip the
        // hoverEvent key is left out.
        if (tooltip != null) {
            writer.name("hoverEvent").beginObject().name("action").value("show_text").name("value").value(tooltip).endObject();
        }
        writer.endObject();
    }

    public String toJSONString() {
        StringWriter string = new StringWriter();
        try {
            writeJson(new JsonWriter(string));
        } catch (IOException e) {
            throw new RuntimeException("invalid message", e);
        }
        return string.toString();
    }

}
