/*
 * Builds a chain of monitored devices along a pipe network, reads it and turns it into display
 * nodes. generateDeviceNode walks upstream from a start pipeline and keeps only the pipes whose
 * facility id has data in the given map. It links each kept pipe as a parent of the nearest kept
 * pipe below it and registers every kept node in the caller's map. The skeleton and diagnose
 * methods then read this structure, downstream through the single children link and upstream
 * through the parents lists. Factories decide what each visited node becomes.
 */
package com.valdanix.zhsw.znfx.util;

import cn.hutool.core.collection.CollUtil;

import com.valdanix.tool.waterpipe.WaterPipeline;
import com.valdanix.zhsw.znfx.dto.response.analysis.PipeSkeletonNode;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.WaterPipe;

import lombok.Data;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TopologySkeletonUtil {

    /**
     * The start node gets target 0, the downstream chain gets target 1 and every upstream node
     * gets target -1. The list holds the start node first, then the downstream nodes in order,
     * then the upstream nodes depth-first.
     */
    public static <T> List<PipeSkeletonNode> generateSkeletonNodes(DeviceNode<T> deviceNode, IPipeSkeletonNodeFactory<T> factory) {
        List<PipeSkeletonNode> nodes = new ArrayList<>();
        PipeSkeletonNode skeletonNode = createSkeletonNode(deviceNode, 0, factory);
        nodes.add(skeletonNode);
        generateSkeletonChildNodes(skeletonNode, deviceNode.getChildren(), nodes, factory);
        generateSkeletonParentNodes(skeletonNode, deviceNode.getParents(), nodes, factory);
        return nodes;
    }

    private static<T> void generateSkeletonParentNodes(PipeSkeletonNode skeletonNode, List<DeviceNode<T>> parents, List<PipeSkeletonNode> nodes, IPipeSkeletonNodeFactory factory) {
        if (CollUtil.isEmpty(parents)) {
            return;
        }
        for (DeviceNode deviceNode : parents) {
            PipeSkeletonNode parentNode = createSkeletonNode(deviceNode, -1, factory);
            if(null == parentNode){
                continue;
            }
            // The upstream node takes the node below it as its child, matching the links made on
            // the downstream side, so every skeleton edge runs from upstream to downstream. A node
            // the factory rejects is skipped together with everything above it.
            parentNode.addChild(skeletonNode);
            nodes.add(parentNode);
            generateSkeletonParentNodes(parentNode, deviceNode.getParents(), nodes, factory);
        }
    }

    private static <T> void generateSkeletonChildNodes(PipeSkeletonNode skeletonNode, DeviceNode<T> children, List<PipeSkeletonNode> nodes, IPipeSkeletonNodeFactory<T> factory) {
        if (children == null) {
            return;
        }
        // Like parents, a child the factory rejects is skipped, and its descendants with it.
        PipeSkeletonNode childNode = createSkeletonNode(children, 1, factory);
        if(null == childNode){
            return;
        }
        skeletonNode.addChild(childNode);
        nodes.add(childNode);
        generateSkeletonChildNodes(childNode, children.getChildren(), nodes, factory);
    }

    private static <T> PipeSkeletonNode createSkeletonNode(DeviceNode<T> deviceNode, Integer target, IPipeSkeletonNodeFactory<T> factory) {
        PipeSkeletonNode node = factory.create(deviceNode);
        if(null == node){
            return null;
        }
        node.setTarget(target);
        return node;
    }

    public static <T> void generateDeviceNode(WaterPipeline pipeline, Map<String,T> dataMap , Map<String, DeviceNode<T>> map) {
        DeviceNode<T> deviceNode = new DeviceNode<>();
        // The new root is filled only if the start pipe itself has data. Otherwise each upstream
        // branch starts from its own empty node, so the results are found through map rather than
        // through this root.
        generateDeviceNode(pipeline, deviceNode, 0, dataMap , new HashSet<>(), map);
    }

    private static <T> void generateDeviceNode(WaterPipeline pipeline, DeviceNode deviceNode, int length, Map<String,T> dataMap , Set<String> travlingPath, Map<String, DeviceNode<T>> map) {
        if (pipeline == null || pipeline.getPipe() == null) {
            return;
        }
        DeviceNode node = deviceNode;
        WaterPipe waterPipe = (WaterPipe)pipeline.getPipe().get();
        if (waterPipe.getLength() != null) {
            // The running length is truncated to int at every pipe, so lengths of 10.7 and then
            // 5.6 give 10 and then 15, not 16.3.
            length = (int) (length + waterPipe.getLength());
        }
        // travlingPath is one set shared by all branches. Besides cutting loops, it also skips a
        // pipe that a second branch reaches, so only the first branch to get there records it.
        if (travlingPath.contains(waterPipe.getFacilityId())) {
            //存在环 退出
            return;
        }
        travlingPath.add(waterPipe.getFacilityId());
        T t = dataMap.get(waterPipe.getFacilityId());
        if (t != null) {
            // A node with no facility id is still empty and is filled in place. Otherwise the kept
            // pipe becomes a new parent of the last kept node, and the walk continues from that
            // parent.
            if (deviceNode.getFacilityId() == null) {
                deviceNode.setFacilityId(waterPipe.getFacilityId());
                deviceNode.setWaterPipe(waterPipe);
                deviceNode.setT(t);
                deviceNode.setLength(length);
                map.put(deviceNode.getFacilityId(), deviceNode);
            } else {
                DeviceNode parentNode = new DeviceNode(waterPipe.getFacilityId());
                parentNode.setWaterPipe(waterPipe);
                parentNode.setT(t);
                parentNode.setLength(length);
                deviceNode.addParent(parentNode);
                node = parentNode;
                map.put(parentNode.getFacilityId(), parentNode);
            }
        }
        List<WaterPipeline> parents = pipeline.getParents();
        for (WaterPipeline parent : parents) {
            if (node.getFacilityId() == null) {
                generateDeviceNode(parent, new DeviceNode(), length, dataMap, travlingPath, map);
            } else {
                generateDeviceNode(parent, node, length, dataMap, travlingPath, map);
            }
        }
    }


    public static <T, R> List<R> downstreamDiagnose(DeviceNode<T> deviceNode, Map<String, T> dataMap, IResultItemFactory<T, R> factory) {
        List<R> list = new ArrayList<>();
        // The start node itself is never included. The walk begins at its child and follows the
        // single child link to the end, keeping a factory result for every node with data, null
        // results included.
        if (deviceNode.getChildren() == null) {
            return list;
        }
        downstreamDiagnose(deviceNode.getChildren(), dataMap, list, factory);
        return list;
    }

    private static <T, R> void downstreamDiagnose(DeviceNode<T> deviceNode, Map<String, T> dataMap, List<R> list, IResultItemFactory<T, R> factory) {
        if (deviceNode == null) {
            return;
        }
        T t = dataMap.get(deviceNode.getFacilityId());
        if (t != null) {
            list.add(factory.create(t));
        }
        downstreamDiagnose(deviceNode.getChildren(), dataMap, list, factory);
    }


    public static <T, R> List<R> upstreamDiagnose(DeviceNode<T> deviceNode, Map<String, T> dataMap, IResultItemFactory<T, R> factory) {
        List<R> list = new ArrayList<>();
        if(CollUtil.isEmpty(deviceNode.getParents())){
            return list;
        }
        for (DeviceNode<T> parent : deviceNode.getParents()) {
            upstreamDiagnose(parent, dataMap, list, factory);
        }
        return list;
    }

    private static <T, R> void upstreamDiagnose(DeviceNode<T> deviceNode, Map<String, T> dataMap, List<R> list, IResultItemFactory<T, R> factory) {
        if (deviceNode == null) {
            return;
        }
        T t = dataMap.get(deviceNode.getFacilityId());
        // Unlike the downstream walk, this one drops null results, and create runs a second time
        // for each result it keeps. The start node is excluded because the public method begins at
        // its parents.
        if (t != null && null!= factory.create(t)) {
            list.add(factory.create(t));
        }
        if (CollUtil.isEmpty(deviceNode.getParents())) {
            return;
        }
        for (DeviceNode<T> parent : deviceNode.getParents()) {
            upstreamDiagnose(parent, dataMap, list, factory);
        }
    }

    public interface IResultItemFactory<T, R> {
        R create(T t);
    }

    public interface IPipeSkeletonNodeFactory<T> {
        PipeSkeletonNode create(DeviceNode<T> node);
    }

    @Data
    public static class DeviceNode<T> {
        /**
         * Each node has a list of upstream nodes but only one downstream node, which addParent
         * sets. So in trees built by generateDeviceNode, the downstream side is a single chain.
         */
        private List<DeviceNode<T>> parents;
        private DeviceNode<T> children;
        private String facilityId;
        private WaterPipe waterPipe;
        private T t;
        private int length;

        public DeviceNode(String facilityId) {
            this.facilityId = facilityId;
        }

        public void addParent(DeviceNode<T> deviceNode) {
            deviceNode.setChildren(this);
            if (parents == null) {
                parents = new ArrayList<>();
            }
            parents.add(deviceNode);
        }

        public DeviceNode() {
        }
    }
}
