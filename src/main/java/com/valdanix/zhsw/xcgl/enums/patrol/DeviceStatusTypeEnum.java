/*
 * Describes detailed device states, each with a key, a short type label, an in-progress label, a
 * business id and a one-bit mask running from BF at bit 5 (32) down to BY at bit 0 (1). Each
 * lookup scans values() in declaration order and returns the first match, translating between key,
 * business id, labels and mask. A lookup returns null when nothing matches.
 */
package com.valdanix.zhsw.xcgl.enums.patrol;

import com.valdanix.zhsw.xcgl.enums.IBaseEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 设备详细状态枚举
 *  每个bit位
 *  0 - 正常 1 - 异常
 */
public enum DeviceStatusTypeEnum implements IBaseEnum {
	BF(1, "报废","已报废",4, 1<<5),
	JG(2, "技改","技改中",1, 1<<4),
	GX(3, "更新","更新中",2, 1<<3),
	DB(4, "调拨","调拨中",3, 1<<2),
	WX(5, "维修","维修中",5, 1<<1),
	BY(6, "保养","保养中",6, 1<<0);

	private final Integer key;

	private final String value;

	private final String type;

	private final Integer businessId;

	/**
	 * Single-bit mask read by getKeyByStatus; the six masks do not overlap, so one status word can
	 * carry several states at once.
	 */
	private final Integer shift;

	DeviceStatusTypeEnum(Integer key, String type, String value, Integer businessId, Integer shift) {
		this.key = key;
		this.type = type;
		this.value = value;
		this.businessId = businessId;
		this.shift = shift;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public int getKey() {
		return key;
	}

	public int getBusinessId() {
		return businessId;
	}

	public String getType() {
		return type;
	}

	public Integer getShift() {
		return shift;
	}

	/**
	 * Returns the in-progress label, not the enum name; for example, key 5 gives 维修中. key is
	 * unboxed for ==, so null throws NullPointerException.
	 */
	public static String getNameByKey(Integer key){
		String result = null;

		DeviceStatusTypeEnum[] enums = DeviceStatusTypeEnum.values();
		for (DeviceStatusTypeEnum e : enums){
			if(e.getKey() == key){
				result = e.getValue();
				break;
			}
		}

		return result;
	}

	/**
	 * Returns the short type label, for example key 4 gives 调拨; a null key also throws here.
	 */
	public static String getTypeByKey(Integer key){
		String result = null;

		DeviceStatusTypeEnum[] enums = DeviceStatusTypeEnum.values();
		for (DeviceStatusTypeEnum e : enums){
			if(e.getKey() == key){
				result = e.getType();
				break;
			}
		}

		return result;
	}

	public static Integer getShiftByKey(Integer key){
		Integer result = null;

		DeviceStatusTypeEnum[] enums = DeviceStatusTypeEnum.values();
		for (DeviceStatusTypeEnum e : enums){
			if(e.getKey() == key){
				result = e.getShift();
				break;
			}
		}

		return result;
	}

	/**
	 * Business ids do not follow the key order: business id 1 gives JG's key 2. A null id throws
	 * NullPointerException on unboxing.
	 */
	public static Integer getKeyByBusinessId(Integer businessId){

		Integer result = null;

		DeviceStatusTypeEnum[] enums = DeviceStatusTypeEnum.values();
		for(DeviceStatusTypeEnum e : enums){
			if(e.getBusinessId() == businessId){
				result = e.getKey();
				break;
			}
		}

		return result;
	}

	/**
	 * Returns the key of the first state whose bit is set, checked in declaration order from bit 5
	 * down. For status 6 (bits 2 and 1), BF, JG and GX fail and DB yields key 4, while status 0
	 * yields null.
	 */
	public static Integer getKeyByStatus(Integer status){
		Integer result = null;
		DeviceStatusTypeEnum[] enums = DeviceStatusTypeEnum.values();
		for(DeviceStatusTypeEnum e : enums){
			if(( e.getShift() & status) == e.getShift()){
				result = e.getKey();
				break;
			}
		}
		return result;
	}

	/**
	 * Wraps the constants in a new ArrayList on each call, so callers can add or remove entries
	 * without affecting one another.
	 */
	public static List<DeviceStatusTypeEnum> getEnums(){
		return new ArrayList<>(Arrays.asList(DeviceStatusTypeEnum.values()));
	}
}
