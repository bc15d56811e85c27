/*
 * Lists the rows of a monthly report: each constant pairs a display label, in Chinese with its
 * unit in parentheses, with an optional code. Lombok generates getName() and getCode() from the
 * two final fields. Most codes are null. Five are the digits "1" to "5", and the rest are
 * underscore identifiers, one of them two identifiers joined by a comma.
 */
package com.valdanix.zhsw.chengfa.enums.report;

import lombok.Getter;

/**
 * 月度报表数据名称与编码
 */
@Getter
public enum MonthlyReportFactorEnum {

    /**
     * Constants without a code pass null, so callers reading getCode() must allow for null.
     */
    QDSLRYBY("千吨水利润（元）本月", null),
    QDSLRYNDYWC("千吨水利润（元）年度已完成", null),
    /**
     * The numeric codes run from 1 to 5 in declaration order. Only this constant, CBWYBHSYDMB,
     * KBCBWYBHYDMB, LRWYBHSBYMB and SLWDHMDZJHYCLL carry one.
     */
    SRWYBHSYDMB("收入 （万元、不含税）月度目标", "1"),
    SRWYBHSYDWC("收入 （万元、不含税）月度完成", null),
    SRWYBHSNDMB("收入 （万元、不含税）年度目标", null),
    SRWYBHSNDWC("收入 （万元、不含税）年度完成", null),
    CBWYBHSYDMB("成本（万元、不含税）月度目标", "2"),
    CBWYBHSYDWC("成本（万元、不含税）月度完成", null),
    CBWYBHSNDMB("成本（万元、不含税）年度目标", null),
    CBWYBHSNDWC("成本（万元、不含税）年度完成", null),
    KBCBWYBHYDMB("可变成本（万元、不含税）月度目标", "3"),
    KBCBWYBHYDWC("可变成本（万元、不含税）月度完成", null),
    KBCBWYBHYDDSKBCB("可变成本（万元、不含税）月度吨水可变成本（元）", null),
    KBCBWYBHNDMB("可变成本（万元、不含税）年度目标", null),
    KBCBWYBHNDWC("可变成本（万元、不含税）年度完成", null),
    KBCBWYBHNDDSKBCB("可变成本（万元、不含税）年度吨水可变成本（元）", null),
    LRWYBHSBYMB("利润（万元、不含税）本月目标","4"),
    LRWYBHSQNMB("利润（万元、不含税）全年目标", null),
    LRWYBHSYDWC("利润（万元、不含税）月度完成", null),
    LRWYBHSNDWC("利润（万元、不含税）年度完成", null),
    YSZKWYHSQCLSQK("应收账款（万元、含税）期初历史欠款", null),
    YSZKWYHSDQYSZK("应收账款（万元、含税）当期应收账款", null),
    YSZKWYHSYSZKHJ("应收账款（万元、含税）应收账款合计", null),
    YSZKWYHSSYLSQK("应收账款（万元、含税）剩余历史欠款", null),
    YSZKWYHSSYDQYSZK("应收账款（万元、含税）剩余当期应收账款", null),
    YSZKWYHSSYYSZKHJ("应收账款（万元、含税）剩余应收账款合计", null),
    HKWYHSYDHK("回款（万元、含税）月度回款", null),
    HKWYHSNDWC("回款（万元、含税）年度完成", null),
    HKWYHSDQYSZKHK("回款（万元、含税）当期应收账款回款率（%）", null),
    SLWDHMDZJHYCLL("水量（万吨）计划月处理量", "5"),
    SLWDHMDZBYSJCLSL("水量（万吨）本月实际处理水量", "group_water_fk_actual_water_process"),
    /**
     * This code holds two identifiers separated by a comma. An equality check against either
     * single identifier will not match it unless the string is split on the comma first.
     */
    SLWDHMDZCJSL("水量（万吨）出（进）水量", "group_water_fk_in_water_process,group_water_fk_out_water_process"),
    SLWDHMDZJCSPCL("水量（万吨）进出水偏差率", null),
    SLWDHMDZJHQNCLL("水量（万吨）计划全年处理量", null),
    SLWDHMDZNDLJCLL("水量（万吨）年度累计处理量", null),
    DZBHSGWDL("电指标（含税）国网电量", null),
    DZBHSGFDL("电指标（含税）光伏电量", null),
    DZBHSZDL("电指标（含税）总电量", null),
    DZBHSGWDF("电指标（含税）国网电费", null),
    DZBHSGFDF("电指标（含税）光伏电费", null),
    DZBHSZDF("电指标（含税）总电费", null),
    DZBHSDDHMB("电指标（含税）电单耗 目标", null),
    DZBHSYDDSDL("电指标（含税）月度吨水电量", null),
    DZBHSNDDSDL("电指标（含税）年度吨水电量", null),
    DZBHSGWGDZB("电指标（含税）国网谷段占比", null),
    DZBHSGFGDZB("电指标（含税）光伏谷段占比", null),
    DZBHSYGDDLZB("电指标（含税）月谷段电量占比", null),
    DZBHSNDGDDLZB("电指标（含税）年度谷段电量占比", null),
    DZBHSYSDDJ("电指标（含税）预算电单价", null),
    DZBHSYDDDJ("电指标（含税）月度电单价", null),
    DZBHSNDDDJ("电指标（含税）年度电单价", null),
    DZBHSNDDSDFMB("电指标（含税）年度吨水电费目标", null),
    DZBHSYDDSDF("电指标（含税）月度吨水电费", null),
    DZBHSNDDSDF("电指标（含税）年度吨水电费", null),
    DSYJFBHSNDDSYJFM("吨水药剂费（不含税）年度吨水药剂费目标", null),
    DSYJFBHSYDYJF("吨水药剂费（不含税）月度药剂费", null),
    DSYJFBHSNDYJF("吨水药剂费（不含税）年度药剂费", null),
    DSYJFBHSYDDSYJF("吨水药剂费（不含税）月度吨水药剂费", null),
    DSYJFBHSNDDSYJF("吨水药剂费（不含税）年度吨水药剂费", null),
    CLJCLJMB("除磷剂除磷剂目标（mg/l）", null),
    CLJYDDH("除磷剂月度单耗（mg/l）", null),
    CLJNDDH("除磷剂年度单耗（mg/l）", null),
    CLJYDCGLD("除磷剂月度采购量（吨）", null),
    CLJNDCGLD("除磷剂年度采购量（吨）", null),
    CLJYDSYLD("除磷剂月度使用量（吨）", null),
    CLJNDSYLD("除磷剂年度使用量（吨）", null),
    TYTYMB("碳源碳源目标（mg/l）", null),
    TYYDDH("碳源月度单耗（mg/l）", null),
    TYNDDH("碳源年度单耗（mg/l）", null),
    TYYDCGLD("碳源月度采购量（吨）", null),
    TYNDCGLD("碳源年度采购量（吨）", null),
    TYYDSYLD("碳源月度使用量（吨）", null),
    TYNDSYLD("碳源年度使用量（吨）", null),
    /**
     * Shares its code with YLZYDSYLD, so a code does not identify one constant, and a lookup by
     * code would find both.
     */
    YLZYLZMB("阴离子PAM阴离子PAM目标（mg/l）", "group_sylz_fk_s_anionic_pam"),
    YLZYDDH("阴离子PAM月度单耗（mg/l）", null),
    YLZNDDH("阴离子PAM年度单耗（mg/l）", null),
    YLZYDCGLD("阴离子PAM月度采购量（吨）", null),
    YLZNDCGLD("阴离子PAM年度采购量（吨）", null),
    YLZYDSYLD("阴离子PAM月度使用量（吨）", "group_sylz_fk_s_anionic_pam"),
    YLZNDSYLD("阴离子PAM年度使用量（吨）", null),
    /**
     * The same pattern holds for the cationic code, which is shared with YLZYDSYLD1. The trailing
     * 1 keeps these names from clashing with the YLZ constants above.
     */
    YLZYLZMB1("阳离子PAM阳离子PAM目标（kg/tDS）", "group_ylz_fk_cationic_pam"),
    YLZYDDH1("阳离子PAM月度单耗（kg/tDS）", null),
    YLZNDDH1("阳离子PAM年度单耗（kg/tDS）", null),
    YLZYDCGLD1("阳离子PAM月度采购量（吨）", null),
    YLZNDCGLD1("阳离子PAM年度采购量（吨）", null),
    YLZYDSYLD1("阳离子PAM月度使用量（吨）", "group_ylz_fk_cationic_pam"),
    YLZNDSYLD1("阳离子PAM年度使用量（吨）", null),
    WNDLJWNDLJMB("污泥调理剂污泥调理剂目标（kg/tDS）", null),
    WNDLJYDDH("污泥调理剂月度单耗（kg/tDS）", null),
    WNDLJNDDH("污泥调理剂年度单耗（kg/tDS）", null),
    WNDLJYDCGLD("污泥调理剂月度采购量（吨）", null),
    WNDLJNDCGLD("污泥调理剂年度采购量（吨）", null),
    WNDLJYDSYLD("污泥调理剂月度使用量（吨）", null),
    WNDLJNDSYLD("污泥调理剂年度使用量（吨）", null),
    XDJXDJMB("消毒剂消毒剂目标（mg/l）", null),
    XDJYDDH("消毒剂月度单耗（mg/l）", null),
    XDJNDDH("消毒剂年度单耗（mg/l）", null),
    XDJYDCGLD("消毒剂月度采购量（吨）", null),
    XDJNDCGLD("消毒剂年度采购量（吨）", null),
    XDJYDSYLD("消毒剂月度使用量（吨）", null),
    XDJNDSYLD("消毒剂年度使用量（吨）", null),
    WXFBHSDXQNWXFJH("维修费（不含税）到项目全年维修费计划", null),
    WXFBHSDXWXFWY("维修费（不含税）到项目维修费（万元）", null),
    WXFBHSDXNDYWC("维修费（不含税）到项目年度已完成", null),

    /**
     * These two yearly totals come after the maintenance rows, so their ordinals are the last two.
     * Inserting a constant earlier shifts ordinal() for every constant after it.
     */
    NDDZBHSZDL("电指标（含税）年度总电量", null),
    NDDZBHSZDF("电指标（含税）年度总电费", null);


    /**
     * getName() returns this label, while the enum's own name() still returns the constant
     * identifier, such as QDSLRYBY. The two are easy to confuse.
     */
    private final String name;
    private final String code;


    /**
     * Enum constructors are implicitly private, so the label and code are fixed for each constant
     * when the class loads.
     */
    MonthlyReportFactorEnum(String name, String code) {
        this.name = name;
        this.code = code;
    }
}
