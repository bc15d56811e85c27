/*
 * Analysis strategy type; the constants number four analysis categories by int code.
 */
package com.valdanix.zhsw.znfx.api;

/**
 * 分析策略类型接口
 */
public interface IAnalysisType {

    int BASE_ANALYSIS = 1;
    int STRUCTURE_ANALYSIS = 2;
    int INTELLIGENCE_ANALYSIS = 3;
    int INTELLIGENCE_PREDICTION = 4;


    int getType();

    String getAlias();

    String getName();

    boolean isNeedTopology();

    int getSupportPipeNetworks();
}
