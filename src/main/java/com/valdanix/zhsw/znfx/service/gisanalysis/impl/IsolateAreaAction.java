/*
 * Pipeline action that gathers the upstream pipes of each visited pipeline into a set and reports
 * false once it meets a pipe already seen.
 */
package com.valdanix.zhsw.znfx.service.gisanalysis.impl;

import com.valdanix.tool.waterpipe.IWaterPipelineAction;
import com.valdanix.tool.waterpipe.WaterPipeline;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.WaterPipe;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * 隔离区域动作类，收集经过的上游管道，遇到已走过的管道时停止
 */
public class IsolateAreaAction implements IWaterPipelineAction {
    protected Set<WaterPipe> pipes = new HashSet<>();
    protected Set<WaterPipe> path = new HashSet<>();

    /**
     * Returns false when there are no parents. Otherwise it adds each parent's pipe to path and
     * pipes and returns false at the first repeat, after earlier parents in this call have already
     * been added.
     */
    public boolean doAction(WaterPipeline waterPipeline) {
        if (Objects.isNull(waterPipeline.getParents())) {
            return false;
        }
        for (WaterPipeline up : waterPipeline.getParents()) {
            if (Objects.nonNull(up.getPipe())) {
                WaterPipe waterPipe = (WaterPipe) up.getPipe().get();
                if (this.path.contains(waterPipe)) {
                    return false;
                }

                this.path.add(waterPipe);
                this.pipes.add(waterPipe);
            }
        }

        return true;
    }
}
