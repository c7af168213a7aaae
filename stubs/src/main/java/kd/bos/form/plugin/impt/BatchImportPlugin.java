// Stand-in for the host platform (kd.bos): the base of a batch import's plug-in.
package kd.bos.form.plugin.impt;

public class BatchImportPlugin {
}
