package com.valdanix.zhsw.device.domain.device;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.zhsw.device.domain.AbstractBaseModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 设备上报
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("zhsw_device_source")
public class DeviceSource extends AbstractBaseModel {

	/**
	 * 设备编号
	 */
	@TableField(value = "device_code")
	private String deviceCode;

	/**
	 * 是否为物联网设备 0-否;1-是
	 */
	@TableField(value = "is_ioT")
	private Integer isIoT;

	/**
	 * 物联网平台 设备编号
	 */
	@TableField(value = "ioT_code")
	private String ioTCode;

	/**
	 * 设备上报地址
	 */
	@TableField(value = "remark")
	private String remark;
}
