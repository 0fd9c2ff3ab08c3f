package data;

/**
 * A row of the peripheral summary list: a header, a group of peripherals, a peripheral or the
 * footer.
 */
public interface ListItem {
}
