package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import java.io.Serializable;

import lombok.Data;

/**
 * 泵站堵塞分析明细
 */
@Data
public class BlockingBasePumpStationDetailDTO implements Serializable {
}
