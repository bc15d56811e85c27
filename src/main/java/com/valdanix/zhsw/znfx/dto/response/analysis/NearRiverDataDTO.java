/*
 * Response record for a river near an analysed target, naming both the river and its reach by
 * facility id, with straight-line distance in metres and a linked water-level device.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class NearRiverDataDTO
{
	@Schema(description = "河道id，对应河道的facilityId")
	private String riverId;
	@Schema(description = "河道名称")
	private String riverName;
	@Schema(description = "河段id，对于河段的facilityId")
	private String reachId;
	@Schema(description = "河段名称")
	private String reachName;
	@Schema(description = "直线距离，单位m")
	private Double distance;
	@Schema(description = "关联水位设备id")
	private String relationWaterLevelDeviceId;
}
