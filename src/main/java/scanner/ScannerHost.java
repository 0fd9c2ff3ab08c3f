package scanner;

/**
 * A screen that hosts the QR code scanner.
 */
public interface ScannerHost {
}
