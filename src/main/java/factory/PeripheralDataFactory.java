package factory;

import com.peldeto.app.diagnostic.model.Peripheral;
import com.peldeto.app.diagnostic.sdk.model.PeripheralData;

import java.util.EnumMap;
import java.util.Map;

import app.diagnostic.core.PeripheralListLoader;

/**
 * Holds one PeripheralData per test type, with the category, kind and mode of the default
 * peripheral list (PeripheralListLoader), so every test has a data object to report its result in.
 */
public final class PeripheralDataFactory {
    private static PeripheralDataFactory instance;

    private final Map<Peripheral.Type, PeripheralData> registered = new EnumMap<>(Peripheral.Type.class);

    private PeripheralDataFactory() {
        for (Peripheral.Category category : Peripheral.Category.values()) {
            for (Object item : PeripheralListLoader.buildPeripherals(category)) {
                Peripheral peripheral = (Peripheral) item;
                registered.put(peripheral.getType(), new PeripheralData(peripheral.getType(), peripheral.getCategory(), peripheral.getKind(), peripheral.getMode()));
            }
        }
    }

    public static synchronized PeripheralDataFactory getInstance() {
        if (instance == null) {
            instance = new PeripheralDataFactory();
        }
        return instance;
    }

    /**
     * The data object the test of this type reports its result in; null for a type with no test.
     */
    public PeripheralData getPeripheralData(Peripheral.Type type) {
        return registered.get(type);
    }

    /**
     * A new data object for the type, with the same category, kind and mode.
     */
    public PeripheralData create(Peripheral.Type type) {
        PeripheralData data = registered.get(type);
        return data == null ? null : new PeripheralData(type, data.getCategory(), data.getKind(), data.getMode());
    }
}
