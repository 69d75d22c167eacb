package app.core.pipview.item.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter entry that opens a group of filters instead of applying one.
 */
public class FilterGroup extends FilterItem {
    /**
     * Kept in insertion order; add accepts duplicates and null.
     */
    private final List<FilterItem> members = new ArrayList<>();

    public FilterGroup(String name, String thumbPath, int id) {
        super(name, thumbPath, id);
    }

    /**
     * Returns the live list, so a caller's changes alter the group itself.
     */
    public List<FilterItem> getMembers() {
        return members;
    }

    public void add(FilterItem item) {
        members.add(item);
    }
}
