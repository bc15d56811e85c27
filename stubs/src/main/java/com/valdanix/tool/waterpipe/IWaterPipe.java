// Stand-in for the pipe-network library's IWaterPipe: a pipe between two points, as drawn (startNo, endNo) with its flow direction.
package com.valdanix.tool.waterpipe;

public interface IWaterPipe {

    String getNo();

    String getStartNo();

    String getEndNo();

    PipeDirection getDirection();

    WaterType getWaterType();

    Double getDiameter();

    Double getLength();

    /** pipe bottom elevation at startNo */
    Double getStartElev();

    /** pipe bottom elevation at endNo */
    Double getEndElev();
}
