// Stand-in for the scan SDK's decoder (the maker's), handing on to ZXing: it reads a QR code or a
// product bar code (EAN, UPC) in the given area of a camera frame (NV21), or answers null.
package com.taobao.taobao.scancode.v2;

import android.graphics.Rect;
import android.graphics.YuvImage;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaType;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class MaDecodeV2 {

    public static MaResult decode(YuvImage image, Rect area, MaType[] types) {
        int width = image.getWidth();
        int height = image.getHeight();
        Rect crop = new Rect(0, 0, width, height);
        if (area != null && !crop.intersect(area)) {
            return null;
        }
        List<BarcodeFormat> formats = new ArrayList<>();
        for (MaType type : types) {
            if (type == MaType.QR) {
                formats.add(BarcodeFormat.QR_CODE);
            } else if (type == MaType.PRODUCT) {
                formats.add(BarcodeFormat.EAN_13);
                formats.add(BarcodeFormat.EAN_8);
                formats.add(BarcodeFormat.UPC_A);
                formats.add(BarcodeFormat.UPC_E);
            }
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.getYuvData(), width, height,
                crop.left, crop.top, crop.width(), crop.height(), false);
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            MaType type = result.getBarcodeFormat() == BarcodeFormat.QR_CODE ? MaType.QR : MaType.PRODUCT;
            return new MaResult(type, result.getText());
        } catch (NotFoundException e) {
            return null;
        }
    }
}
