/*
 * Lists four flaw levels, each with a label like "1级", a Chinese ordinal name, an integer key from
 * 1 to 4 and a repair proposal, and offers lookups between key, label and proposal.
 */
package com.valdanix.zhsw.psfw.enums.cctv;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;

import org.apache.commons.compress.utils.Lists;

/**
 * @Description: 缺陷等级
 */

@Getter
public enum CctvFlawThinLevelEnum {

    ONE("1级", "一级", 1, "暂时无需修复"),
    TWO("2级", "二级", 2, "暂时无需修复"),
    THREE("3级", "三级", 3, "需要一般修复"),
    FOUR("4级", "四级", 4, "需要紧急修复");

    CctvFlawThinLevelEnum(String level, String name, Integer key, String proposal) {
        this.level = level;
        this.name = name;
        this.key = key;
        this.proposal = proposal;
    }

    private final String level;
    private final String name;
    private final Integer key;
    private final String proposal;


    /**
     * Labels come out in declaration order: "1级", "2级", "3级", "4级".
     */
    public static List<String> getLevelList() {
        List<String> levelList = Lists.newArrayList();
        for (CctvFlawThinLevelEnum cctvFlawThinLevelEnum : CctvFlawThinLevelEnum.values()) {
            levelList.add(cctvFlawThinLevelEnum.getLevel());
        }
        return levelList;
    }

    /**
     * Integer.equals is used, so a null or out-of-range key returns null instead of failing; 3
     * returns "3级".
     */
    public static String getLevelByKey(Integer key) {
        for (CctvFlawThinLevelEnum cctvFlawThinLevelEnum : CctvFlawThinLevelEnum.values()) {
            if (cctvFlawThinLevelEnum.getKey().equals(key)) {
                return cctvFlawThinLevelEnum.getLevel();
            }
        }
        return null;
    }

    /**
     * Exact, case-sensitive label match: "4级" gives 4, and an unknown or null label gives null.
     */
    public static Integer getKeyByLevel(String level) {
        for (CctvFlawThinLevelEnum cctvFlawThinLevelEnum : CctvFlawThinLevelEnum.values()) {
            if (cctvFlawThinLevelEnum.getLevel().equals(level)) {
                return cctvFlawThinLevelEnum.getKey();
            }
        }
        return null;
    }

    /**
     * ONE and TWO share the proposal "暂时无需修复", so the result alone cannot tell those two levels
     * apart.
     */
    public static String getProposalByLevel(String level) {
        for (CctvFlawThinLevelEnum cctvFlawThinLevelEnum : CctvFlawThinLevelEnum.values()) {
            if (cctvFlawThinLevelEnum.getLevel().equals(level)) {
                return cctvFlawThinLevelEnum.getProposal();
            }
        }
        return null;
    }

    /**
     * Map keys are the integer keys as strings, so the map holds "1" to "1级" through "4" to "4级";
     * as a HashMap, its iteration order does not follow declaration order.
     */
    public static Map<String, Object> getLevelMap() {
        Map<String, Object> objectObjectHashMap = new HashMap<>(4);
        for (CctvFlawThinLevelEnum cctvFlawThinLevelEnum : CctvFlawThinLevelEnum.values()) {
            objectObjectHashMap.put(cctvFlawThinLevelEnum.getKey().toString(), cctvFlawThinLevelEnum.getLevel());
        }
        return objectObjectHashMap;
    }
}
