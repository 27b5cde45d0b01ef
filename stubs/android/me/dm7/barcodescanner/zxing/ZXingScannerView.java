// Stand-in for dm7 barcodescanner (me.dm7.barcodescanner:zxing), not the library.
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/**
 * A barcode scanner view. There is no camera here: a frame is handed to it with
 * {@link #onFrame(Bitmap)} (stand-in hook), decoded with ZXing core and the Result goes to the
 * registered {@link ResultHandler} on the main thread. As with the real view, frames are used
 * only while the camera is started and previewing and a handler is set; after a result the
 * handler is cleared and the preview stopped until {@link #resumeCameraPreview(ResultHandler)}.
 */
public class ZXingScannerView extends FrameLayout {

    /** Receives a decoded code. */
    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private static final BarcodeFormat[] FORMATS = {
            BarcodeFormat.AZTEC, BarcodeFormat.CODABAR, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
            BarcodeFormat.CODE_128, BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_8, BarcodeFormat.EAN_13,
            BarcodeFormat.ITF, BarcodeFormat.MAXICODE, BarcodeFormat.PDF_417, BarcodeFormat.QR_CODE,
            BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
            BarcodeFormat.UPC_EAN_EXTENSION};

    private final MultiFormatReader reader = new MultiFormatReader();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private volatile ResultHandler resultHandler;
    private volatile boolean cameraStarted;
    private volatile boolean previewing;

    public ZXingScannerView(Context context) {
        this(context, null);
    }

    public ZXingScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(FORMATS));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
        setBackgroundColor(Color.BLACK);
        setWillNotDraw(false);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    /** Starts the (absent) camera: frames are taken from now on. */
    public void startCamera() {
        cameraStarted = true;
        previewing = true;
    }

    /** Stops the camera: frames are ignored until startCamera. */
    public void stopCamera() {
        cameraStarted = false;
        previewing = false;
    }

    /** Sets the handler and takes frames again after a result. */
    public void resumeCameraPreview(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
        if (cameraStarted) {
            previewing = true;
        }
    }

    /** Stand-in hook: whether startCamera was called and stopCamera not since. */
    public boolean isCameraStarted() {
        return cameraStarted;
    }

    /**
     * Stand-in hook (in place of the camera's preview callback): decodes the frame and, if it
     * holds a code, hands the Result to the handler (directly when called on the main thread,
     * else posted to it). Returns true when a Result was handed over; false when the frame was
     * ignored (camera stopped, preview paused after a result, no handler) or held no code.
     */
    public boolean onFrame(Bitmap frame) {
        if (frame == null || !cameraStarted || !previewing || resultHandler == null) {
            return false;
        }
        final Result result = decode(frame);
        if (result == null) {
            return false;
        }
        final ResultHandler handler;
        synchronized (this) {
            handler = resultHandler;
            if (handler == null || !previewing) {
                return false;
            }
            // As the real view: the handler is used once, the preview pauses until resumed.
            resultHandler = null;
            previewing = false;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            handler.handleResult(result);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> handler.handleResult(result));
        }
        return true;
    }

    private Result decode(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        synchronized (reader) {
            try {
                return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException e) {
                // try the inverted image, as the real view does
            } finally {
                reader.reset();
            }
            try {
                return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source.invert())));
            } catch (ReaderException e) {
                return null;
            } finally {
                reader.reset();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A square viewfinder frame in the middle, as the real view draws over the preview.
        int w = getWidth();
        int h = getHeight();
        int side = Math.min(w, h) * 5 / 8;
        int left = (w - side) / 2;
        int top = (h - side) / 2;
        canvas.drawRect(left, top, left + side, top + side, framePaint);
    }
}
