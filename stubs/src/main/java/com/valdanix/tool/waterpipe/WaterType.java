// Stand-in for the pipe-network library's WaterType: what a pipe or point carries (sewage, rain, combined).
package com.valdanix.tool.waterpipe;

public enum WaterType {
    /** 污水 */
    WS,
    /** 雨水 */
    YS,
    /** 雨污合流 */
    YW
}
