package model;

import com.peldeto.app.diagnostic.model.Peripheral;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import data.ListItem;

/**
 * One category of the peripheral summary list: its title, description and test labels (string
 * ids) and its peripherals. Groups with the same title and description are equal.
 */
public class PeripheralGroup implements ListItem {
    public final String title;
    public final int descriptionRes;
    public final List labels;
    public final ArrayList<Peripheral> peripherals = new ArrayList<>();

    public PeripheralGroup(String title, int descriptionRes, List labels) {
        this.title = title;
        this.descriptionRes = descriptionRes;
        this.labels = labels;
    }

    public void addPeripherals(List peripherals) {
        this.peripherals.addAll(peripherals);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PeripheralGroup)) {
            return false;
        }
        PeripheralGroup other = (PeripheralGroup) o;
        return descriptionRes == other.descriptionRes && Objects.equals(title, other.title);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, descriptionRes);
    }
}
