/*
 * Holds one prediction model's settings: which factor codes it predicts, how often data is
 * collected, how far ahead it predicts, how much history it uses, and the alarm settings linked to
 * it. The frequency is stored as free text, and getCollectFrequencyEnum turns it into an enum when
 * it is read. Lombok generates equals, hashCode and toString over all nine fields, including the
 * alarm list.
 */
package com.valdanix.zhsw.znfx.dto.response.predict;

import com.valdanix.cloud.sdk.api.enums.zdjg.FactorCollectFrequencyEnum;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.util.List;
import java.util.Locale;
import java.util.Set;

@EqualsAndHashCode
@ToString
public class PredictConfigDto {

    // 模型ID
    private String id;

    // 租户ID
    private String tenantId;

    // 模型CODE
    private String predictCode;

    // 模型NAME
    private String name;

    // 监测频率
    private String collectFrequency;

    // 预测因子列表
    private Set<String> monitorCodes;

    // 预测周期
    private int predictPeriod;

    // 使用多长时间的历史数据作为预测基础
    private int historyNum;

    // 模型关联报警
    private List<PredictAlarmConfigDto> alarmConfigDtos;

    /**
     * Returns null when no match is found. collectFrequency must not be null, because toLowerCase
     * runs before the try block and would throw. Both case conversions use Locale.ROOT, so the
     * text matched does not depend on the JVM's default locale.
     */
    public FactorCollectFrequencyEnum getCollectFrequencyEnum(){
        // The first attempt matches the lower-cased text against the enum's keys through getByKey.
        FactorCollectFrequencyEnum frequencyEnum = FactorCollectFrequencyEnum.getByKey(collectFrequency.toLowerCase(Locale.ROOT));
        if (frequencyEnum != null) return frequencyEnum;
        // The fallback matches the upper-cased text against constant names. valueOf throws
        // IllegalArgumentException when no constant matches, and that exception is caught and
        // ignored, so frequencyEnum stays null.
        try {
            frequencyEnum = FactorCollectFrequencyEnum.valueOf(collectFrequency.toUpperCase(Locale.ROOT));
        } catch (Exception e) {
        }
        return frequencyEnum;
    }

    public String getId() {
        return this.id;
    }

    public String getTenantId() {
        return this.tenantId;
    }

    public String getPredictCode() {
        return this.predictCode;
    }

    public String getName() {
        return this.name;
    }

    public String getCollectFrequency() {
        return this.collectFrequency;
    }

    public Set<String> getMonitorCodes() {
        return this.monitorCodes;
    }

    public int getPredictPeriod() {
        return this.predictPeriod;
    }

    public int getHistoryNum() {
        return this.historyNum;
    }

    public List<PredictAlarmConfigDto> getAlarmConfigDtos() {
        return this.alarmConfigDtos;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setPredictCode(String predictCode) {
        this.predictCode = predictCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCollectFrequency(String collectFrequency) {
        this.collectFrequency = collectFrequency;
    }

    public void setMonitorCodes(Set<String> monitorCodes) {
        this.monitorCodes = monitorCodes;
    }

    public void setPredictPeriod(int predictPeriod) {
        this.predictPeriod = predictPeriod;
    }

    public void setHistoryNum(int historyNum) {
        this.historyNum = historyNum;
    }

    public void setAlarmConfigDtos(List<PredictAlarmConfigDto> alarmConfigDtos) {
        this.alarmConfigDtos = alarmConfigDtos;
    }
}
