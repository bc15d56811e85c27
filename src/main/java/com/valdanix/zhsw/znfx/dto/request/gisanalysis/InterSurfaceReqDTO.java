/*
 * Defines a cross-section analysis request: a section line between two longitude/latitude points,
 * plus pipe details.
 */
package com.valdanix.zhsw.znfx.dto.request.gisanalysis;

import com.valdanix.zhsw.znfx.dto.response.gisanalysis.InterSurfaceLineDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import javax.validation.Valid;

import lombok.Data;

@Data
@Schema(description = "横截面分析")
public class InterSurfaceReqDTO {
	@Schema(description = "截面起点经度")
	private Double startX;
	@Schema(description = "截面起点纬度")
	private Double startY;
	@Schema(description = "截面终点经度")
	private Double endX;
	@Schema(description = "截面终点纬度")
	private Double endY;
	@Schema(description = "管道信息")
	@Valid
	private List<InterSurfaceLineDTO> interSurfaceLines;

}
