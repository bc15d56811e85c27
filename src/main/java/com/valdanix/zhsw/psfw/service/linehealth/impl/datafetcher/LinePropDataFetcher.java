/*
 * Turns a line's basic properties (age, depth, material, diameter, soil cover) from the
 * LineHealthNewDTO directly into single-value lists for scoring, with no lookups of its own.
 * getConstants supplies the code-to-label map for the two material items and defers every other
 * known item to the interface default.
 */
package com.valdanix.zhsw.psfw.service.linehealth.impl.datafetcher;

import com.valdanix.cloud.zhsw.jcss.dto.response.linehealth.LineHealthNewDTO;
import com.valdanix.cloud.zhsw.jcss.enums.basic.LineTextureEnum;
import com.valdanix.cloud.zhsw.jcss.enums.basic.WaterSupplyLineTextureEnum;
import com.valdanix.zhsw.psfw.enums.linehealth.LineHealthCategoryItemTypeEnum;
import com.valdanix.zhsw.psfw.enums.linehealth.LineHealthDataSourceEnum;
import com.valdanix.zhsw.psfw.service.linehealth.ILineHealthDataFetcher;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 设施-基础属性
 *
 */
@Service
public class LinePropDataFetcher implements ILineHealthDataFetcher {

    @Override
    public LineHealthDataSourceEnum getType() {
        return LineHealthDataSourceEnum.PIPE_PROP;
    }

    @Override
    public List<Object> getValue(LineHealthNewDTO lineHealthNewDTO, String item, String itemId) {
        LineHealthCategoryItemTypeEnum itemType = LineHealthCategoryItemTypeEnum.getByName(item);
        if (itemType == null) {
            return null;
        }

        switch (itemType) {
            case LINE_AGE:
                return Collections.singletonList(lineHealthNewDTO.getLineAge());
            case LINE_DEPTH:
                // Depth is the mean of start and end depth, so 1.2 and 1.8 give 1.5; if either is
                // missing the item gets null instead of a partial value.
                if (lineHealthNewDTO.getStartDeep() == null || lineHealthNewDTO.getEndDeep() == null) {
                    return null;
                }
                return Collections.singletonList((lineHealthNewDTO.getStartDeep() + lineHealthNewDTO.getEndDeep()) / 2.0);
            case LINE_MATERIALS:
                return Collections.singletonList(lineHealthNewDTO.getLineTexture());
            case LINE_DIAMETER:
                return Collections.singletonList(lineHealthNewDTO.getDs());
            case SOIL_COVER:
                return Collections.singletonList(lineHealthNewDTO.getSoilCover());
            case PROP_WATER_SUPPLY_LINE_MATERIALS:
                // Reads the same texture field as LINE_MATERIALS; only the constants map used to
                // label it differs.
                return Collections.singletonList(lineHealthNewDTO.getLineTexture());
            default:
                return null;
        }
    }

    @Override
    public Map<String, Object> getConstants(String item) {
        // Unknown item names give null.
        LineHealthCategoryItemTypeEnum itemType = LineHealthCategoryItemTypeEnum.getByName(item);
        if (itemType == null) {
            return null;
        }

        // Drainage materials are labelled through LineTextureEnum and water supply materials
        // through WaterSupplyLineTextureEnum.
        if (itemType == LineHealthCategoryItemTypeEnum.LINE_MATERIALS) {
            return LineTextureEnum.getLineTextureMap();
        }
        if (itemType == LineHealthCategoryItemTypeEnum.PROP_WATER_SUPPLY_LINE_MATERIALS) {
            return WaterSupplyLineTextureEnum.getLineTextureMap();
        }
        return ILineHealthDataFetcher.super.getConstants(item);
    }
}
