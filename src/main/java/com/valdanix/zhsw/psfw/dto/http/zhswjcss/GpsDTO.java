package com.valdanix.zhsw.psfw.dto.http.zhswjcss;

import lombok.Data;

/**
 * 经纬度类
 */
@Data
public class GpsDTO {

	/**
	 * 经度
	 */
	private Double lon;

	/**
	 * 纬度
	 */
	private Double lat;
}
