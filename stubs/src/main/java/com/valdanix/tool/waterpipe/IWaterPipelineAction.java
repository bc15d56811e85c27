// Stand-in for the pipe-network library's IWaterPipelineAction: called on each pipeline a walk reaches; false stops the walk on that branch.
package com.valdanix.tool.waterpipe;

public interface IWaterPipelineAction {

    boolean doAction(WaterPipeline waterPipeline);
}
