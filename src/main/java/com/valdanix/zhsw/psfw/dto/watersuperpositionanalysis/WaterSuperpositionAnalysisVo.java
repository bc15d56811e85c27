/*
 * A data object carrying one record of water superposition analysis figures as strings, with a
 * nested list of the same type for per-date comparison and a static map from field keys to Chinese
 * column headers.
 */
package com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis;

import com.google.common.collect.Maps;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;
import java.util.Map;

@ApiModel(value = "水叠加分析",description = "水叠加分析")
@Data
public class WaterSuperpositionAnalysisVo extends AbstractBaseTenantDTO<Object> {

    @Schema(description = "时间")
    private String recordDate;


    @Schema(description = "时间")
    private String time;

    @Schema(description = "区域水量：当日进水表累计流量之和-出水表的累计流量之和")
    private String districtValue;

    @Schema(description = "区域水量-昨天")
    private String districtValueYesterday;

    @Schema(description = "区域水量-前天")
    private String districtValueBeforeYesterday;

    @Schema(description = "大用户水量")
    private String largeConsumerValue;

    @Schema(description = "大用户水量-收费水量")
    private String largeConsumerChargeWater;

    @Schema(description = "大用户水量-非收费水量")
    private String largeConsumerNoChargeWater;

    /**
     * The descriptions define the derived values, for example district 500 minus large consumer
     * 120 gives 380 other use, and 380/500*100 gives 76 other share.
     */
    @Schema(description = "其余用量:区域水量-大用户水量")
    private String otherValue;

    @Schema(description = "其余用量-减收费:区域水量-（大用户水量:收费水量）")
    private String otherChargeValue;

    @Schema(description = "其余用量-减非收费:区域水量-（大用户水量:非收费水量）")
    private String otherNoChargeValue;

    @Schema(description = "其余占比:（其余用量/区域水量）*100%")
    private String otherValuePer;


    /**
     * Holds one entry per compared date, each of this same type.
     */
    @Schema(description = "叠加日期分析")
    private List<WaterSuperpositionAnalysisVo> analysisVoList ;

    @Schema(description = "站点id(基础设施id)")
    private String facilityId;

    @Schema(description = "站点(基础设施)")
    private String facilityName;



    /**
     * One map shared by every instance; its keys match field names, but the facility, recordDate
     * and time fields have no entry.
     */
    public static Map<String,String> colNameMap = Maps.newHashMap();
    static {
        // "row" is not a field here and stands for the time column.
        colNameMap.put("row","时间");
        colNameMap.put("districtValue","区域水量");
        colNameMap.put("districtValueYesterday","区域水量昨日");
        colNameMap.put("districtValueBeforeYesterday","区域水量前日");
        colNameMap.put("largeConsumerValue","大用户水量");
        colNameMap.put("largeConsumerChargeWater","收费水量");
        colNameMap.put("largeConsumerNoChargeWater","非收费水量");
        colNameMap.put("otherValue","其余用量");
        colNameMap.put("otherChargeValue","其余用量-减收费");
        colNameMap.put("otherNoChargeValue","其余用量-减非收费");
        colNameMap.put("otherValuePer","其余占比");
    }

}
