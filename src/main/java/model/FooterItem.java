package model;

import data.ListItem;

/**
 * Last row of the peripheral summary list.
 */
public class FooterItem implements ListItem {
}
