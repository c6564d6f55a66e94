package com.quateza.baselibrary.utils.qrcode.barcodescanner;

/** One decoded code; toString() is its text. */
public class BarcodeResult {
    private final String text;

    public BarcodeResult(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
