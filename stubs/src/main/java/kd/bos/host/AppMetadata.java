// Stand-in for the host platform: reads the app's operation metadata (app-metadata.json on the class
// path): per entity, each operation's name, the plug-ins bound to it and the change it makes; the
// fields' captions; each entity's import plug-in.
package kd.bos.host;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

public class AppMetadata {
    public static class Operation {
        public String name;
        public final List<String> plugins = new ArrayList<>();
        /** Field -> value that the operation sets; "@user" is the current user, "@now" the time. */
        public final Map<String, Object> set = new LinkedHashMap<>();
        /** Entry -> field -> value that the operation sets on the entry rows selected. */
        public final Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
        public boolean delete;
    }

    private static JsonNode root;
    private static final Map<String, Map<String, Operation>> operations = new HashMap<>();
    private static final Map<String, String> imports = new HashMap<>();

    private static synchronized JsonNode root() {
        if (root == null) {
            try (InputStream in = AppMetadata.class.getResourceAsStream("/app-metadata.json")) {
                if (in == null) {
                    throw new IllegalStateException("app-metadata.json is not on the class path");
                }
                root = new ObjectMapper().readTree(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            String pluginPackage = root.path("package").asText();
            // A key names one or more entities, apart by spaces; an operation named under several
            // keys runs the plug-ins of each, in the file's order.
            root.path("entities").fields().forEachRemaining(group -> {
                for (String entity : group.getKey().split(" ")) {
                    if (group.getValue().has("import")) {
                        imports.put(entity, pluginPackage + group.getValue().get("import").asText());
                    }
                    group.getValue().path("operations").fields().forEachRemaining(op -> {
                        Operation operation = operations.computeIfAbsent(entity, e -> new HashMap<>())
                                .computeIfAbsent(op.getKey(), k -> new Operation());
                        JsonNode node = op.getValue();
                        if (node.has("name")) {
                            operation.name = node.get("name").asText();
                        }
                        node.path("plugins").forEach(p -> operation.plugins.add(pluginPackage + p.asText()));
                        node.path("set").fields().forEachRemaining(f -> operation.set.put(f.getKey(), value(f.getValue())));
                        node.path("rows").fields().forEachRemaining(entry -> {
                            Map<String, Object> fields = operation.rows.computeIfAbsent(entry.getKey(), k -> new LinkedHashMap<>());
                            entry.getValue().fields().forEachRemaining(f -> fields.put(f.getKey(), value(f.getValue())));
                        });
                        operation.delete |= node.path("delete").asBoolean();
                    });
                }
            });
        }
        return root;
    }

    private static Object value(JsonNode node) {
        return node.isNull() ? null : node.asText();
    }

    /** The operation of the entity, or null where the app has none of that key. */
    public static Operation operation(String entityName, String operationKey) {
        root();
        return operations.getOrDefault(entityName, new HashMap<>()).get(operationKey);
    }

    public static String importPlugin(String entityName) {
        root();
        return imports.get(entityName);
    }

    /** The app that owns the entity, or null where the entity is none of its. */
    public static String appId(String entityName) {
        root();
        return operations.containsKey(entityName) ? root.path("app").asText() : null;
    }

    /** The field's caption, or its key where the metadata gives none. */
    public static String caption(String fieldKey) {
        return root().path("captions").path(fieldKey).asText(fieldKey);
    }
}
