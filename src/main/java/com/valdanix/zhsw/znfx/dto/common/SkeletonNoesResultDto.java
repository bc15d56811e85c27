/*
 * Gathers the result around a target item: its upstream and downstream items, skeleton nodes,
 * collected pipes and a config of any type. Each item must supply both a device ID and a line
 * number. fillAllDevice loads a device record for the target and every neighbour. fillWaterPipe
 * rebuilds waterPipes in two steps. It first adds the pipes of the items on one side, then walks
 * the topology from the target's pipe in the chosen direction, skipping pipe numbers it has
 * already collected.
 */
package com.valdanix.zhsw.znfx.dto.common;

import cn.hutool.core.collection.CollUtil;

import com.valdanix.tool.waterpipe.IWaterPipelineTopology;
import com.valdanix.tool.waterpipe.WaterPipeline;
import com.valdanix.zhsw.znfx.dto.response.analysis.PipeSkeletonNode;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.WaterPipe;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 钙化图
 */
public class SkeletonNoesResultDto<T, R extends IDeviceBeFilled & ILineNo> {

    @Schema(description = "上游节点")
    protected List<R> upstreamItems;

    @Schema(description = "下游节点")
    protected List<R> downstreamItems;

    @Schema(description = "目标节点")
    protected R targetItem;

    @Schema(description = "钙化图")
    protected List<PipeSkeletonNode> skeletonNodes;

    @Schema(description = "所有的管线")
    protected List<WaterPipe> waterPipes;

    @Schema(description = "配置信息")
    protected T config;

    /**
     * targetItem is dereferenced without a check and must be set. The item lists are skipped when
     * they are null or empty.
     */
    public void fillAllDevice(String tenantId, IDeviceFetcher fetcher) {
        targetItem.fillDevice(tenantId, fetcher);
        if (CollUtil.isNotEmpty(upstreamItems)) {
            for (R r: upstreamItems) {
                r.fillDevice(tenantId, fetcher);
            }
        }
        if (CollUtil.isNotEmpty(downstreamItems)) {
            for (R r: downstreamItems) {
                r.fillDevice(tenantId, fetcher);
            }
        }
    }

    /**
     * A null topology returns before the reset, so any earlier waterPipes list is kept. Otherwise
     * the list is replaced, and pipes from an earlier call are dropped.
     */
    public void fillWaterPipe(IWaterPipelineTopology topology, boolean forward) {
        if (topology == null) return;
        this.waterPipes = new ArrayList<>();

        //已经遍历过的管线编号
        Set<String> lineNos = new HashSet<>();
        // Forward seeds with downstream items and walks forward; backward seeds with upstream
        // items and walks backward. Seeding first puts those numbers into lineNos, so the walk's
        // callback returns false on reaching them and does not add them again. For example, with
        // the target on pipe A and a downstream item on pipe B, B is added by seeding, A by the
        // walk, and the walk's visit to B returns false.
        if (forward) {
            beforeTraveling(topology, lineNos, downstreamItems);

            // Unlike beforeTraveling, this lookup result goes to the walk without a null check.
            WaterPipeline pipeline = topology.getByPipeNo(targetItem.getLineNo());
            topology.travelingForward(pipeline, waterPipeline -> {
                // The cast requires the topology to hold WaterPipe instances; any other type
                // throws ClassCastException.
                WaterPipe waterPipe = (WaterPipe) waterPipeline.getPipe().get();
                if (lineNos.contains(waterPipe.getNo())) {
                    return false;
                }
                lineNos.add(waterPipe.getNo());
                // The callback returns true only after the pipe number is recorded, and the pipe
                // is added to the list at the same time.
                waterPipes.add(waterPipe);
                return true;
            });
        } else {
            beforeTraveling(topology, lineNos, upstreamItems);

            WaterPipeline pipeline = topology.getByPipeNo(targetItem.getLineNo());
            // Same callback as the forward branch, with the walk running backward from the
            // target's pipe.
            topology.travelingBackward(pipeline, waterPipeline -> {
                WaterPipe waterPipe = (WaterPipe) waterPipeline.getPipe().get();
                if (lineNos.contains(waterPipe.getNo())) {
                    return false;
                }
                lineNos.add(waterPipe.getNo());
                waterPipes.add(waterPipe);
                return true;
            });
        }
    }

    /**
     * Appends to the waterPipes field, so it must run after fillWaterPipe has reset that list.
     * Items whose line number has no pipeline are skipped. Each pipe found is recorded in both
     * lineNos and waterPipes.
     */
    private void beforeTraveling(IWaterPipelineTopology topology,Set<String> lineNos, List<R> items) {
        if (CollUtil.isNotEmpty(items)) {
            for (R r: items) {
                WaterPipeline pipeline = topology.getByPipeNo(r.getLineNo());
                if (pipeline == null) {
                    continue;
                }
                WaterPipe waterPipe = (WaterPipe) pipeline.getPipe().get();
                lineNos.add(waterPipe.getNo());
                waterPipes.add(waterPipe);
            }
        }
    }

    public List<R> getUpstreamItems() {
        return upstreamItems;
    }

    public List<R> getDownstreamItems() {
        return downstreamItems;
    }

    public R getTargetItem() {
        return targetItem;
    }

    public List<PipeSkeletonNode> getSkeletonNodes() {
        return skeletonNodes;
    }

    public List<WaterPipe> getWaterPipes() {
        return waterPipes;
    }

    public T getConfig() {
        return config;
    }

    public void setUpstreamItems(List<R> upstreamItems) {
        this.upstreamItems = upstreamItems;
    }

    public void setDownstreamItems(List<R> downstreamItems) {
        this.downstreamItems = downstreamItems;
    }

    public void setTargetItem(R targetItem) {
        this.targetItem = targetItem;
    }

    public void setSkeletonNodes(List<PipeSkeletonNode> skeletonNodes) {
        this.skeletonNodes = skeletonNodes;
    }

    public void setWaterPipes(List<WaterPipe> waterPipes) {
        this.waterPipes = waterPipes;
    }

    public void setConfig(T config) {
        this.config = config;
    }

    /**
     * All six fields are compared with their own equals, so list fields must match element by
     * element and in order.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SkeletonNoesResultDto)) return false;
        SkeletonNoesResultDto<?, ?> other = (SkeletonNoesResultDto<?, ?>) o;
        if (!other.canEqual(this)) return false;
        Object this$upstreamItems = getUpstreamItems(), other$upstreamItems = other.getUpstreamItems();
        if (this$upstreamItems == null ? other$upstreamItems != null : !this$upstreamItems.equals(other$upstreamItems)) return false;
        Object this$downstreamItems = getDownstreamItems(), other$downstreamItems = other.getDownstreamItems();
        if (this$downstreamItems == null ? other$downstreamItems != null : !this$downstreamItems.equals(other$downstreamItems)) return false;
        Object this$targetItem = getTargetItem(), other$targetItem = other.getTargetItem();
        if (this$targetItem == null ? other$targetItem != null : !this$targetItem.equals(other$targetItem)) return false;
        Object this$skeletonNodes = getSkeletonNodes(), other$skeletonNodes = other.getSkeletonNodes();
        if (this$skeletonNodes == null ? other$skeletonNodes != null : !this$skeletonNodes.equals(other$skeletonNodes)) return false;
        Object this$waterPipes = getWaterPipes(), other$waterPipes = other.getWaterPipes();
        if (this$waterPipes == null ? other$waterPipes != null : !this$waterPipes.equals(other$waterPipes)) return false;
        Object this$config = getConfig(), other$config = other.getConfig();
        return this$config == null ? other$config == null : this$config.equals(other$config);
    }

    protected boolean canEqual(Object other) {
        return other instanceof SkeletonNoesResultDto;
    }

    /**
     * Field order matters: each field's hash is mixed in by multiplying the running result by 59.
     * A null field counts as 43.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        Object $upstreamItems = getUpstreamItems();
        result = result * PRIME + ($upstreamItems == null ? 43 : $upstreamItems.hashCode());
        Object $downstreamItems = getDownstreamItems();
        result = result * PRIME + ($downstreamItems == null ? 43 : $downstreamItems.hashCode());
        Object $targetItem = getTargetItem();
        result = result * PRIME + ($targetItem == null ? 43 : $targetItem.hashCode());
        Object $skeletonNodes = getSkeletonNodes();
        result = result * PRIME + ($skeletonNodes == null ? 43 : $skeletonNodes.hashCode());
        Object $waterPipes = getWaterPipes();
        result = result * PRIME + ($waterPipes == null ? 43 : $waterPipes.hashCode());
        Object $config = getConfig();
        result = result * PRIME + ($config == null ? 43 : $config.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Builds the string from the toString of every item and list, so a long waterPipes list
        // gives a long string.
        return "SkeletonNoesResultDto(upstreamItems=" + getUpstreamItems() + ", downstreamItems=" + getDownstreamItems() + ", targetItem=" + getTargetItem() + ", skeletonNodes=" + getSkeletonNodes() + ", waterPipes=" + getWaterPipes() + ", config=" + getConfig() + ")";
    }
}
