package com.quanolin.vtble.composition;

import com.quanolin.vtble.Scale.ScaleUserInfo;

/**
 * @ClassName: RawScaleParser
 * @Description: 原始数据解析
 */
public class RawScaleParser extends BodyCompositionCalculator {

    protected static RawScaleParser instance;
    private int decimalPlaces;
    /**
     * The scale's packet; until enableRawMode gets one, every byte reads 0 (no body composition).
     */
    private byte[] rawData = new byte[18];

    public static RawScaleParser getInstance() {
        if (instance == null) {
            instance = new RawScaleParser();
        }
        return instance;
    }

    @Override
    public BodyCalculator enableRawMode(ScaleUserInfo scaleUserInfo, byte[] rawData) {
        // rawData must hold at least 18 bytes, because the getters read up to index 17.
        this.rawData = rawData;
        // 第4字节的标志位决定小数位数
        this.decimalPlaces = (rawData[4] & 0x06) >> 1;
        // Bits 1 and 2 give 0 to 3. A value of 0 becomes one decimal place, 1 becomes none and 2
        // stays two. 3 is used unchanged as the power of ten.
        switch (decimalPlaces) {
            case 0:
                decimalPlaces = 1;
                break;
            case 1:
                decimalPlaces = 0;
                break;
            case 2:
                decimalPlaces = 2;
                break;

        }
        super.enableRawMode(scaleUserInfo, rawData);
        return this;
    }

    @Override
    protected double getProteinIndex() {
        // Bytes 7 and 8 form a big-endian unsigned value. For example, 0x01 and 0x2C give 300,
        // which is 30.0 at one decimal place. Values below 5 are reported as 0.
        double value = ((rawData[7] & 0xff) << 8 | rawData[8] & 0xff) / Math.pow(10, decimalPlaces);
        return value >= 5 ? value : 0;
    }

    @Override
    protected double getBoneIndex() {
        return ((rawData[9] & 0xff) << 8 | rawData[10] & 0xff) / Math.pow(10, decimalPlaces);
    }

    @Override
    protected double getFatFreeIndex() {
        return (rawData[17] & 0xff) / Math.pow(10, decimalPlaces);
    }

    @Override
    protected double getFatMass() {
        return ((rawData[11] & 0xff) << 8 | rawData[12] & 0xff) / Math.pow(10, decimalPlaces);
    }

    @Override
    protected int getBmrValue() {
        // The BMR is taken as-is, with no decimal scaling.
        return ((rawData[13] & 0xff) << 8 | rawData[14] & 0xff);
    }

    @Override
    protected int getBodyAge() {
        // Integer division drops the tenths, so 303 becomes 30.
        return ((rawData[15] & 0xff) << 8 | rawData[16] & 0xff) / 10;
    }
}
