/*
 * Returns the value of the DeviceTypeEnum constant whose name equals the argument, ignoring case;
 * null or unmatched input gives an empty string.
 */
package com.valdanix.zhsw.znfx.util;

import com.valdanix.cloud.zhsw.jcss.enums.basic.DeviceTypeEnum;

public class DeviceTypeEnumUtil {

	
	 public static String getDeviceNameByDeviceTypeCode(String deviceName){
		 String name="";
		for(DeviceTypeEnum one:DeviceTypeEnum.values()){
			if(one.name().equalsIgnoreCase(deviceName)){
				name=one.getValue();
				break;
			}
		}
		return name;
	 }
}
