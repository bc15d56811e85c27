// Stand-in for the pipe-network library's IWaterPipelineTopology: lookups and upstream/downstream walks over a built network.
package com.valdanix.tool.waterpipe;

import java.util.List;

public interface IWaterPipelineTopology {

    List<WaterPipeline> getPipelines();

    WaterPipeline getByPipeNo(String pipeNo);

    List<WaterPipeline> getByPipeStartNo(String pointNo);

    List<WaterPipeline> getByPipeEndNo(String pointNo);

    void travelingForward(WaterPipeline pipeline, IWaterPipelineAction action);

    void travelingBackward(WaterPipeline pipeline, IWaterPipelineAction action);
}
