// Stand-in for the host platform (kd.bos): the rows selected in a list, as JSON such as
// {"entryPrimaryKeyValues":[101,102]}.
package kd.bos.entity.datamodel;

public class ListSelectedRowCollection {
    private Object[] entryPrimaryKeyValues = new Object[0];

    public Object[] getEntryPrimaryKeyValues() {
        return entryPrimaryKeyValues;
    }
}
