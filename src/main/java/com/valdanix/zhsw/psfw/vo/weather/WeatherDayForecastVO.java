/*
 * Builds a daily weather forecast row and describes how such rows are exported. parseSdsText reads
 * the JSON array returned by getSdsText, finds items by their code, and copies their values into
 * the typed fields. Day and night text are merged into one string, and the minimum and maximum
 * temperatures into a range. The static lists are filled once when the class loads and are shared
 * by every instance. getSdsText must already return the source JSON when parseSdsText is called.
 */
package com.valdanix.zhsw.psfw.vo.weather;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.zhsw.psfw.dto.weather.sds.SdsFeignItemDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import lombok.Data;

import org.apache.commons.compress.utils.Lists;
import org.springframework.format.annotation.DateTimeFormat;

@Data
public class WeatherDayForecastVO extends WeatherVO {

    /**
     * Public, static and mutable, and filled only by the static block below. The order of the adds
     * is the export column order. Each entry pairs a header with the property name the exporter
     * reads.
     */
    public static List<ExcelColumnDTO> exportColumnList = Lists.newArrayList();

    /**
     * Serialized and bound as yyyy-MM-dd in GMT+8, so any time of day is dropped from JSON output.
     */
    @Schema(description = "\u53d1\u5e03\u65f6\u95f4")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(timezone = "GMT+8", pattern = "yyyy-MM-dd")
    private Date             releaseTime;
    /**
     * Day weather text, or "day-night" when day and night differ.
     */
    @Schema(description = "\u5929\u6c14")
    private String           text;
    /**
     * "min-max" temperature range.
     */
    @Schema(description = "\u6c14\u6e29(\u2103)")
    private String           temp;
    /**
     * The only numeric measurement field. parseSdsText converts its text value with
     * Double.valueOf.
     */
    @Schema(description = "\u964d\u96e8\u91cf(mm)")
    private Double           precip;
    @Schema(description = "\u6c14\u538b(hPa)")
    private String           pressure;
    @Schema(description = "\u76f8\u5bf9\u6e7f\u5ea6(%)")
    private String           humidity;

    @Schema(description = "\u65e5\u95f4\u98ce\u5411")
    private String windDirDay;
    @Schema(description = "\u65e5\u95f4\u98ce\u529b\u7b49\u7ea7(\u7ea7)")
    private String windScaleDay;
    @Schema(description = "\u65e5\u95f4\u98ce\u901f(km/h)")
    private String windSpeedDay;
    @Schema(description = "\u591c\u95f4\u98ce\u5411")
    private String windDirNight;
    @Schema(description = "\u591c\u95f4\u98ce\u529b\u7b49\u7ea7(\u7ea7)")
    private String windScaleNight;
    @Schema(description = "\u591c\u95f4\u98ce\u901f(km/h)")
    private String windSpeedNight;
    /**
     * Holds the raw minimum even when no maximum arrives, unlike temp, which needs both.
     */
    @Schema(description = "\u6700\u4f4e\u6e29")
    private String tempMin;
    @Schema(description = "\u6700\u9ad8\u6e29")
    private String tempMax;

    /**
     * Each constant is compared against SdsFeignItemDTO.getCode() in parseSdsText to pick out one
     * forecast item.
     */
    public final static String        WEATHER_TEXTDAY       = "textDay";
    public final static String        WEATHER_TEXTNIGHT     = "textNight";
    public final static String        WEATHER_TEMPMIN       = "tempMin";
    public final static String        WEATHER_TEMPMAX       = "tempMax";
    public final static String        WEATHER_PRECIP        = "precip";
    public final static String        WEATHER_PRESSURE      = "pressure";
    public final static String        WEATHER_HUMIDITY      = "humidity";
    public final static String        WEATHER_WINDDIRDAY     = "windDirDay";
    public final static String        WEATHER_WINDSCALEDAY   = "windScaleDay";
    public final static String        WEATHER_WINDSPEEDDAY   = "windSpeedDay";
    public final static String        WEATHER_WINDDIRNIGHT       = "windDirNight";
    public final static String        WEATHER_WINDSCALENIGHT     = "windScaleNight";
    public final static String        WEATHER_WINDSPEEDNIGHT     = "windSpeedNight";


    static {
        exportColumnList.add(new ExcelColumnDTO("\u884c\u653f\u533a\u5212", "effectArea"));
        // The four-argument form adds a date pattern as its last argument, so dates in this column
        // render as year-month-day.
        exportColumnList.add(new ExcelColumnDTO("\u65e5\u671f", "releaseTime", null,"yyyy-MM-dd"));
        exportColumnList.add(new ExcelColumnDTO("\u5929\u6c14", "text"));
        exportColumnList.add(new ExcelColumnDTO("\u6c14\u6e29(\u2103)", "temp"));
        exportColumnList.add(new ExcelColumnDTO("\u964d\u96e8\u91cf(mm)", "precip"));
        exportColumnList.add(new ExcelColumnDTO("\u6c14\u538b(hPa)", "pressure"));
        exportColumnList.add(new ExcelColumnDTO("\u76f8\u5bf9\u6e7f\u5ea6(%)", "humidity"));
        exportColumnList.add(new ExcelColumnDTO("\u65e5\u95f4\u98ce\u5411", "windDirDay"));
        exportColumnList.add(new ExcelColumnDTO("\u65e5\u95f4\u98ce\u529b\u7b49\u7ea7(\u7ea7)", "windScaleDay"));
        exportColumnList.add(new ExcelColumnDTO("\u65e5\u95f4\u98ce\u901f(km/h)", "windSpeedDay"));
        exportColumnList.add(new ExcelColumnDTO("\u591c\u95f4\u98ce\u5411", "windDirNight"));
        exportColumnList.add(new ExcelColumnDTO("\u591c\u95f4\u98ce\u529b\u7b49\u7ea7(\u7ea7)", "windScaleNight"));
        exportColumnList.add(new ExcelColumnDTO("\u591c\u95f4\u98ce\u901f(km/h)", "windSpeedNight"));
        // Uses a pattern with seconds, unlike the date-only releaseTime column.
        exportColumnList.add(new ExcelColumnDTO("\u66f4\u65b0\u65f6\u95f4", "updateTime",null,"yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * Lists all thirteen item codes, in the same order that parseSdsText looks them up.
     */
    public static List<String> rssList = Lists.newArrayList();

    static {
        rssList.add(WEATHER_TEXTDAY);
        rssList.add(WEATHER_TEXTNIGHT);
        rssList.add(WEATHER_TEMPMIN);
        rssList.add(WEATHER_TEMPMAX);
        rssList.add(WEATHER_PRECIP);
        rssList.add(WEATHER_PRESSURE);
        rssList.add(WEATHER_HUMIDITY);
        rssList.add(WEATHER_WINDDIRDAY);
        rssList.add(WEATHER_WINDSCALEDAY);
        rssList.add(WEATHER_WINDSPEEDDAY);
        rssList.add(WEATHER_WINDDIRNIGHT);
        rssList.add(WEATHER_WINDSCALENIGHT);
        rssList.add(WEATHER_WINDSPEEDNIGHT);
    }

    /**
     * Serializes the current contents of the shared column list on each call.
     */
    public static String getExportColumnJson(){
        return JSON.toJSONString(exportColumnList);
    }

    /**
     * Leaves every field unchanged when the parsed list is null or empty. Otherwise each field is
     * set only when its code is present, so absent items keep whatever value the object already
     * held.
     */
    public void parseSdsText(){
        String sdsText = getSdsText();
        List<SdsFeignItemDTO> sdsList = JSONArray.parseArray(sdsText, SdsFeignItemDTO.class);
        if(CollUtil.isEmpty(sdsList)){
            return;
        }
        // weather text
        SdsFeignItemDTO textDay = sdsList.stream().filter(l -> WEATHER_TEXTDAY.equals(l.getCode())).findFirst().orElse(null);
        // Each lookup rescans the whole list and keeps the first item with the matching code, so
        // later duplicates are ignored.
        SdsFeignItemDTO textNight = sdsList.stream().filter(l -> WEATHER_TEXTNIGHT.equals(l.getCode())).findFirst().orElse(null);
        // text is set only when both day and night items exist. "Sunny" and "Sunny" give "Sunny",
        // while "Sunny" and "Rain" give "Sunny-Rain".
        if(Objects.nonNull(textDay) && Objects.nonNull(textNight)){
            if(textDay.getValue().equals(textNight.getValue())){
                this.text = textDay.getValue();
            }else {
                this.text = textDay.getValue()+"-"+textNight.getValue();
            }
        }
        // temperature
        SdsFeignItemDTO tempMin = sdsList.stream().filter(l -> WEATHER_TEMPMIN.equals(l.getCode())).findFirst().orElse(null);
        SdsFeignItemDTO tempMax = sdsList.stream().filter(l -> WEATHER_TEMPMAX.equals(l.getCode())).findFirst().orElse(null);
        // Joined with a hyphen, so tempMin "12" and tempMax "20" give "12-20". A negative minimum
        // such as "-3" with "5" gives "-3-5".
        if(Objects.nonNull(tempMin) && Objects.nonNull(tempMax)){
            this.temp = tempMin.getValue()+"-"+tempMax.getValue();
        }

        // Set independently of the pair check above, so a lone minimum or maximum is still
        // recorded.
        if(Objects.nonNull(tempMin)){
            this.tempMin = tempMin.getValue();
        }
        if(Objects.nonNull(tempMax)){
            this.tempMax = tempMax.getValue();
        }
        // precipitation
        SdsFeignItemDTO precip = sdsList.stream().filter(l -> WEATHER_PRECIP.equals(l.getCode())).findFirst().orElse(null);
        if(Objects.nonNull(precip)){
            // "2.5" becomes 2.5. A value that is not a number throws NumberFormatException, which
            // ends the method before pressure, humidity and wind are filled.
            this.precip = Double.valueOf(precip.getValue());
        }
        // pressure
        SdsFeignItemDTO pressure = sdsList.stream().filter(l -> WEATHER_PRESSURE.equals(l.getCode())).findFirst().orElse(null);
        if(Objects.nonNull(pressure)){
            // Copied as the raw string with no unit conversion, matching the String type of the
            // field.
            this.pressure = pressure.getValue();
        }
        // relative humidity
        SdsFeignItemDTO humidity = sdsList.stream().filter(l -> WEATHER_HUMIDITY.equals(l.getCode())).findFirst().orElse(null);
        if(Objects.nonNull(humidity)){
            this.humidity = humidity.getValue();
        }

        // The six wind fields follow the same pattern: first matching item, raw string copied, and
        // the field left untouched when the code is absent.
        SdsFeignItemDTO windDirDay = sdsList.stream().filter(l -> WEATHER_WINDDIRDAY.equals(l.getCode())).findFirst().orElse(null);
        if(Objects.nonNull(windDirDay)){
            this.windDirDay = windDirDay.getValue();
        }
        SdsFeignItemDTO windScaleDay = sdsList.stream().filter(l -> WEATHER_WINDSCALEDAY.equals(l.getCode())).findFirst().orElse(null);
        if(Objects.nonNull(windScaleDay)){
            this.windScaleDay = windScaleDay.getValue();
        }
        SdsFeignItemDTO windSpeedDay = sdsList.stream().filter(l -> WEATHER_WINDSPEEDDAY.equals(l.getCode())).findFirst().orElse(null);
        if(Objects.nonNull(windSpeedDay)){
            this.windSpeedDay = windSpeedDay.getValue();
        }

        // Night wind is read from its own codes, so a forecast may carry day values without night
        // values, or the reverse.
        SdsFeignItemDTO windDirNight = sdsList.stream().filter(l -> WEATHER_WINDDIRNIGHT.equals(l.getCode())).findFirst().orElse(null);
        if(Objects.nonNull(windDirNight)){
            this.windDirNight = windDirNight.getValue();
        }
        SdsFeignItemDTO windScaleNight = sdsList.stream().filter(l -> WEATHER_WINDSCALENIGHT.equals(l.getCode())).findFirst().orElse(null);
        if(Objects.nonNull(windScaleNight)){
            this.windScaleNight = windScaleNight.getValue();
        }
        SdsFeignItemDTO windSpeedNight = sdsList.stream().filter(l -> WEATHER_WINDSPEEDNIGHT.equals(l.getCode())).findFirst().orElse(null);
        if(Objects.nonNull(windSpeedNight)){
            this.windSpeedNight = windSpeedNight.getValue();
        }
    }
}
