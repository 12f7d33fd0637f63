/*
 * A weather forecast made of an update string and a list of LongInterval. Each interval has start
 * and end strings plus four value objects: Temperature2, Wind2, Symbol2 and Precipitation2.
 * Temperature2 and Precipitation2 have the same value, min and max doubles. Wind2 holds a speed,
 * and Symbol2 holds an int n and a string var. Every field has a getter and a setter.
 */
package com.bradetia.pojo;

import java.util.List;

/** The weather forecast: when it was updated and its long intervals. */
public class WeathgerJosonViewer {

    private String update;
    /**
     * This is null until set, so callers must check it before iterating.
     */
    private List<LongInterval> longIntervals;

    public String getUpdate() {
        return update;
    }

    public List<LongInterval> getLongIntervals() {
        return longIntervals;
    }

    public static class LongInterval {

        /**
         * start and end are never parsed, so comparing intervals needs outside parsing.
         */
        private String start;
        private String end;
        /**
         * Each nested object stays null until set, so one interval may lack temperature, wind,
         * symbol or precipitation.
         */
        private Temperature2 temperature;
        private Wind2 wind;
        private Symbol2 symbol;
        private Precipitation2 precipitation;

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public Temperature2 getTemperature() {
            return temperature;
        }

        public void setTemperature(Temperature2 temperature) {
            this.temperature = temperature;
        }

        public Wind2 getWind() {
            return wind;
        }

        public void setWind(Wind2 wind) {
            this.wind = wind;
        }

        public Symbol2 getSymbol() {
            return symbol;
        }

        public void setSymbol(Symbol2 symbol) {
            this.symbol = symbol;
        }

        public Precipitation2 getPrecipitation() {
            return precipitation;
        }

        public void setPrecipitation(Precipitation2 precipitation) {
            this.precipitation = precipitation;
        }
    }

    public static class Temperature2 {

        /**
         * Doubles read 0.0 when unset, so a missing value cannot be told apart from a real zero.
         */
        private double value;
        private double min;
        private double max;

        public double getValue() {
            return value;
        }

        public void setValue(double value) {
            this.value = value;
        }

        public double getMin() {
            return min;
        }

        public void setMin(double min) {
            this.min = min;
        }

        public double getMax() {
            return max;
        }

        public void setMax(double max) {
            this.max = max;
        }
    }

    public static class Wind2 {

        private double speed;

        public double getSpeed() {
            return speed;
        }

        public void setSpeed(double speed) {
            this.speed = speed;
        }
    }

    public static class Symbol2 {

        /**
         * Reads 0 when unset.
         */
        private int n;
        private String var;

        public int getN() {
            return n;
        }

        public void setN(int n) {
            this.n = n;
        }

        public String getVar() {
            return var;
        }

        public void setVar(String var) {
            this.var = var;
        }
    }

    /**
     * Has the same fields as Temperature2 but is a separate type, so the two cannot be passed in
     * place of each other.
     */
    public static class Precipitation2 {

        private double value;
        private double min;
        private double max;

        public double getValue() {
            return value;
        }

        public void setValue(double value) {
            this.value = value;
        }

        public double getMin() {
            return min;
        }

        public void setMin(double min) {
            this.min = min;
        }

        public double getMax() {
            return max;
        }

        public void setMax(double max) {
            this.max = max;
        }
    }
}
