package com.valdanix.zhsw.znfx.dto.response.analysis;

import java.io.Serializable;

import lombok.Data;

/**
 * 企业溯源分析树
 */
@Data
public class EnterpriseTracingAnalyzeDTO implements Serializable {
}
