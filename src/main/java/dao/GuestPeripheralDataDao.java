package dao;

import com.peldeto.app.diagnostic.model.Peripheral;
import com.peldeto.app.diagnostic.sdk.model.PeripheralData;

import java.util.List;

/**
 * Room DAO of the GuestPeripheralData table (results stored without a technician session).
 */
public interface GuestPeripheralDataDao {

    Long insert(PeripheralData peripheralData);

    void deleteAll();

    List<PeripheralData> getAll();

    List<PeripheralData> getByMode(Peripheral.Mode mode);

    /**
     * Rows of the mode, newest automated run first.
     */
    List<PeripheralData> getGroupwise(Peripheral.Mode mode);
}
