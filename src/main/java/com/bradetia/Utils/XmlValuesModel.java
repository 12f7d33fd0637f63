/*
 * Holder types for a weather forecast XML document. Weatherdata, Location and Product have no
 * fields. TimeValue keeps a period's from and to as raw strings, plus one Temperature and one
 * Symbol. Temperature and Symbol have only setters, so their values can be stored but not read
 * back through these classes.
 */
package com.bradetia.Utils;

/** Values of a weather forecast XML document, as XMLParser reads them. */
public class XmlValuesModel {

    public static class Weatherdata {
    }

    public static class Location {
    }

    public static class Product {
    }

    /** A forecast period, from and to as the document writes them. */
    public static class TimeValue {
        /**
         * from and to are never parsed here, so any date format is accepted.
         */
        private String from;
        private String to;
        private Temperature temperature;
        private Symbol symbol;

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getTo() {
            return to;
        }

        public void setTo(String to) {
            this.to = to;
        }

        /**
         * TimeValue has no getter for temperature or symbol, so nothing set here can be read back
         * through this class.
         */
        public void setTemperature(Temperature temperature) {
            this.temperature = temperature;
        }

        public void setSymbol(Symbol symbol) {
            this.symbol = symbol;
        }
    }

    public static class Temperature {
        private String id;
        private String value;

        public void setId(String id) {
            this.id = id;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public static class Symbol {
        private String id;
        private String number;

        public void setId(String id) {
            this.id = id;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }
}
