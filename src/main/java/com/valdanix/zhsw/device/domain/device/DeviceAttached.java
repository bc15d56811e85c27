package com.valdanix.zhsw.device.domain.device;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.valdanix.zhsw.device.domain.AbstractBaseModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 主设备配属的设备
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("zhsw_device_attached")
public class DeviceAttached extends AbstractBaseModel {

	/**
	 * 主设备id
	 */
	@TableField(value = "master_device_id")
	private String masterDeviceId;

	/**
	 * 配属设备编号
	 */
	@TableField(value = "attached_code")
	private String attachedCode;

	/**
	 * 型号
	 */
	@TableField(value = "model")
	private String model;

	/**
	 * 参数
	 */
	@TableField(value = "parameter")
	private String parameter;

}
