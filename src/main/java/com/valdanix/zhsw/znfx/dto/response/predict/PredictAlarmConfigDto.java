package com.valdanix.zhsw.znfx.dto.response.predict;

import java.io.Serializable;

import lombok.Data;

/**
 * 预测报警配置
 */
@Data
public class PredictAlarmConfigDto implements Serializable {
}
