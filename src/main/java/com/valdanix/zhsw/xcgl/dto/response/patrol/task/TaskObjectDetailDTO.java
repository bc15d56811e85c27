/*
 * Carries one job object of a patrol task as a serializable response, with its identity, sync
 * source, forms and check items, location, completion state, coverage figures, GPS segments and
 * parent and child objects. Lombok generates accessors, equals, hashCode and toString for every
 * field. The two put methods are the normalising way to set the coverage figures: they skip null
 * input and round to two decimals, and the rate is also capped at 1. The generated setters for
 * those two fields assign the value unchanged. Children are held as more instances of this class,
 * so one object can carry a tree.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.task;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ObjectUtil;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.base.dto.FileDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolConfigInfoDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolStandardInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.gis.GeometryInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolFormInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.record.TaskPatrolRecordDetailDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.BindObjectTypeEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

/**
 * 任务巡检对象详情
 */
@Data
@ToString
public class TaskObjectDetailDTO implements Serializable {
    private String id;

    @Schema(description = "任务配置id")
    private String taskConfigId;

    @Schema(description = "任务记录id")
    private String taskRecordId;

    @Schema(description = "作业对象id")
    private String jobObjectId;

    @Schema(description = "作业对象名称")
    private String jobObjectName;

    @Schema(description = "作业对象编码")
    private String jobObjectCode;

    @Schema(description = "作业对象小类id")
    private String jobObjectTypeId;

    @Schema(description = "作业对象小类名称")
    private String jobObjectTypeName;

    /**
     * Tells how fromId is read: with 1 it names a facility and with 2 a device.
     */
    @Schema(description = "同步类型 1.设施 2.设备")
    private Integer jobObjectFromType;

    /**
     * @Desc: 同步id(和同步类型相关,如基础设施或者设备id)
     */
    @Schema(description = "来源id(基础设施或者设备id)")
    private String fromId;

    /**
     * @Desc: 基础设施code
     */
    @Schema(description = "基础设施code")
    private String facilityCode;

    /**
     * @Desc: 类型来源id
     */
    @Schema(description = "类型来源id")
    private String typeFromId;

    /**
     * @Desc: 部件id
     */
    @Schema(description = "部件id")
    private String componentId;

    /**
     * @Desc: 关联id
     */
    @Schema(description = "关联id")
    private String relationId;

    @Schema(description = "表单信息")
    List<CustomFormInfoDTO> customForms;

    @Schema(description = "表单信息")
    List<PatrolFormInfoDTO> formInfos;

    @Schema(description = "检查项信息")
    List<PatrolStandardInfoDTO> standardInfos;

    @Schema(description = "检查项配置信息")
    List<PatrolConfigInfoDTO> configInfos;

    @Schema(description = "地理位置")
    private GeometryInfoDTO loc;

    @Schema(description = "状态 枚举类 0.异常 1.正常")
    private Integer state;

    @Schema(description = "是否完成 枚举类 0、未完成 1、完成")
    private Integer isOver;

    /**
     * Text form of isOver, kept as a String beside the numeric flag.
     */
    @Schema(description = "是否完成 枚举类 0、未完成 1、完成")
    private String isOverName;

    /**
     * Jackson writes and reads this field as text in the given pattern, for example 2000-01-31
     * 08:05:00, not as an array or timestamp.
     */
    @Schema(description = "完成时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime overTime;

    @Schema(description = "图片文件")
    private List<FileDTO> imageFiles;

    @Schema(description = "表单名称 区域巡检时返回")
    private String customName;

    @Schema(description = "区域id")
    private Integer districtId;

    @Schema(description = "打卡信息")
    private TaskPatrolRecordDetailDTO patrolRecord;

    @Schema(description = "巡查人员id")
    private String userId;

    @Schema(description = "巡查人员名称")
    private String userName;

    @Schema(description = "工单id")
    private String workOrderId;

    @Schema(description = "业务类型")
    private String jobClass;

    @Schema(description = "业务类型")
    private String jobClassName;

    @Schema(description = "是否提交过表单")
    private Boolean submitted;


    /**
     * Plain Double, unlike the two coverage fields below, so no rounding is applied to it here.
     */
    @Schema(description = "偏离范围")
    private Double deviationDistance;

    @Schema(description = "覆盖率达标值")
    private BigDecimal coverComplianceValue;

    @Schema(description = "覆盖率")
    private BigDecimal coverRate;

    @Schema(description = "道路Id")
    private String roadId;
    @Schema(description = "道路Name")
    private String roadName;

    @Schema(description = "作业对象集id")
    private String jobObjectSetId;
    @Schema(description = "作业对象集name")
    private String jobObjectSetName;


    @Schema(description = "有效点位序列")
    private String validSeq;

    @Schema(description = "对象有效点位序列")
    private String objectValidSeq;

    /**
     * Segments of the object's route, each a start point, an end point and a length; see
     * ObjectGps.
     */
    @Schema(description = "对象有效点位")
    private List<ObjectGps> objectGpsData;

    @Schema(description = "对象长度")
    private Double objectLength;

    @Schema(description = "有效对象长度")
    private Double validObjectLength;

    /**
     * Starts at the OBJECT key of BindObjectTypeEnum, so an instance is bound to a single object
     * unless a caller sets another key.
     */
    @Schema(description = "绑定对象类型：对象、对象集")
    private String bindObjectType = BindObjectTypeEnum.OBJECT.getKey();

    @Schema(description = "父级作业对象小类id")
    private String parentJobObjectTypeId;
    @Schema(description = "父级作业对象小类名称")
    private String parentJobObjectTypeName;
    @Schema(description = "父级作业对象id")
    private String parentJobObjectId;
    @Schema(description = "父级作业对象名称")
    private String parentJobObjectName;


    @Schema(description = "标识id")
    private String identifyId;

    @Schema(description = "是否暂存,0-结束任务、1-提交反馈、2-保存反馈")
    private Integer isStag;

    /**
     * Each element has this same type and can hold its own children, which gives a tree of any
     * depth.
     */
    @Schema(description = "子对象列表")
    private List<TaskObjectDetailDTO> jobObjectSubTypes;


    @Schema(description = "作业模式 枚举类 1.持续作业模式 2.单次打卡模式")
    private Integer jobModel;

    @Schema(description = "打卡方法 1.持续作业模式-定位 2.单次打卡模式-扫码 3.单次打卡模式-无")
    private String method;

    @Schema(description = "对象同步编码")
    private String fromCode;


    /**
     * One straight segment, with coordinates kept as strings and the length as a BigDecimal.
     */
    @Data
    @NoArgsConstructor
    public static class ObjectGps implements Serializable{

        @Schema(description = "id")
        private String id;

        @Schema(description = "开始经度")
        private String startLongitude;

        @Schema(description = "开始纬度")
        private String startLatitude;

        @Schema(description = "结束经度")
        private String endLongitude;

        @Schema(description = "结束纬度")
        private String endLatitude;

        @Schema(description = "长度")
        private BigDecimal length;


        /**
         * Sets all six fields in declaration order. The no-argument constructor from Lombok stays
         * available beside it.
         */
        public ObjectGps(String id, String startLongitude, String startLatitude, String endLongitude, String endLatitude, BigDecimal length) {
            this.id = id;
            this.startLongitude = startLongitude;
            this.startLatitude = startLatitude;
            this.endLongitude = endLongitude;
            this.endLatitude = endLatitude;
            this.length = length;
        }
    }

    /**
     * A null argument is ignored, so a value set earlier is kept. Otherwise the value is rounded
     * to two decimals, for example 0.8765 becomes 0.88.
     */
    public void putCoverComplianceValue(BigDecimal coverComplianceValue){
        if (ObjectUtil.isNotNull(coverComplianceValue)) {
            this.coverComplianceValue = NumberUtil.round(coverComplianceValue, 2);
        }
    }

    /**
     * A null argument leaves the current rate as it is. A non-null rate is first capped and then
     * rounded to two decimals.
     */
    public void putCoverRate(BigDecimal coverRate){
        if (ObjectUtil.isNotNull(coverRate)) {
            // cap the rate at 1 before rounding
            coverRate = coverRate.compareTo(BigDecimal.ONE) > 0 ? BigDecimal.ONE : coverRate;
            // Traced: 1.2345 is capped to 1 and stored as 1.00, while 0.4567 is not capped and is
            // stored as 0.46.
            this.coverRate = NumberUtil.round(coverRate, 2);
        }
    }

}
