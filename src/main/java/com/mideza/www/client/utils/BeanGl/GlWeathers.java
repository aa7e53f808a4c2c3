/*
 * Bean tree for a weather response: the root holds one Data, whose forecast list holds Forecast
 * entries, each with low, high and type kept as strings.
 */
package com.mideza.www.client.utils.BeanGl;

import java.util.List;

public class GlWeathers {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Stays null until set; getForecast returns this list itself, not a copy.
         */
        private List<Forecast> forecast;

        public List<Forecast> getForecast() {
            return forecast;
        }

        public void setForecast(List<Forecast> forecast) {
            this.forecast = forecast;
        }
    }

    public static class Forecast {
        /**
         * Temperatures are plain strings, so parse them before comparing or doing arithmetic.
         */
        private String low;
        private String high;
        private String type;

        public String getLow() {
            return low;
        }

        public void setLow(String low) {
            this.low = low;
        }

        public String getHigh() {
            return high;
        }

        public void setHigh(String high) {
            this.high = high;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
