/*
 * Flattens trees of TreeExtendDTO nodes in place. It first finds every node whose type is in a
 * target set, then moves the devices of that node and all its descendants onto that node and drops
 * its children. Targets are gathered in preorder before any change, so an outer target is
 * flattened before any target nested inside it; the nested one is then no longer reachable from
 * the returned root. The varargs, multi-root and builder entry points all feed the set-based
 * method, and the config variant lets each type choose deduplication, own-device handling and
 * child removal.
 */
package com.valdanix.zhsw.device.life.circle.util;

import com.valdanix.cloud.vfs.lite.base.dto.TreeDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceEntityExtend;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.TreeExtendDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 树处理器工具类
 */
public class TreeProcessor {

    /**
     * 处理树：将多个特定层级的所有子节点设备收集到该层级并删除其所有子节点
     *
     * @param root        原始树根节点
     * @param targetTypes 目标节点类型集合
     * @return 处理后的树根节点
     */
    public static TreeExtendDTO processTreeByMultipleLevels(TreeExtendDTO root, Set<String> targetTypes) {
        // A null root, or no types to match, returns the argument as is without touching the tree.
        if (root == null || targetTypes == null || targetTypes.isEmpty()) {
            return root;
        }

        List<TreeExtendDTO> targetNodes = new ArrayList<>();
        // All matches are listed before any node is changed, so the walk never sees children that
        // were just set to null.
        findAllTargetNodes(root, targetTypes, targetNodes);

        // 处理所有目标节点：收集子节点设备到目标节点，并删除目标节点的子节点
        for (TreeExtendDTO targetNode : targetNodes) {
            // Example: root > province(P) > city(C), with targets {P, C}. P is handled first and
            // takes C's devices. C is then flattened too, but it has already been detached from
            // the returned tree.
            collectAndFlattenNode(targetNode);
        }

        return root;
    }

    /**
     * 处理树：将多个特定层级的所有子节点设备收集到该层级并删除其所有子节点
     *
     * @param root        原始树根节点
     * @param targetTypes 目标节点类型（可多个）
     * @return 处理后的树根节点
     */
    public static TreeExtendDTO processTreeByMultipleLevels(TreeExtendDTO root, String... targetTypes) {
        if (root == null || targetTypes == null || targetTypes.length == 0) {
            return root;
        }

        // Repeated type names collapse into one set entry.
        Set<String> typeSet = new HashSet<>(Arrays.asList(targetTypes));
        return processTreeByMultipleLevels(root, typeSet);
    }

    /**
     * 查找所有目标节点
     */
    private static void findAllTargetNodes(TreeExtendDTO node, Set<String> targetTypes,
                                           List<TreeExtendDTO> targetNodes) {
        if (node == null) {
            return;
        }

        // 检查当前节点是否为目标节点
        if (node.getType() != null && targetTypes.contains(node.getType())) {
            targetNodes.add(node);
        }

        // 递归检查所有子节点
        if (node.getChildren() != null && !node.getChildren().isEmpty()) {
            for (TreeDTO child : node.getChildren()) {
                // Children that are plain TreeDTO are skipped along with their whole subtree, both
                // here and in every collector below.
                if (child instanceof TreeExtendDTO treeExtendDTO) {
                    findAllTargetNodes(treeExtendDTO, targetTypes, targetNodes);
                }
            }
        }
    }

    /**
     * 收集所有子节点设备到目标节点，并删除目标节点的子节点
     */
    private static void collectAndFlattenNode(TreeExtendDTO targetNode) {
        // The target node's own devices are part of the collected list, because collection starts
        // at the node itself.
        if (targetNode == null) {
            return;
        }

        // 收集目标节点所有子孙节点的设备（深度优先遍历）
        List<DeviceEntityExtend> allDevices = collectAllUniqueDevices(targetNode);

        // 更新目标节点的设备列表
        targetNode.setDeviceEntityExtends(allDevices);

        // 删除目标节点的所有子节点
        targetNode.setChildren(null);
    }

    /**
     * 收集所有唯一设备（去重）
     */
    private static List<DeviceEntityExtend> collectAllUniqueDevices(TreeExtendDTO node) {
        if (node == null) {
            return new ArrayList<>();
        }

        // Devices are keyed by id in insertion order. Example: the node holds A(id 1) and its
        // child holds A'(id 1) and B(id 2). The result is [A', B]: the later device replaces the
        // earlier value, but id 1 keeps its first position.
        Map<String, DeviceEntityExtend> deviceMap = new LinkedHashMap<>();

        // 深度优先遍历所有子孙节点
        collectDevicesRecursive(node, deviceMap);

        return new ArrayList<>(deviceMap.values());
    }

    /**
     * 递归收集设备
     */
    private static void collectDevicesRecursive(TreeExtendDTO node,
                                                Map<String, DeviceEntityExtend> deviceMap) {
        if (node == null) {
            return;
        }

        // 收集当前节点的设备
        if (node.getDeviceEntityExtends() != null) {
            for (DeviceEntityExtend device : node.getDeviceEntityExtends()) {
                // Null devices and devices without an id are dropped when deduplicating.
                if (device != null && device.getId() != null) {
                    deviceMap.put(device.getId(), device);
                }
            }
        }

        // 递归收集子节点设备
        if (node.getChildren() != null && !node.getChildren().isEmpty()) {
            for (TreeDTO child : node.getChildren()) {
                if (child instanceof TreeExtendDTO treeExtendDTO) {
                    collectDevicesRecursive(treeExtendDTO, deviceMap);
                }
            }
        }
    }

    /**
     * 处理多个树：将多个特定层级的所有子节点设备收集到该层级并删除其所有子节点
     *
     * @param roots       多个树的根节点集合
     * @param targetTypes 目标节点类型集合
     * @return 处理后的树根节点集合
     */
    public static List<TreeExtendDTO> processMultipleTreesByLevels(List<TreeExtendDTO> roots,
                                                                   Set<String> targetTypes) {
        if (roots == null || roots.isEmpty() || targetTypes == null || targetTypes.isEmpty()) {
            return roots;
        }

        // A new list is built, but each element is the same root object, now changed. On the early
        // return above, the caller's own list comes back.
        List<TreeExtendDTO> result = new ArrayList<>(roots.size());

        for (TreeExtendDTO root : roots) {
            TreeExtendDTO processed = processTreeByMultipleLevels(root, targetTypes);
            // A null root in the input list gives back null and so is left out, which makes the
            // result shorter than the input.
            if (processed != null) {
                result.add(processed);
            }
        }

        return result;
    }

    /**
     * 处理多个树：将多个特定层级的所有子节点设备收集到该层级并删除其所有子节点
     *
     * @param roots       多个树的根节点集合
     * @param targetTypes 目标节点类型（可多个）
     * @return 处理后的树根节点集合
     */
    public static List<TreeExtendDTO> processMultipleTreesByLevels(List<TreeExtendDTO> roots,
                                                                   String... targetTypes) {
        if (roots == null || roots.isEmpty() || targetTypes == null || targetTypes.length == 0) {
            return roots;
        }

        Set<String> typeSet = new HashSet<>(Arrays.asList(targetTypes));
        return processMultipleTreesByLevels(roots, typeSet);
    }

    /**
     * 处理树：将多个特定层级的所有子节点设备收集到该层级并删除其所有子节点
     * 增强版本：支持配置不同层级处理方式
     *
     * @param root        原始树根节点
     * @param levelConfig 层级配置Map：key=节点类型, value=处理配置
     * @return 处理后的树根节点
     */
    public static TreeExtendDTO processTreeByLevelConfig(TreeExtendDTO root,
                                                         Map<String, LevelProcessConfig> levelConfig) {
        if (root == null || levelConfig == null || levelConfig.isEmpty()) {
            return root;
        }

        // The map's key set is used directly as the target set, so the lookup needs no copy.
        Set<String> targetTypes = levelConfig.keySet();
        List<TreeExtendDTO> targetNodes = new ArrayList<>();
        findAllTargetNodes(root, targetTypes, targetNodes);

        for (TreeExtendDTO targetNode : targetNodes) {
            // A type whose key is mapped to null is still found as a target, but the node is left
            // unchanged.
            LevelProcessConfig config = levelConfig.get(targetNode.getType());
            if (config != null) {
                processNodeWithConfig(targetNode, config);
            }
        }

        return root;
    }

    /**
     * 层级处理配置
     */
    public static class LevelProcessConfig {
        /**
         * 是否保留当前节点所属设备
         */
        private boolean keepCurrentDevices = true;

        /**
         * 是否删除子节点
         */
        private boolean removeChildren = true;

        /**
         * 是否对收集的设备进行去重
         */
        private boolean deduplicateDevices = true;

        /**
         * No-arg form keeps all three defaults of true.
         */
        public LevelProcessConfig() {
        }

        public LevelProcessConfig(boolean keepCurrentDevices, boolean removeChildren,
                                  boolean deduplicateDevices) {
            this.keepCurrentDevices = keepCurrentDevices;
            this.removeChildren = removeChildren;
            this.deduplicateDevices = deduplicateDevices;
        }
    }

    /**
     * 根据配置处理单个节点
     */
    private static void processNodeWithConfig(TreeExtendDTO node, LevelProcessConfig config) {
        if (node == null || config == null) {
            return;
        }

        List<DeviceEntityExtend> collectedDevices;

        // When deduplicating, keepCurrentDevices is not consulted; the node's own devices are
        // always included.
        if (config.deduplicateDevices) {
            // 需要去重：使用Map收集所有唯一设备
            collectedDevices = collectAllUniqueDevices(node);
        } else {
            // 不去重：直接收集所有设备（包括重复的）
            collectedDevices = collectAllDevices(node, config.keepCurrentDevices);
        }

        // 更新节点的设备列表
        if (config.keepCurrentDevices && !config.deduplicateDevices &&
            node.getDeviceEntityExtends() != null && !collectedDevices.isEmpty()) {
            // 同时保留当前节点和子节点设备（不去重）
            List<DeviceEntityExtend> finalDevices = new ArrayList<>();
            // This branch leaves the node's own devices first, followed by every descendant's
            // devices in preorder, duplicates kept. Example: own [A], child [A, B] gives [A, A,
            // B].
            if (node.getDeviceEntityExtends() != null) {
                finalDevices.addAll(node.getDeviceEntityExtends());
            }
            // With the flag false, only descendants contribute here, so the node's own devices are
            // not added a second time.
            finalDevices.addAll(collectAllDevices(node, false));
            node.setDeviceEntityExtends(finalDevices);
        } else {
            // 正常更新（可能去重）
            node.setDeviceEntityExtends(collectedDevices);
        }

        // 删除子节点
        if (config.removeChildren) {
            // If children are kept, their devices now appear both on them and on this node.
            node.setChildren(null);
        }
    }

    /**
     * 收集所有设备（包括重复的）
     *
     * @param node                  节点
     * @param includeCurrentDevices 是否包含当前节点的设备
     */
    private static List<DeviceEntityExtend> collectAllDevices(TreeExtendDTO node, boolean includeCurrentDevices) {
        // Duplicates and null entries are copied through as they are. Unlike the id-keyed path, no
        // device is dropped here.
        List<DeviceEntityExtend> allDevices = new ArrayList<>();

        if (node == null) {
            return allDevices;
        }

        // 可选：包含当前节点的设备
        if (includeCurrentDevices && node.getDeviceEntityExtends() != null) {
            allDevices.addAll(node.getDeviceEntityExtends());
        }

        // 递归收集子节点设备（不去重）
        collectDevicesRecursiveWithoutDeduplicate(node, allDevices, !includeCurrentDevices);

        return allDevices;
    }

    /**
     * 递归收集设备（不去重）
     */
    private static void collectDevicesRecursiveWithoutDeduplicate(TreeExtendDTO node,
                                                                  List<DeviceEntityExtend> devices,
                                                                  boolean skipCurrentNode) {
        if (node == null) {
            return;
        }

        // 如果当前节点不是被跳过的节点，收集其设备
        if (!skipCurrentNode && node.getDeviceEntityExtends() != null) {
            // Appends in preorder: parent before children, children in list order.
            devices.addAll(node.getDeviceEntityExtends());
        }

        // 递归收集子节点设备
        if (node.getChildren() != null && !node.getChildren().isEmpty()) {
            for (TreeDTO child : node.getChildren()) {
                if (child instanceof TreeExtendDTO treeExtendDTO) {
                    collectDevicesRecursiveWithoutDeduplicate(treeExtendDTO, devices, false);
                }
            }
        }
    }

    /**
     * 创建构建器
     */
    public static TreeProcessorBuilder builder() {
        // Each call returns a fresh builder with an empty type set.
        return new TreeProcessorBuilder();
    }

    /**
     * 构建器类
     */
    public static class TreeProcessorBuilder {
        private TreeExtendDTO root;
        /**
         * A set, so a type added twice is stored once.
         */
        private Set<String> targetTypes = new HashSet<>();

        public TreeProcessorBuilder root(TreeExtendDTO root) {
            this.root = root;
            return this;
        }

        public TreeProcessorBuilder addTargetType(String type) {
            // Null types are ignored rather than stored.
            if (type != null) {
                this.targetTypes.add(type);
            }
            return this;
        }

        public TreeProcessorBuilder addTargetTypes(Collection<String> types) {
            if (types != null) {
                // A null collection is ignored; null elements inside a collection are added as
                // they are.
                this.targetTypes.addAll(types);
            }
            return this;
        }

        public TreeExtendDTO process() {
            // Calling this without a root or any type returns the root unchanged. The builder's
            // state is not cleared, so calling it again reprocesses the same root.
            return processTreeByMultipleLevels(root, targetTypes);
        }
    }
}
