// Stand-in for the host platform (kd.bos): an entity's type, named, with the captions of its fields.
package kd.bos.dataentity.entity;

import kd.bos.host.AppMetadata;

public class DynamicObjectType {
    private final String name;

    public DynamicObjectType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** A field of the entity; its display name is the caption that the app's metadata gives it. */
    public Property getProperty(String key) {
        return new Property(key);
    }

    public static class Property {
        private final String key;

        Property(String key) {
            this.key = key;
        }

        public LocaleString getDisplayName() {
            return new LocaleString(AppMetadata.caption(key));
        }
    }
}
