/*
 * Supplies the line-explosion data source straight from fields already on the line DTO, without
 * any lookup or cache. For the materials item it gives the line texture, and for the
 * explosion-distance item it gives the full threshold value. `getConstants` adds the texture map
 * only for the materials item and otherwise falls back to the interface default.
 */
package com.valdanix.zhsw.psfw.service.linehealth.impl.datafetcher;

import com.valdanix.cloud.zhsw.jcss.dto.response.linehealth.LineHealthNewDTO;
import com.valdanix.cloud.zhsw.jcss.enums.basic.WaterSupplyLineTextureEnum;
import com.valdanix.zhsw.psfw.enums.linehealth.LineHealthCategoryItemTypeEnum;
import com.valdanix.zhsw.psfw.enums.linehealth.LineHealthDataSourceEnum;
import com.valdanix.zhsw.psfw.service.linehealth.ILineHealthDataFetcher;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 爆管
 *
 */
@Service
public class LineExplosionFetcher implements ILineHealthDataFetcher {

    @Override
    public LineHealthDataSourceEnum getType() {
        return LineHealthDataSourceEnum.LINE_EXPLOSION;
    }

    @Override
    public List<Object> getValue(LineHealthNewDTO lineHealthNewDTO, String item, String itemId) {
        LineHealthCategoryItemTypeEnum itemType = LineHealthCategoryItemTypeEnum.getByName(item);
        if (itemType == null) {
            return null;
        }
        // Only two item types produce a value here. Any other recognised item returns null, just
        // as an unrecognised name does.
        switch (itemType) {
            // 材质
            case WATER_SUPPLY_LINE_MATERIALS:
                return Collections.singletonList(lineHealthNewDTO.getLineTexture());
            case LINE_EXPLOSION_DISTANCE:
                return Collections.singletonList(lineHealthNewDTO.getFullThresholdValue());
            default:
                return null;
        }
    }

    @Override
    public Map<String, Object> getConstants(String item) {
        LineHealthCategoryItemTypeEnum itemType = LineHealthCategoryItemTypeEnum.getByName(item);
        if (itemType == null) {
            return null;
        }
        // Only the materials item maps codes to texture labels. The distance item uses the
        // interface's default constants.
        if (itemType == LineHealthCategoryItemTypeEnum.WATER_SUPPLY_LINE_MATERIALS) {
            return WaterSupplyLineTextureEnum.getLineTextureMap();
        }
        return ILineHealthDataFetcher.super.getConstants(item);
    }

}
