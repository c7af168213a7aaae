// Stand-in for the host platform (kd.bos): a query condition, evaluated on records in memory.
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    /** Adds the condition to this filter, which it gives back. */
    public QFilter and(QFilter filter) {
        ands.add(filter);
        return this;
    }

    public boolean test(DynamicObject record) {
        Object field = record.get(property);
        if (field instanceof DynamicObject) {
            field = ((DynamicObject) field).getPkValue();
        }
        return matches(field) && ands.stream().allMatch(filter -> filter.test(record));
    }

    private boolean matches(Object field) {
        switch (cp) {
            case "=":
                return same(field, value);
            case "in":
                return values().stream().anyMatch(v -> same(field, v));
            case "not in":
                return values().stream().noneMatch(v -> same(field, v));
            case ">=":
                return field != null && compare(field, value) >= 0;
            case "<=":
                return field != null && compare(field, value) <= 0;
            // Any other comparison, such as "!=", ">", "<" or "like", throws here, unlike the
            // platform's QFilter, which accepts those too.
            default:
                throw new IllegalArgumentException("comparison not known: " + cp);
        }
    }

    private Collection<?> values() {
        return value instanceof Collection ? (Collection<?>) value : Arrays.asList((Object[]) value);
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString())) == 0;
        }
        return Objects.equals(a, b);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object field, Object value) {
        if (field instanceof Date && value instanceof LocalDateTime) {
            field = LocalDateTime.ofInstant(((Date) field).toInstant(), ZoneId.systemDefault());
        }
        if (field instanceof Number && value instanceof Number) {
            return new BigDecimal(field.toString()).compareTo(new BigDecimal(value.toString()));
        }
        return ((Comparable) field).compareTo(value);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(property + " " + cp + " "
                + (value instanceof Object[] ? Arrays.toString((Object[]) value) : value));
        ands.forEach(filter -> text.append(" and ").append(filter));
        return text.toString();
    }
}
