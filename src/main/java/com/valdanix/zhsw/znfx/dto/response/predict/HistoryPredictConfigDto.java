/*
 * Describes a facility's history-based prediction setup, including monitor codes, the collection
 * frequency as text, the prediction interval and the history count; getCollectFrequencyEnum
 * resolves that text to FactorCollectFrequencyEnum.
 */
package com.valdanix.zhsw.znfx.dto.response.predict;

import com.valdanix.cloud.sdk.api.enums.zdjg.FactorCollectFrequencyEnum;
import lombok.Data;

import java.util.Locale;
import java.util.Set;

@Data
public class HistoryPredictConfigDto {
    private String id;

    private String tenantId;

    private String facilityId;

    private String facilityName;

    private String code;

    private Set<String> monitorCodes;

    private String collectFrequency;

    /**
     * 预测间隔
     */
    private int predictPeriod;

    /**
     * 历史数据个数
     */
    private int historyNum;

    /**
     * Tries a lowercase key lookup first and then the uppercase enum name, returning null if both
     * fail; a null collectFrequency throws NullPointerException at toLowerCase.
     */
    public FactorCollectFrequencyEnum getCollectFrequencyEnum() {
        FactorCollectFrequencyEnum frequencyEnum = FactorCollectFrequencyEnum.getByKey(collectFrequency.toLowerCase(Locale.ROOT));
        if (frequencyEnum != null) {
            return frequencyEnum;
        }
        // 按key匹配不到时按枚举名匹配
        try {
            // valueOf throws IllegalArgumentException for unknown names; the empty catch leaves
            // frequencyEnum null.
            frequencyEnum =  FactorCollectFrequencyEnum.valueOf(collectFrequency.toUpperCase(Locale.ROOT));
        } catch (Exception e) {
        }
        return frequencyEnum;
    }
}
