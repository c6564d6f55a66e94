package app.util.model;

/** Which QR card QrCodeDisplayActivity shows (intent extra "qrcode_display"). */
public enum QrCodeType {
    GROUP, PRIVATE
}
