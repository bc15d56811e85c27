/*
 * Carries the response shape of one patrol task's object configuration for a single object
 * subtype: the objects and object sets to inspect, the linked forms and check items, and how
 * check-in works. Lombok's @Data generates getters, setters, equals, hashCode and toString for
 * each class here, and the Schema annotations supply the OpenAPI field descriptions. The nested
 * types form a recursive tree: an object or an object set can list subtypes, and each subtype
 * lists its own objects, which can list further subtypes.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.task;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

/**
 * 任务对象数据
 */
@Data
public class TaskObjectDataDTO implements Serializable {

    @Schema(description = "对象小类ID")
    private String jobObjectTypeId;

    @Schema(description = "对象小类名称")
    private String jobObjectTypeName;

    @Schema(description = "巡检对象")
    private List<JobObjectData> jobObjects;

    @Schema(description = "巡检对象集")
    private List<JobObjectSetData> jobObjectSets;

    @Schema(description = "关联表单")
    private List<CustomFormData> customForms;

    @Schema(description = "关联巡检项")
    private List<CustomStandardData> customStandards;

    /**
     * Read together with method: mode 1 goes with method code 1 (location), and mode 2 goes with
     * codes 2 (scan) or 3 (none). Note that this field is an Integer while method is a String.
     */
    @Schema(description = "作业模式 枚举类 1.持续作业模式 2.单次打卡模式")
    private Integer jobModel;

    @Schema(description = "打卡方法 1.持续作业模式-定位 2.单次打卡模式-扫码 3.单次打卡模式-无")
    private String method;

    /**
     * Lets the top level branch into child subtypes alongside its direct objects and sets.
     */
    @Schema(description = "子对象列表")
    private List<JobObjectSubTypeData> jobObjectSubTypes;

    /**
     * 任务巡检对象配置
     */
    @Data
    public static class JobObjectSubTypeData {
        @Schema(description = "对象小类ID")
        private String jobObjectTypeId;

        @Schema(description = "对象小类名称")
        private String jobObjectTypeName;

        @Schema(description = "巡检对象")
        private List<JobObjectData> jobObjects;

        @Schema(description = "关联表单")
        private List<CustomFormData> customForms;

        @Schema(description = "关联巡检项")
        private List<CustomStandardData> customStandards;

        /**
         * As a Set, duplicate road IDs collapse into one, unlike the List-typed roadIds on object
         * sets.
         */
        @Schema(description = "道路IDs")
        private Set<String> roadIds;
    }

    /**
     * 巡检对象集
     */
    @Data
    public static class JobObjectSetData {
        @Schema(description = "对象集ID")
        private String id;
        @Schema(description = "对象集名称")
        private String name;
        /**
         * Stored independently of jobObjectIds and jobObjects, so nothing in this class keeps the
         * count in step with them.
         */
        @Schema(description = "对象数量")
        private Integer num;
        @Schema(description = "对象列表")
        private Set<String> jobObjectIds;
        @Schema(description = "对象列表")
        private List<ObjectData> jobObjects;
        @Schema(description = "对象来源")
        private Set<String> fromIds;
        @Schema(description = "所属道路")
        private List<String> roadIds;
        @Schema(description = "所属道路")
        private List<String> roadNames;
        @Schema(description = "是否完成 枚举类 0、未完成 1、完成 2、进行中")
        private Integer isOver;
        /**
         * Display label for the isOver code, for example the in-progress label when isOver is 2.
         */
        @Schema(description = "是否完成 枚举类 0、未完成 1、完成 2、进行中")
        private String isOverName;
        @Schema(description = "子对象列表")
        private List<JobObjectSubTypeData> jobObjectSubTypes;
    }

    /**
     * 任务对象
     */
    @Data
    public static class JobObjectData {
        @Schema(description = "对象ID")
        private String id;
        @Schema(description = "对象编码")
        private String code;
        @Schema(description = "对象名称")
        private String name;
        @Schema(description = "对象来源")
        private String fromId;
        @Schema(description = "所属道路")
        private String roadId;
        @Schema(description = "所属道路")
        private String roadName;
        /**
         * Points to the object this one hangs under, as opposed to the subtype tree in
         * jobObjectSubTypes.
         */
        @Schema(description = "父级对象ID")
        private String parentId;
        @Schema(description = "父级对象名称")
        private String parentName;
        @Schema(description = "是否完成 枚举类 0、未完成 1、完成 2、进行中")
        private Integer isOver;
        @Schema(description = "是否完成 枚举类 0、未完成 1、完成 2、进行中")
        private String isOverName;
        @Schema(description = "子对象列表")
        private List<JobObjectSubTypeData> jobObjectSubTypes;
    }

    /**
     * 对象
     */
    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class ObjectData {
        /**
         * The generated all-args constructor takes (objectId, objectName) in declaration order, so
         * swapping these two fields silently swaps constructor arguments. The same holds for the
         * form and check-item classes below.
         */
        @Schema(description = "表单ID")
        private String objectId;
        @Schema(description = "表单名称")
        private String objectName;
    }

    /**
     * 关联表单
     */
    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class CustomFormData {
        @Schema(description = "表单ID")
        private String formId;
        @Schema(description = "表单名称")
        private String formName;
    }

    /**
     * 关联巡检项
     */
    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class CustomStandardData {
        @Schema(description = "检查项ID")
        private String configId;
        @Schema(description = "检查项名称")
        private String configName;
    }
}
