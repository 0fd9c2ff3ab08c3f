package diagnosticshelper

import com.peldeto.support.features.diagnosticstool.model.AutomatedTest
import com.peldeto.support.features.diagnosticstool.model.ManualTest
import com.peldeto.support.features.diagnosticstool.utils.ManualPeripheralDataType
import com.peldeto.support.features.diagnosticstool.utils.PeripheralDataType

/**
 * The tests the tool offers, in the order of their types. Each read gives new entries, since an
 * AutomatedTest keeps the result of its run.
 */
class DiagnosticsToolHelper {

    val manualTests: List<ManualTest>
        get() = ManualPeripheralDataType.values().map { ManualTest(it) }

    val automatedTests: List<AutomatedTest>
        get() = PeripheralDataType.values().map { AutomatedTest(it) }
}
