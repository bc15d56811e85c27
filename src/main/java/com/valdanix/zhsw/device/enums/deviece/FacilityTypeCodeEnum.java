/*
 * Catalogues the facility kinds the device module knows about, each with an integer key, a
 * lowercase string code, a category type and a Chinese display name. The static helpers translate
 * between these columns by scanning values() linearly on each call and caching nothing. A lookup
 * that finds nothing returns null. A lookup that matches several constants returns the last one in
 * declaration order, because the loops never break.
 */
package com.valdanix.zhsw.device.enums.deviece;

import com.google.common.collect.Maps;
import com.valdanix.zhsw.third.enums.IBaseEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 设施枚举
 */
public enum FacilityTypeCodeEnum implements IBaseEnum{

    LINE(1,"line",0,"管线"),
    POINT(2,"point",0,"管点"),
    RIVER(3,"river",0,"河道"),
    DISTRICT(4,"district",0,"片区"),
    ROAD(5,"road",0,"道路"),
    PUMP_STATION(6,"pump_station",1,"泵站"),
    GATE_STATION(7,"gate_station",2,"闸站"),
    OUTLET(8,"outlet",0,"入河排口"),
    SEWAGE_PLANT(9,"sewage_plant",0,"污水厂"),
    WATERLOGGED_POINT(10,"waterlogged_point",0,"易涝点"),
    UNDERPASS_BRIDGE(11,"underpass_bridge",0,"下穿桥"),
    RAIN_STATION(12,"rain_station",3,"雨量站"),
    LED_BOARD(13,"led_board",0,"LED屏"),

    MUNICIPAL_PIPE_WATER_QUALITY(14,"municipal_pipe_water_quality",3,"市政管网水质监测点"),
    SEWAGE_PIPE_WATER_FLOW(15,"sewage_pipe_water_flow",3,"污水管网流量监测点"),
    SEWAGE_MANHOLE_WATER_LEVEL(16,"sewage_manhole_water_level",3,"污水窨井液位监测点"),
    SEWAGE_MANHOLE_DDL(17,"sewage_manhole_ddl",3,"污水窨井电导率监测点"),
    SEWAGE_MANHOLE_LEVEL_DDL(18,"sewage_manhole_level_ddl",3,"污水窨井液位电导率监测点"),
    BIG_WATER_QUALITY_STATION(19,"big_water_quality_station",3,"工业园区大型水质站"),
    SMALL_WATER_QUALITY_STATION(20,"small_water_quality_station",3,"工业园区小型水质站"),
    RAINWATER_PIPE_WATER_FLOW(21,"rainwater_pipe_water_flow",3,"雨水管网流量监测点"),
    RAINWATER_MANHOLE_WATER_LEVEL(22,"rainwater_manhole_water_level",3,"雨水窨井液位监测点"),
    RAINWATER_MANHOLE_DDL(23,"rainwater_manhole_ddl",3,"雨水窨井电导率监测点"),
    RAINWATER_MANHOLE_LEVEL_DDL(24,"rainwater_manhole_level_ddl",3,"雨水窨井液位电导率监测点"),

    WS_PRODUCT_LINE(25,"ws_product_line",0,"污水生产线"),
    WS_PROCESS_UNIT(26,"ws_process_unit",0,"污水工艺单元"),
    WATER_SUPPLY_POINT(27,"water_supply_point",0,"供水管点"),
    NETWORK_ACCESS_ENTERPRISE(28,"network_access_enterprise",0,"入网企业"),
    WATER_SUPPLY_LINE(29,"water_supply_line",0,"供水管线"),
    GS_PRODUCT_LINE(31,"gs_product_line",0,"供水生产线"),
    GS_PROCESS_UNIT(32,"gs_process_unit",0,"供水工艺单元"),
    WATER_COMPANY(33,"water_company",0,"水务公司"),
    WATER_SUPPLY_PLANT(34,"water_supply_plant",0,"供水厂"),
    WATER_RESOURCE(35,"water_resource",0,"水源地"),
    SEWERAGE_USER(36,"sewerage_user",0,"排水户"),
    MANHOLE(37,"manhole",0,"窨井"),
    GS_PUMP_STATION(38,"gs_pump_station",0,"供水加压泵站"),
    RIVER_PUMP_STATION(39,"river_pump_station",0,"河道泵站"),
    RAW_WATER_PUMP_STATION(40,"raw_water_pump_station",0,"原水泵站"),
    RAW_WATER_POINT(41,"raw_water_point",0,"原水管点"),
    RAW_WATER_LINE(42,"raw_water_line",0,"原水管线"),
    POINT_SOURCE(43,"point_source",0, "农村点源"),
    /**
     * PUMP and BUSSINESS share key 44, so key-based lookups and getMap resolve 44 to BUSSINESS,
     * the later constant, and never to PUMP.
     */
    PUMP(44,"pump",0,"二供泵站"),
    BUSSINESS(44,"bussiness",0,"营业所")
    ;

    /**
     * Key is the numeric code used by the key-based lookups, and value is the lowercase string
     * code that getMap and the value-based lookups work with.
     */
    private final Integer key;
    private final String value;

    /**
     * 0为管网设施 1为泵站 2为闸站 3为传感器
     */
    private final Integer type;

    private final String name;


    FacilityTypeCodeEnum(Integer key, String value,Integer type,String name) {
        this.key = key;
        this.value = value;
        this.type = type;
        this.name = name;
    }


    @Override
    public String getValue() {
        return value;
    }

    @Override
    public int getKey() {
        return key;
    }


    /**
     * Unboxes the stored category, which is one of the four codes listed in the field comment.
     */
    public int getType() {
        return type;
    }


    public String getName() {
        return name;
    }

    /**
     * Builds a new mutable HashMap of key to string code on every call. Because put overwrites,
     * the shared key 44 ends up mapped to "bussiness".
     */
    public static Map<Integer, String> getMap() {
        Map<Integer, String> map = Maps.newHashMap();
        for (FacilityTypeCodeEnum value : FacilityTypeCodeEnum.values()) {
            map.put(value.getKey(),value.getValue());
        }
        return map;
    }

    /**
     * Returns the Chinese display name for a key. For example, key 6 gives "泵站", and an unknown
     * key gives null.
     */
    public static String getNameByKey(Integer key) {
        String name = null;
        for (FacilityTypeCodeEnum value : FacilityTypeCodeEnum.values()) {
            // The Integer argument is unboxed for this int comparison, so a null key throws
            // NullPointerException instead of returning null.
            if(value.getKey() == key){
                name = value.getName();
            }
        }
        return name;
    }

    /**
     * Returns the string code for a key, e.g. 7 gives "gate_station". Like getNameByKey, it takes
     * the last match and throws on a null key.
     */
    public static String getValueByKey(Integer key) {
        String name = null;
        for (FacilityTypeCodeEnum value : FacilityTypeCodeEnum.values()) {
            if(value.getKey() == key){
                name = value.getValue();
            }
        }
        return name;
    }

    /**
     * Matches the Chinese display name exactly and returns the string code, e.g. "闸站" gives
     * "gate_station". A null name matches nothing and yields null.
     */
    public static String getValueByName(String name) {
        String enumName = null;
        for (FacilityTypeCodeEnum value : FacilityTypeCodeEnum.values()) {
            if(value.getName().equals(name)){
                enumName = value.getValue();
            }
        }
        return enumName;
    }

    /**
     * Reverse of getValueByKey: "rain_station" gives 12, and an unknown or null code gives null.
     */
    public static Integer getKeyByValue(String values) {
        Integer name = null;
        for (FacilityTypeCodeEnum value : FacilityTypeCodeEnum.values()) {
            if(value.getValue().equals(values)){
                name = value.getKey();
            }
        }
        return name;
    }

    /**
     * Collects the constants of one category in declaration order. getEnums(1) returns only
     * PUMP_STATION, getEnums(3) returns RAIN_STATION plus keys 14 to 24, and a null type throws on
     * unboxing.
     */
    public static List<FacilityTypeCodeEnum> getEnums(Integer type){
        List<FacilityTypeCodeEnum> list = new ArrayList<>();

        for (FacilityTypeCodeEnum value : FacilityTypeCodeEnum.values()) {
            if(value.getType()==type){
                list.add(value);
            }
        }
        return list;
    }
}
