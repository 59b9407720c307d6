package com.alibaba.aliexpress.painter.util;

/**
 * The size tags that the image CDN takes before a url's extension, such as "_350x350" in
 * "photo.jpg_350x350.jpg".
 */
public enum ImageResizeEnum {
    _50_50(50),
    _80_80(80),
    _100_100(100),
    _120_120(120),
    _140_140(140),
    _200_200(200),
    _220_220(220),
    _250_250(250),
    _350_350(350),
    _640_640(640),
    _960_960(960);

    private final String value;

    ImageResizeEnum(int side) {
        this.value = "_" + side + "x" + side;
    }

    public String getValue() {
        return value;
    }
}
