/*
 * Declares an empty class whose instances hold no data or behavior.
 */
package com.bradetia.pojo;

public class WeatherDayTomorrow {
}
