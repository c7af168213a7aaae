// Stand-in for the host platform: reads and writes the launcher's JSON data file. The file maps each
// entity name to an array of records, plus "settings" (userId, timeZone, appParameters). Inside a
// record an array is an entry collection and an object a referenced record; whole numbers are Long,
// decimals BigDecimal, and "yyyy-MM-dd[ HH:mm:ss]" strings dates.
package kd.bos.host;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.DynamicObjectType;

public class DataFile {
    static final ObjectMapper MAPPER = new ObjectMapper()
            .enable(DeserializationFeature.USE_LONG_FOR_INTS, DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS)
            .configure(com.fasterxml.jackson.databind.cfg.JsonNodeFeature.STRIP_TRAILING_BIGDECIMAL_ZEROES, false);

    public static void read(File file) throws IOException {
        Store.clear();
        Settings.reset();
        JsonNode root = MAPPER.readTree(file);
        root.fields().forEachRemaining(field -> {
            if ("settings".equals(field.getKey())) {
                JsonNode settings = field.getValue();
                Settings.userId = settings.path("userId").asLong(Settings.userId);
                if (settings.hasNonNull("timeZone")) {
                    Settings.timeZone = TimeZone.getTimeZone(settings.get("timeZone").asText());
                }
                settings.path("appParameters").fields()
                        .forEachRemaining(p -> Settings.appParameters.put(p.getKey(), value(p.getKey(), p.getValue())));
            } else {
                field.getValue().forEach(record -> Store.save(record(field.getKey(), record)));
            }
        });
    }

    public static void write(File file) throws IOException {
        ObjectNode root = MAPPER.createObjectNode();
        ObjectNode settings = root.putObject("settings");
        settings.put("userId", Settings.userId);
        if (Settings.timeZone != null) {
            settings.put("timeZone", Settings.timeZone.getID());
        }
        ObjectNode parameters = settings.putObject("appParameters");
        Settings.appParameters.forEach((key, value) -> parameters.set(key, json(value)));
        for (String entityName : Store.entityNames()) {
            ArrayNode records = root.putArray(entityName);
            Store.query(entityName).forEach(record -> records.add(json(record)));
        }
        MAPPER.writerWithDefaultPrettyPrinter().writeValue(file, root);
    }

    /** A record of the entity (or the entry, or the referenced record's field) from its JSON. */
    public static DynamicObject record(String typeName, JsonNode node) {
        DynamicObject record = new DynamicObject(new DynamicObjectType(typeName));
        node.fields().forEachRemaining(field -> record.set(field.getKey(), value(field.getKey(), field.getValue())));
        return record;
    }

    private static Object value(String key, JsonNode node) {
        if (node.isObject()) {
            return record(key, node);
        }
        if (node.isArray()) {
            DynamicObjectCollection rows = new DynamicObjectCollection();
            node.forEach(row -> rows.add(record(key, row)));
            return rows;
        }
        if (node.isIntegralNumber()) {
            return node.asLong();
        }
        if (node.isNumber()) {
            return node.decimalValue();
        }
        if (node.isBoolean()) {
            return node.asBoolean();
        }
        if (node.isTextual() && node.asText().matches("\\d{4}-\\d{2}-\\d{2}( \\d{2}:\\d{2}:\\d{2})?")) {
            String text = node.asText();
            try {
                return new SimpleDateFormat(text.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(text);
            } catch (ParseException e) {
                throw new IllegalArgumentException("not a date: " + text, e);
            }
        }
        return node.isNull() ? null : node.asText();
    }

    public static JsonNode json(Object value) {
        if (value instanceof DynamicObject) {
            ObjectNode node = MAPPER.createObjectNode();
            ((DynamicObject) value).getValues().forEach((key, field) -> node.set(key, json(field)));
            return node;
        }
        if (value instanceof Collection) {
            ArrayNode rows = MAPPER.createArrayNode();
            ((Collection<?>) value).forEach(row -> rows.add(json(row)));
            return rows;
        }
        if (value instanceof Map) {
            ObjectNode node = MAPPER.createObjectNode();
            ((Map<?, ?>) value).forEach((key, field) -> node.set(String.valueOf(key), json(field)));
            return node;
        }
        if (value instanceof Date) {
            String text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) value);
            return MAPPER.getNodeFactory().textNode(text.endsWith(" 00:00:00") ? text.substring(0, 10) : text);
        }
        if (value instanceof BigDecimal) {
            return MAPPER.getNodeFactory().numberNode((BigDecimal) value);
        }
        return MAPPER.valueToTree(value);
    }
}
