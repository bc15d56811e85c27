// Stand-in for the jcyj client library: monitoring item codes (key) and their names.
package com.valdanix.cloud.zhsw.jcyj.enums.basic;

public enum MonitorItemCodeEnum {
    WV_IN_TOTAL("wv_in_total", "进水累计流量"),
    WV_OUT_TOTAL("wv_out_total", "出水累计流量"),
    WQ_IN_ZD("wq_in_zd", "进水浊度"),
    WQ_OUT_ZD("wq_out_zd", "出水浊度"),
    DC_PAC("dc_pac", "药耗-pac"),
    DC_CLNA("dc_ClNa", "药耗-次钠"),
    W_WV_IN_TOTAL("w_wv_in_total", "进水量-累计"),
    W_WV_IN_NOW("w_wv_in_now", "进水量-实时"),
    W_WV_OUT_NOW("w_wv_out_now", "出水量-实时"),
    W_WV_OUT_TOTAL("w_wv_out_total", "出水量-累计"),
    W_WQ_OUT_COD("w_wq_out_cod", "出水水质cod"),
    W_WQ_OUT_PH("w_wq_out_ph", "出水水质pH"),
    W_WQ_OUT_NH3("w_wq_out_nh3", "出水水质NH3"),
    W_WQ_OUT_ZD("w_wq_out_zd", "出水水质浊度"),
    W_WQ_OUT_TN("w_wq_out_tn", "出水水质TN"),
    W_WQ_OUT_TP("w_wq_out_tp", "出水水质TP"),
    W_WQ_IN_COD("w_wq_in_cod", "进水水质cod"),
    W_WQ_IN_PH("w_wq_in_ph", "进水水质pH"),
    W_WQ_IN_NH3("w_wq_in_nh3", "进水水质NH3"),
    W_WQ_IN_ZD("w_wq_in_zd", "进水水质浊度"),
    W_WQ_IN_TN("w_wq_in_tn", "进水水质TN"),
    W_WQ_IN_TP("w_wq_in_tp", "进水水质TP"),
    W_WQ_IN_SS("w_wq_in_ss", "进水水质SS"),
    W_DC_CLNA("w_dc_ClNa", "药耗-次钠"),
    W_DC_PAC("w_dc_pac", "药耗-pac"),
    W_FLOW_NOW("w_flow_now", "流量-实时"),
    W_FLOW_TOTAL("w_flow_total", "流量-累计"),
    W_WQ_COD("w_wq_cod", "水质cod"),
    W_WQ_NH3("w_wq_nh3", "水质NH3"),
    W_WQ_PH("w_wq_ph", "水质pH"),
    W_WQ_TN("w_wq_tn", "水质TN"),
    W_WQ_TP("w_wq_tp", "水质TP"),
    W_WQ_SS("w_wq_ss", "水质SS"),
    W_LIQUID_LEVEL("w_liquid_level", "液位"),
    W_WQ_ZD("w_wq_zd", "水质浊度"),
    W_WQ_YULV("w_wq_yulv", "水质余氯"),
    W_SPEED_NOW("w_speed_now", "流速"),
    W_WQ_DDL("w_wq_ddl", "水质电导率"),
    W_POWER_CONSUMPTION("w_power_consumption", "耗电量");

    private final String key;
    private final String value;

    MonitorItemCodeEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
