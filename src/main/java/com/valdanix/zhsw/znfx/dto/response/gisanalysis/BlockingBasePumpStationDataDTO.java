package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import java.io.Serializable;

import lombok.Data;

/**
 * 泵站堵塞分析数据
 */
@Data
public class BlockingBasePumpStationDataDTO implements Serializable {
}
