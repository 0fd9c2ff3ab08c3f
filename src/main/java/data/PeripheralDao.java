package data;

import com.peldeto.app.diagnostic.model.Peripheral;

import java.util.List;

/**
 * Room DAO of the AsvPeripherals table (the technician session's results).
 */
public interface PeripheralDao {

    List getAll();

    List getByMode(Peripheral.Mode mode);

    Peripheral getByType(Peripheral.Type type);

    Long insert(Peripheral peripheral);

    void update(Peripheral peripheral);

    void deleteAll();
}
