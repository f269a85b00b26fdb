package com.renveren.utils;

/**
 * Process-wide state of the measure in progress; every value starts at NONE or false.
 */
public class MeasureState {

    public enum InputSource {
        GPS, MANUAL, NONE
    }

    /**
     * These fields are static, so they outlive any one screen. Tests put them back to NONE before
     * each run.
     */
    public static InputSource inputSource = InputSource.NONE;

    public enum MeasureMode {
        AREA, DISTANCE, POI, NONE
    }

    public static MeasureMode currentMode = MeasureMode.NONE;

    public static boolean measurementActive = false;
}
