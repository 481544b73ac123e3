package json;

import java.util.Set;

/**
 * A JSON object; its text is toString().
 */
public class JsonObject extends JsonElement {
    public JsonObject() {
        // Starts as an empty object with no members.
        this(new com.google.gson.JsonObject());
    }

    public JsonObject(com.google.gson.JsonObject object) {
        super(object);
    }

    private com.google.gson.JsonObject object() {
        // Always holds, since both constructors pass a Gson JsonObject.
        return (com.google.gson.JsonObject) element;
    }

    public Set<String> keySet() {
        return object().keySet();
    }

    /** The member of that name if it is an object, else null. */
    public JsonObject getJsonObject(String key) {
        com.google.gson.JsonElement member = object().get(key);
        // Arrays, primitives and JSON null all give null, as an absent key does.
        return member != null && member.isJsonObject() ? new JsonObject(member.getAsJsonObject()) : null;
    }

    /** The member of that name, or null if it is absent or JSON null. */
    public JsonElement getJsonElement(String key) {
        com.google.gson.JsonElement member = object().get(key);
        // A non-null result may still be an array or an object.
        return member == null || member.isJsonNull() ? null : new JsonElement(member);
    }

    public JsonElement getMember(String key) {
        return getJsonElement(key);
    }

    public void addProperty(String key, JsonObject value) {
        // value must not be null, because its element is read.
        object().add(key, value.element);
    }

    public boolean isNotEmpty() {
        // True once the object has at least one member.
        return object().size() > 0;
    }
}
