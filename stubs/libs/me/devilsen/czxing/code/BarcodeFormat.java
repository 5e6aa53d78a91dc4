package me.devilsen.czxing.code;

// Stand-in for czxing's BarcodeFormat (me.devilsen.czxing.code): the kind of code a scan found.

public enum BarcodeFormat {
    QR_CODE,
    CODE_128,
    EAN_13
}
