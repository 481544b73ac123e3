package json;

/**
 * A JSON value (a thin wrapper over Gson's tree).
 */
public class JsonElement {
    final com.google.gson.JsonElement element;

    JsonElement(com.google.gson.JsonElement element) {
        this.element = element;
    }

    public long asLong() {
        // Gson throws when the value is not a single number or a numeric string.
        return element.getAsLong();
    }

    public String asString() {
        return element.getAsString();
    }

    @Override
    public String toString() {
        return element.toString();
    }
}
