/*
 * Holds the parameters of one data-analysis request: a time window, the monitor codes and facility
 * type codes to cover, which statistics to compute, run lengths in days, a threshold percentage
 * and a weather filter.
 */
package com.valdanix.zhsw.znfx.dto;

import com.valdanix.zhsw.znfx.enums.DataAnalysisStatisticTypeEnum;
import com.valdanix.zhsw.znfx.enums.WeatherTypeEnum;

import io.swagger.annotations.ApiModel;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Set;

@ApiModel(description = "数据分析dto")
@Data
public class DataAnalysisDTO {

	@Schema(description = "开始时间")
	private LocalDateTime startTime;
	@Schema(description = "结束时间")
	private LocalDateTime endTime;
	@Schema(description = "监测编码，需要统计的所有")
	private List<String> monitorCodes;
	@Schema(description = "统计类型集合")
	private Set<DataAnalysisStatisticTypeEnum> statisticTypeSet;
	/**
	 * Being a Set, repeated day counts are kept only once.
	 */
	@Schema(description = "连续n天，集合")
	private Set<Integer> continuousDaySet;
	@Schema(description = "阈值百分比")
	private Double thresholdRadio;
	@Schema(description = "天气类型，晴天 ")
	private WeatherTypeEnum weatherTypeEnum;
	@Schema(description = "设施类型编码枚举")
	private List<String> facilityTypeCodes;

}
