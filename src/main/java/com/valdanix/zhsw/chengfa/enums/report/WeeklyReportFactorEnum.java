/*
 * Catalogues the factors a weekly report aggregates. Each one carries a display name, a factor
 * code, a flag saying whether it is computed directly from its code's values, and the
 * WeeklyReportFactorCalculateMethodEnum whose calculate combines those values. Codes take either a
 * plain fk_ form or a group_<prefix>_fk_ form. Lookup is by constant name through getByName;
 * display names repeat (COD, 氨氮, 总氮 and 总磷 each appear twice), so the name field cannot serve as a
 * key.
 */
package com.valdanix.zhsw.chengfa.enums.report;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 动态系数计算枚举
 */
@AllArgsConstructor
public enum WeeklyReportFactorEnum {
    WATER_IN_TOTAL( "进水量汇总", "fk_in_water_process", true, WeeklyReportFactorCalculateMethodEnum.SUM),
    WATER_OUT_TOTAL( "出水量汇总", "fk_out_water_process", true, WeeklyReportFactorCalculateMethodEnum.SUM),
    /**
     * REDUCTION takes the first value minus the second, so the list passed to its calculate must
     * hold the inflow operand before the outflow one.
     */
    WATER_IN_REDUCTION_OUT_TOTAL("进出水差额", "fk_", false, WeeklyReportFactorCalculateMethodEnum.REDUCTION),
    RECLAIMED_WATER_SUPPLY_VOLUME("中水供应量", "fk_reclaimed_water_supply", true, WeeklyReportFactorCalculateMethodEnum.SUM),

    /**
     * The bare code fk_ is shared by this entry, WATER_IN_REDUCTION_OUT_TOTAL and
     * ONE_TON_ELECTRICITY_CONSUMPTION. All three have directCalculation false, so the code alone
     * does not tell them apart.
     */
    LOAD_RATE("负荷率", "fk_", false, WeeklyReportFactorCalculateMethodEnum.SUM),

    /**
     * The outWater and inWaterLab groups reuse the same display names; only the constant name and
     * the code distinguish, say, GROUP_OUT_WATER_COD from GROUP_IN_WATER_LAB_COD.
     */
    GROUP_OUT_WATER_WD("水温", "group_outWater_fk_w_wq_out_wd", true, WeeklyReportFactorCalculateMethodEnum.SUM),
    GROUP_OUT_WATER_COD("COD", "group_outWater_fk_w_wq_out_cod", true, WeeklyReportFactorCalculateMethodEnum.SUM),
    GROUP_OUT_WATER_NH3("氨氮", "group_outWater_fk_w_wq_out_nh3", true, WeeklyReportFactorCalculateMethodEnum.SUM),
    GROUP_OUT_WATER_TN("总氮", "group_outWater_fk_w_wq_out_tn", true, WeeklyReportFactorCalculateMethodEnum.SUM),
    GROUP_OUT_WATER_TP("总磷", "group_outWater_fk_w_wq_out_tp", true, WeeklyReportFactorCalculateMethodEnum.SUM),

    GROUP_IN_WATER_LAB_COD("COD", "group_inWaterLab_fk_w_wq_in_cod", true, WeeklyReportFactorCalculateMethodEnum.SUM),
    GROUP_IN_WATER_LAB_NH3("氨氮", "group_inWaterLab_fk_w_wq_in_nh3", true, WeeklyReportFactorCalculateMethodEnum.SUM),
    GROUP_IN_WATER_LAB_TN("总氮", "group_inWaterLab_fk_w_wq_in_tn", true, WeeklyReportFactorCalculateMethodEnum.SUM),
    GROUP_IN_WATER_LAB_TP("总磷", "group_inWaterLab_fk_w_wq_in_tp", true, WeeklyReportFactorCalculateMethodEnum.SUM),


    /**
     * These pool and biochemical readings use AVG, so values ["3","5"] give 4.0 rather than the
     * 8.0 that SUM would give.
     */
    FK_TANK_VOLUME("池容", "fk_tank_volume", true, WeeklyReportFactorCalculateMethodEnum.AVG),
    FK_BIOCHEMICAL_MLSS("生化池曝气末端MLSS", "fk_biochemical_mlss", true, WeeklyReportFactorCalculateMethodEnum.AVG),
    FK_BIOCHEMICAL_DO("生化池曝气末端DO", "fk_biochemical_do", true, WeeklyReportFactorCalculateMethodEnum.AVG),
    FK_BIOCHEMICAL_SV30("生化池曝气末端SV30", "fk_biochemical_sv30", true, WeeklyReportFactorCalculateMethodEnum.AVG),
    FK_BIOCHEMICAL_SW("生化池曝气末端水温", "fk_biochemical_sw", true, WeeklyReportFactorCalculateMethodEnum.AVG),
    FK_BIOCHEMICAL_MLVSS("生化池曝气末端MLVSS", "fk_biochemical_mlvss", true, WeeklyReportFactorCalculateMethodEnum.AVG),
    FK_BIOCHEMICAL_SVI("生化池曝气末端svi", "fk_biochemical_svi", true, WeeklyReportFactorCalculateMethodEnum.AVG),

    TOTAL_ELECTRICITY_CONSUMPTION("总用电量", "fk_total_electricity_consumption", true, WeeklyReportFactorCalculateMethodEnum.SUM),
    ONE_TON_ELECTRICITY_CONSUMPTION("吨水耗电", "fk_", false, WeeklyReportFactorCalculateMethodEnum.SUM),

    GROUP_CF_FK_MAGNETIC_POWDER("磁粉", "group_cf_fk_magnetic_powder", true, WeeklyReportFactorCalculateMethodEnum.SUM),

    GROUP_LST_FK_S_POLYFERRIC_SULFATE("聚合硫酸铁-水", "group_lst_fk_s_polyferric_sulfate", true, WeeklyReportFactorCalculateMethodEnum.SUM),
    GROUP_PAC_FK_PAC("PAC（固）", "group_pac_fk_pac", true, WeeklyReportFactorCalculateMethodEnum.SUM),

    GROUP_YSN_FK_SODIUM_ACETATE("乙酸钠", "group_ysn_fk_sodium_acetate", true, WeeklyReportFactorCalculateMethodEnum.SUM),
    GROUP_PTT_FK_GLUCOSE("葡萄糖", "group_ptt_fk_glucose", true, WeeklyReportFactorCalculateMethodEnum.SUM),
    GROUP_CLSN_FK_SODIUM_HYPOCHLORITE("次氯酸钠", "group_clsn_fk_sodium_hypochlorite", true, WeeklyReportFactorCalculateMethodEnum.SUM),

    GROUP_SYLZ_FK_S_ANIONIC_PAM("阴离子PAM-水", "group_sylz_fk_s_anionic_pam", true, WeeklyReportFactorCalculateMethodEnum.SUM),
    GROUP_YY_FK_LIQUID_OXYGEN("液氧", "group_yy_fk_liquid_oxygen", true, WeeklyReportFactorCalculateMethodEnum.SUM),
    GROUP_WNYLZ_FK_WN_ANIONIC_PAM("阴离子PAM-污泥", "group_wnylz_fk_wn_anionic_pam", true, WeeklyReportFactorCalculateMethodEnum.SUM),
    GROUP_YLZ_FK_CATIONIC_PAM("阳离子PAM", "group_ylz_fk_cationic_pam", true, WeeklyReportFactorCalculateMethodEnum.SUM),
    GROUP_WNLST_FK_WN_POLYFERRIC_SULFATE("聚合硫酸铁-污泥", "group_wnlst_fk_wn_polyferric_sulfate", true, WeeklyReportFactorCalculateMethodEnum.SUM),
    GROUP_WNTL_FK_SLUDGE_CONDITIONER("污泥调理剂", "group_wntl_fk_sludge_conditioner", true, WeeklyReportFactorCalculateMethodEnum.SUM),
    GROUP_LHT_FK_PFC("聚合氯化铁", "group_lht_fk_pfc", true, WeeklyReportFactorCalculateMethodEnum.SUM),
    SLUDGE_PRODUCTION("污泥产量", "fk_mud_production", true, WeeklyReportFactorCalculateMethodEnum.SUM),
    TRANSPORTATION_VOLUME("运输量", "fk_sludge_disposal_capacity", true, WeeklyReportFactorCalculateMethodEnum.SUM),
    DRY_SLUDGE("绝干污泥量", "fk_dry_sludge_content", true, WeeklyReportFactorCalculateMethodEnum.SUM),
    /**
     * Unlike the other non-direct entries, this one has a full code of its own while
     * directCalculation is still false.
     */
    MOISTURE_CONTENT("含水率", "fk_sludge_water_content", false, WeeklyReportFactorCalculateMethodEnum.SUM),

    ;

    /**
     * 名称
     */
    @Getter
    private final String name;
    /**
     * 因子
     */
    @Getter
    private final String code;

    /**
     * 是否直接计算
     */
    @Getter
    private final boolean directCalculation;
    /**
     * Strategy applied to the collected values; its calculate can return null for null or
     * too-short lists, so a null result has to be expected.
     */
    @Getter
    private final WeeklyReportFactorCalculateMethodEnum calculationMethod;

    /**
     * Matches the constant name, such as WATER_IN_TOTAL, not the display name or code. An unknown
     * name makes valueOf throw IllegalArgumentException and a null name NullPointerException; both
     * are caught and turned into null.
     */
    public static WeeklyReportFactorEnum getByName(String name) {
        try {
            return WeeklyReportFactorEnum.valueOf(name);
        } catch (Exception e) {
            return null;
        }
    }
}
