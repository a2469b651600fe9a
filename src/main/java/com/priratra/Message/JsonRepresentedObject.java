package com.priratra.Message;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Implemented by objects that can write themselves as JSON
 */
interface JsonRepresentedObject {

    /**
     * Writes this object as one JSON value at the writer's current position.
     */
    public void writeJson(JsonWriter writer) throws IOException;

}
