/*
 * Lists sixteen flaw codes, each with a thin type (2 for the first ten, 1 for the last six), a
 * labelled name such as "(AJ)支管暗接" and a two-letter simple name. Lookups go by the labelled name
 * or by the simple name. getThinTypeNameByName turns a code's thin type into a label through
 * CctvFlawThinTypeEnum, whose keys 1 and 2 match the thin types used here.
 */
package com.valdanix.zhsw.psfw.enums.cctv;

import com.valdanix.zhsw.psfw.enums.IBaseEnum;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.Getter;

/**
 * @Description: 缺陷代码
 */
@Getter
public enum CctvFlawThinCodeEnum {

    AJ(2, "(AJ)支管暗接", "AJ"),
    BX(2, "(BX)变形", "BX"),
    CK(2, "(CK)错口", "CK"),
    CR(2, "(CR)异物穿入", "CR"),
    FS(2, "(FS)腐蚀", "FS"),
    PL(2, "(PL)破裂", "PL"),
    QF(2, "(QF)起伏", "QF"),
    SL(2, "(SL)渗漏", "SL"),
    TJ(2, "(TJ)脱节", "TJ"),
    TL(2, "(TL)接口材料脱落", "TL"),

    CJ(1, "(CJ)沉积", "CJ"),
    CQ(1, "(CQ)残墙、坝根", "CQ"),
    FZ(1, "(FZ)浮渣", "FZ"),
    JG(1, "(JG)结垢", "JG"),
    SG(1, "(SG)树根", "SG"),
    ZW(1, "(ZW)障碍物", "ZW"),
    ;

    /**
     * type 1功能性缺陷 2结构性缺陷
     */
    private final Integer thinType;
    private final String name;
    private final String simpleName;

    CctvFlawThinCodeEnum(Integer thinType, String name, String simpleName) {
        this.thinType = thinType;
        this.name = name;
        this.simpleName = simpleName;
    }

    /**
     * Matches the full labelled name exactly and case-sensitively, so "(CJ)沉积" finds CJ, while
     * "CJ" alone finds nothing and null is returned.
     */
    public static CctvFlawThinCodeEnum getByName(String name) {
        for (CctvFlawThinCodeEnum cctvFlawThinCodeEnum : CctvFlawThinCodeEnum.values()) {
            final String simpleName = cctvFlawThinCodeEnum.getName();
            if (simpleName.equals(name)) {
                return cctvFlawThinCodeEnum;
            }
        }
        return null;
    }

    /**
     * Exact match on the two-letter code, so "PL" returns PL and an unknown code returns null.
     */
    public static CctvFlawThinCodeEnum getBySimpleName(String simpleName) {
        for (CctvFlawThinCodeEnum cctvFlawThinCodeEnum : CctvFlawThinCodeEnum.values()) {
            final String simpleName1 = cctvFlawThinCodeEnum.getSimpleName();
            if (simpleName1.equals(simpleName)) {
                return cctvFlawThinCodeEnum;
            }
        }
        return null;
    }

    /**
     * Keeps declaration order, so 1 yields the six codes CJ to ZW; an unmatched or null type gives
     * an empty array because Integer.equals returns false.
     */
    public static CctvFlawThinCodeEnum[] getByThinType(Integer thinType) {
        List<CctvFlawThinCodeEnum> collect = Arrays.stream(CctvFlawThinCodeEnum.values()).filter(t -> t.getThinType().equals(thinType))
                .collect(Collectors.toList());
        return collect.toArray(new CctvFlawThinCodeEnum[0]);
    }

    /**
     * Returns the constant's enum name rather than the labelled name field: "(AJ)支管暗接" gives "AJ".
     */
    public static String getNameByName(String name) {
        final CctvFlawThinCodeEnum byName = getByName(name);
        return byName == null ? null : byName.name();
    }

    public static Integer getThinTypeByName(String name) {
        final CctvFlawThinCodeEnum byName = getByName(name);
        return byName == null ? null : byName.getThinType();
    }

    /**
     * For "(BX)变形", thin type 2 resolves through IBaseEnum.fromValue2 to STRUCTURAL and gives
     * "结构性缺陷"; an unknown name, or a thin type with no matching constant, yields null.
     */
    public static String getThinTypeNameByName(String name) {
        for (CctvFlawThinCodeEnum item : CctvFlawThinCodeEnum.values()) {
            if (item.getName().equals(name)) {
                final CctvFlawThinTypeEnum cctvFlawThinTypeEnum = IBaseEnum.fromValue2(CctvFlawThinTypeEnum.class, item.getThinType());
                if (Objects.nonNull(cctvFlawThinTypeEnum)) {
                    return cctvFlawThinTypeEnum.getValue();
                }
            }
        }
        return null;
    }

}
