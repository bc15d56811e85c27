/*
 * Maps each facility kind to a numeric key, a display label and a type group, and offers static
 * lookups over the constants. Each lookup scans values() in declaration order and keeps no shared
 * state. getMap builds a key-to-label map, getNameByKey and getValueByKey turn a key into the
 * constant name or label, and getTypeCodes gathers lowercase constant names for one type group.
 */
package com.valdanix.zhsw.gcgl.enums.basic;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.zhsw.gcgl.enums.IBaseEnum;

import java.util.Map;
import java.util.Set;

public enum FacilityTypeEnum implements IBaseEnum {
    //基础设施
    LINE(1,"管线",0),
    POINT(2,"管点",0),
    RIVER(3,"河道",0),
    DISTRICT(4,"片区",0),
    ROAD(5,"道路",0),

    /**
     * Only this constant has type 1 and only GATE_STATION has type 2; keys 12 to 24 have type 3
     * and all others 0.
     */
    PUMP_STATION(6,"泵站",1),
    GATE_STATION(7,"闸站",2),
    OUTLET(8,"入河排口",0),
    SEWAGE_PLANT(9,"污水厂",0),
    WATERLOGGED_POINT(10,"易涝点",0),
    UNDERPASS_BRIDGE(11,"下穿桥",0),

    //监测设施
    RAIN_STATION(12, "雨量站",3),
    LED_BOARD(13,"LED板",3),
    MUNICIPAL_PIPE_WATER_QUALITY(14,"市政管网水质监测点",3),
    SEWAGE_PIPE_WATER_FLOW(15,"污水管网流量监测点",3),
    SEWAGE_MANHOLE_WATER_LEVEL(16,"污水窨井液位监测点",3),
    SEWAGE_MANHOLE_DDL(17,"污水窨井电导率监测点",3),
    SEWAGE_MANHOLE_LEVEL_DDL(18,"污水窨井液位电导率监测点",3),
    BIG_WATER_QUALITY_STATION(19,"工业园区大型水质站",3),
    SMALL_WATER_QUALITY_STATION(20,"工业园区小型水质站",3),
    RAINWATER_PIPE_WATER_FLOW(21,"雨水管网流量监测点",3),
    RAINWATER_MANHOLE_WATER_LEVEL(22,"雨水窨井液位监测点",3),
    RAINWATER_MANHOLE_DDL(23,"雨水窨井电导率监测点",3),
    RAINWATER_MANHOLE_LEVEL_DDL(24,"雨水窨井液位电导率监测点",3),


    WS_PRODUCT_LINE(25,"污水生产线",0),
    WS_PROCESS_UNIT(26,"污水工艺单元",0),
    WATER_SUPPLY_POINT(27,"供水管点",0),
    NETWORK_ACCESS_ENTERPRISE(28,"入网企业",0),
    WATER_SUPPLY_LINE(29,"供水管线",0),
    /**
     * Shares its label with key 10, so a label alone cannot tell the two apart; keys stay distinct
     * from 1 to 42.
     */
    WATERLOG(30, "易涝点",0),

    GS_PRODUCT_LINE(31,"供水生产线",0),
    GS_PROCESS_UNIT(32,"供水工艺单元",0),
    WATER_COMPANY(33,"水务公司",0),
    WATER_SUPPLY_PLANT(34,"供水厂",0),
    WATER_RESOURCE(35,"水源地",0),
    SEWERAGE_USER(36,"排水户",0),
    MANHOLE(37,"窨井",0),
    GS_PUMP_STATION(38,"供水加压泵站",0),
    RIVER_PUMP_STATION(39,"河道泵站",0),


    RAW_WATER_PUMP_STATION(40,"原水泵站",0),
    RAW_WATER_POINT(41,"原水管点",0),
    RAW_WATER_LINE(42,"原水管线",0);
    ;
    /**
     * key
     */
    private final Integer key;
    /**
     * value
     */
    private final String  value;

    /**
     * 设施类型 1-file,2-json,3-stcd,4-属性维护 其它待扩展
     */
    private final Integer  type;

    FacilityTypeEnum(Integer key, String value, Integer type) {
        this.key = key;
        this.value = value;
        this.type = type;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public int getKey() {
        return key;
    }

    public int getType() {
        return type;
    }

    /**
     * Builds a new HashMap on each call with one entry per constant, so a caller's changes never
     * reach later calls.
     */
    public static Map<Integer, String> getMap() {
        Map<Integer, String> map = Maps.newHashMap();
        for (FacilityTypeEnum value : FacilityTypeEnum.values()) {
            map.put(value.getKey(), value.getValue());
        }
        return map;
    }

    public static String getNameByKey(Integer key) {
        String name = null;
        for (FacilityTypeEnum value : FacilityTypeEnum.values()) {
            // The Integer argument is unboxed against the int key, so a null key throws
            // NullPointerException; an unknown key such as 43 leaves name null.
            if (value.getKey() == key) {
                name = value.name();
            }
        }
        return name;
    }

    public static String getValueByKey(Integer key) {
        String name = null;
        for (FacilityTypeEnum value : FacilityTypeEnum.values()) {
            if (value.getKey() == key) {
                name = value.getValue();
            }
        }
        return name;
    }

    public static Set<String> getTypeCodes(Integer type) {
        Set<String> list = Sets.newConcurrentHashSet();
        for (FacilityTypeEnum value : FacilityTypeEnum.values()) {
            // Unboxes type the same way, so null throws; type 1 yields {"pump_station"}, 3 yields
            // thirteen monitoring names, and 4 yields an empty set.
            if (value.getType() == type) {
                list.add(value.name().toLowerCase());
            }
        }
        return list;
    }
}
