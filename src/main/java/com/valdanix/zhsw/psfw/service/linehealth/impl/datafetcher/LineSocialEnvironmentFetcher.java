/*
 * Registers the social environment source but supplies no values: getValue returns null for every
 * line and item, so scoring gets nothing from it. getConstants gives null for unknown item names
 * and the interface default for known ones.
 */
package com.valdanix.zhsw.psfw.service.linehealth.impl.datafetcher;

import com.valdanix.cloud.zhsw.jcss.dto.response.linehealth.LineHealthNewDTO;
import com.valdanix.zhsw.psfw.enums.linehealth.LineHealthCategoryItemTypeEnum;
import com.valdanix.zhsw.psfw.enums.linehealth.LineHealthDataSourceEnum;
import com.valdanix.zhsw.psfw.service.linehealth.ILineHealthDataFetcher;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 设施-社会环境
 *
 */
@Service
public class LineSocialEnvironmentFetcher implements ILineHealthDataFetcher {

    @Override
    public LineHealthDataSourceEnum getType() {
        return LineHealthDataSourceEnum.SOCIETY_ENV;
    }

    @Override
    public List<Object> getValue(LineHealthNewDTO lineHealthNewDTO, String item, String itemId) {
        return null;
    }

    @Override
    public Map<String, Object> getConstants(String item) {
        LineHealthCategoryItemTypeEnum itemType = LineHealthCategoryItemTypeEnum.getByName(item);
        if (itemType == null) {
            return null;
        }
        return ILineHealthDataFetcher.super.getConstants(item);
    }
}
