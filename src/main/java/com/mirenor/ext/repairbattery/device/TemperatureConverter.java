package com.mirenor.ext.repairbattery.device;

public class TemperatureConverter {

    /**
     * Degrees Celsius to Fahrenheit: 36.7 gives 98.06.
     */
    public static float celsiusToFahrenheit(float celsius) {
        return celsius * 9 / 5f + 32;
    }
}
