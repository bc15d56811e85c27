/*
 * Holds one hour of predicted values: an hour stamp in yyyyMMddHH form and a map from monitor code
 * to value. Rows sort by that stamp. Because the format runs from year down to hour, sorting by
 * the number puts the rows in time order.
 */
package com.valdanix.zhsw.znfx.dto.response.predict;

import java.util.HashMap;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.joda.time.format.DateTimeFormat;

@EqualsAndHashCode
@ToString
public class PredictMonitorsValueDto implements Comparable<PredictMonitorsValueDto> {
    private int dateHour;
    private Map<String, Double> monitorsValue;

    /**
     * The map is created on first use. Adding the same code again overwrites its value.
     */
    public void addValue(String monitorCode, Double value) {
        if (this.monitorsValue == null) {
            this.monitorsValue = new HashMap<>();
        }
        this.monitorsValue.put(monitorCode, value);
    }

    @Override
    public int compareTo(PredictMonitorsValueDto o) {
        // A null argument counts as Integer.MAX_VALUE, so a row sorts before null unless its own
        // dateHour is also Integer.MAX_VALUE.
        if (o == null) {
            return Integer.compare(this.dateHour, Integer.MAX_VALUE);
        } else {
            return Integer.compare(this.dateHour, o.dateHour);
        }
    }

    /**
     * Joda parses the digits and throws IllegalArgumentException if they do not fit yyyyMMddHH.
     * Minutes and seconds always print as zero.
     */
    public String getTimeDesc() {
        return DateTimeFormat.forPattern("yyyyMMddHH").parseDateTime(String.valueOf(dateHour)).toString("yyyy-MM-dd HH:mm:ss");
    }

    public int getDateHour() {
        return this.dateHour;
    }

    public Map<String, Double> getMonitorsValue() {
        return this.monitorsValue;
    }

    public void setDateHour(int dateHour) {
        this.dateHour = dateHour;
    }

    public void setMonitorsValue(Map<String, Double> monitorsValue) {
        this.monitorsValue = monitorsValue;
    }
}
