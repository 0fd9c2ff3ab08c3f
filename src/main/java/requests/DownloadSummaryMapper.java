package requests;

import diagnostic.report.TestReport;
import diagnostic.report.TestReportMapper;

/**
 * Maps an ReportRequest to a DiagnosticReport.
 */
public class DownloadSummaryMapper extends TestReportMapper {

    @Override
    public TestReport createReport() {
        return new DiagnosticReport();
    }
}
