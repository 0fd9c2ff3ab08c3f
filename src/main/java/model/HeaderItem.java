package model;

import data.ListItem;

/**
 * Title row of the peripheral summary list.
 */
public class HeaderItem implements ListItem {
    public final String title;

    public HeaderItem(String title) {
        this.title = title;
    }
}
