// Stand-in for the vendor library class thunderheadeng.util.TaskProgress (not available): written from its callers.
package thunderheadeng.util;

/** The progress of a long operation, through which it can be watched (a pick collector hands one out). */
public class TaskProgress {
}
