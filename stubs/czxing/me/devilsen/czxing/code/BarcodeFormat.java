// Stand-in for CZXing (me.devilsen.czxing), written for this app: the formats a decoded code can
// have, named as com.google.zxing names them (the stand-in decodes with ZXing).
package me.devilsen.czxing.code;

public enum BarcodeFormat {
    AZTEC,
    CODABAR,
    CODE_39,
    CODE_93,
    CODE_128,
    DATA_MATRIX,
    EAN_8,
    EAN_13,
    ITF,
    MAXICODE,
    PDF_417,
    QR_CODE,
    RSS_14,
    RSS_EXPANDED,
    UPC_A,
    UPC_E,
    UPC_EAN_EXTENSION;

    static BarcodeFormat of(com.google.zxing.BarcodeFormat format) {
        return valueOf(format.name());
    }
}
