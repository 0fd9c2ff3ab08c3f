package analysis;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import callbacks.QrCodeCallback;
import logging.Logger;

/**
 * Looks for a QR code in the luminance plane of each camera frame and reports the first one found;
 * later frames are only closed.
 */
public final class QrCodeAnalyzer implements ImageAnalysis.Analyzer {
    private static final String TAG = "QrCodeAnalyzer";

    /** Size of the preview the frames are shown in. */
    public final int previewWidth;
    public final int previewHeight;
    public final QrCodeCallback callback;
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean detected;

    public QrCodeAnalyzer(int previewWidth, int previewHeight, QrCodeCallback callback) {
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.callback = callback;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        reader.setHints(hints);
    }

    @Override
    public void analyze(@NonNull ImageProxy image) {
        try {
            if (detected) {
                return;
            }
            ImageProxy.PlaneProxy plane = image.getPlanes()[0];
            ByteBuffer buffer = plane.getBuffer();
            byte[] data = new byte[buffer.remaining()];
            buffer.get(data);
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, plane.getRowStride(), image.getHeight(),
                    0, 0, image.getWidth(), image.getHeight(), false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            detected = true;
            Logger.info(TAG, "QR code found in a " + image.getWidth() + "x" + image.getHeight() + " frame");
            callback.onQrCodeDetected(result.getText());
        } catch (NotFoundException ignored) {
            // No QR code in this frame.
        } finally {
            reader.reset();
            image.close();
        }
    }
}
