package com.mirenor.ext.repairbattery.device;

public class TemperatureConverter {

    /**
     * Whole degrees Celsius to Fahrenheit: 36 gives 96.8.
     */
    public static float celsiusToFahrenheit(int celsius) {
        return celsius * 9 / 5f + 32;
    }
}
