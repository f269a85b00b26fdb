package com.renveren.utils;

/**
 * Process-wide static state; every value starts at NONE or false.
 */
public class AdState {

    public enum InputSource {
        GPS, MANUAL, NONE
    }

    public static InputSource inputSource = InputSource.NONE;

    public enum MeasureMode {
        AREA, DISTANCE, POI, NONE
    }

    public static MeasureMode currentMode = MeasureMode.NONE;

    public static boolean measurementActive = false;
}
