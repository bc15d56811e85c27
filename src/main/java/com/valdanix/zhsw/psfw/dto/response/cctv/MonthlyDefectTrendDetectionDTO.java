package com.valdanix.zhsw.psfw.dto.response.cctv;

import com.valdanix.cloud.zhsw.jcss.dto.NameValueDTO;

import java.util.List;

import lombok.Data;

/**
 * 每月检测缺陷趋势
 */
@Data
public class MonthlyDefectTrendDetectionDTO {

    /** 月份 yyyy-MM */
    private String time;
    /** 各等级缺陷数及缺陷总数 */
    private List<NameValueDTO> data;
}
