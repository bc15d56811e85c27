/*
 * Contract for a GIS analysis producing a result R from a pipeline topology, a typed request and a
 * type configuration. An implementation that does not override analysis throws
 * UnsupportedOperationException naming its type; the version defaults to V1 and the config detail
 * class to null.
 */
package com.valdanix.zhsw.znfx.api;

import com.valdanix.tool.waterpipe.IWaterPipelineTopology;
import com.valdanix.zhsw.znfx.dto.GisAnalysisTypeConfigDto;
import com.valdanix.zhsw.znfx.enums.GisAnalysisEnum;
import com.valdanix.zhsw.znfx.enums.GisAnalysisVersionEnum;

public interface IGisAnalysis<R, T> {

    /**
     * 同步分析接口
     */
    default R analysis(IWaterPipelineTopology topology, GisAnalysisParam<T> param,
                       GisAnalysisTypeConfigDto typeConfig) {
        throw new UnsupportedOperationException("后台不支持该分析操作：" + getType().name());
    }

    GisAnalysisEnum getType();

    default GisAnalysisVersionEnum getVersion() {
        return GisAnalysisVersionEnum.V1;
    }

    default Class<? extends IGisAnalysisTypeConfigDetail> getConfigDetailClass() {
        return null;
    }
}
