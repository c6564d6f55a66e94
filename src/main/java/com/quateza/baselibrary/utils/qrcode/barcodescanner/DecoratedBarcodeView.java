package com.quateza.baselibrary.utils.qrcode.barcodescanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import lib.base.common.utils.qrcode.QrImageDecoder;

/**
 * The scanner's viewfinder. The camera is a device: frames reach this view through
 * onPreviewFrame, and while decoding is on each frame is read for a QR code. The torch state is
 * kept here and reported to the TorchListener.
 */
public class DecoratedBarcodeView extends FrameLayout {

    public interface TorchListener {
        void onTorchOn();

        void onTorchOff();
    }

    interface FrameCallback {
        void onDecoded(String text);
    }

    private TorchListener torchListener;
    private FrameCallback frameCallback;

    public DecoratedBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTorchListener(TorchListener listener) {
        this.torchListener = listener;
    }

    public void turnOnTorch() {
        if (torchListener != null) {
            torchListener.onTorchOn();
        }
    }

    public void turnOffTorch() {
        if (torchListener != null) {
            torchListener.onTorchOff();
        }
    }

    /** Volume up/down switch the torch on/off, as on camera scanners. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            turnOnTorch();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            turnOffTorch();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    void decodeContinuous(FrameCallback callback) {
        this.frameCallback = callback;
    }

    /** A camera frame; decoded only while a ScanPresenter is decoding. */
    public void onPreviewFrame(Bitmap frame) {
        if (frameCallback == null) {
            return;
        }
        String text = QrImageDecoder.decode(frame);
        if (text != null && frameCallback != null) {
            frameCallback.onDecoded(text);
        }
    }
}
