package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import com.valdanix.tool.waterpipe.IWaterPipe;
import com.valdanix.tool.waterpipe.IWaterPoint;
import lombok.Data;

import java.util.List;

/**
 * 管网、点位数据
 */
@Data
public class GisAnalysisData {

    /**
     * 管网
     */
    private List<IWaterPipe> waterPipes;

    /**
     * 点位
     */
    private List<IWaterPoint> waterPoints;
}
