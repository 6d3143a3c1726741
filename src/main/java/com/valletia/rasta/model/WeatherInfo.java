/*
 * Holds the current weather for a city: a numeric code, a description, an icon name and a
 * temperature, set through setters.
 */
package com.valletia.rasta.model;

import java.io.Serializable;

public class WeatherInfo implements Serializable {

    /**
     * Reads 0 until setCode runs.
     */
    private int code;
    private String city;
    private String weather;
    private String icon;
    /**
     * A double, so a temperature that was never set reads as 0.0 rather than as missing.
     */
    private double temp;

    public String getCity() {
        return city;
    }

    public String getIcon() {
        return icon;
    }

    public double getTemp() {
        return temp;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTemp(double temp) {
        this.temp = temp;
    }
}
