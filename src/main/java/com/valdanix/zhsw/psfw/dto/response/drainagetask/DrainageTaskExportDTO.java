package com.valdanix.zhsw.psfw.dto.response.drainagetask;

import com.alibaba.excel.annotation.ExcelProperty;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * ClassName: DrainageTaskExportDTO
 * @Description: 排水作业导出DTO
 */
@Data
@Schema(description = "排水作业导出DTO")
public class DrainageTaskExportDTO {

    /** 序号 */
    @ExcelProperty(value = "序号", index = 0)
    private String seq;
    /** 申请编号 */
    @ExcelProperty(value = "申请编号", index = 1)
    private String code;
    /** 归属区域名称 */
    @ExcelProperty(value = "归属区域名称", index = 2)
    private String ownerRegionName;
    /** 分管领导 */
    @ExcelProperty(value = "分管领导", index = 3)
    private String leaderStaffName;
    /** 分管领导联系电话 */
    @ExcelProperty(value = "分管领导联系电话", index = 4)
    private String leaderContactPhone;
    /** 申请部门 */
    @ExcelProperty(value = "申请部门", index = 5)
    private String applyDeptName;
    /** 作业负责人 */
    @ExcelProperty(value = "作业负责人", index = 6)
    private String taskManagerStaffName;
    /** 作业负责人联系电话 */
    @ExcelProperty(value = "作业负责人联系电话", index = 7)
    private String taskManagerContactPhone;
    /** 施工单位 */
    @ExcelProperty(value = "施工单位", index = 8)
    private String workDeptName;
    /** 施工负责人 */
    @ExcelProperty(value = "施工负责人", index = 9)
    private String workManagerName;
    /** 施工负责人联系电话 */
    @ExcelProperty(value = "施工负责人联系电话", index = 10)
    private String workManagerContactPhone;
    /** 设施类型 */
    @ExcelProperty(value = "设施类型", index = 11)
    private String facilityTypeName;
    /** 口径（mm） */
    @ExcelProperty(value = "口径（mm）", index = 12)
    private String caliberTypeName;
    /** 材质 */
    @ExcelProperty(value = "材质", index = 13)
    private String materialTypeName;
    /** 工程名称 */
    @ExcelProperty(value = "工程名称", index = 14)
    private String projectName;
    /** 地点 */
    @ExcelProperty(value = "地点", index = 15)
    private String address;
    /** 作业事由 */
    @ExcelProperty(value = "作业事由", index = 16)
    private String workReasonName;
    /** 批准作业日期 */
    @ExcelProperty(value = "批准作业日期", index = 17)
    private String ratifyWorkDayBeginToEnd;
    /** 日期 */
    @ExcelProperty(value = "日期", index = 18)
    private String ratifyWorkDay;
    /** 批准排水时段 */
    @ExcelProperty(value = "批准排水时段", index = 19)
    private String ratifyWorkTimeBeginToEnd;
    /** 批准排水小时数 */
    @ExcelProperty(value = "批准排水小时数", index = 20)
    private String ratifyWorkHours;
    /** 作业范围 */
    @ExcelProperty(value = "作业范围", index = 21)
    private String workScope;
    /** 直接影响泵站 */
    @ExcelProperty(value = "直接影响泵站", index = 22)
    private String facilityName;
    /** 限制抽低液位 */
    @ExcelProperty(value = "限制抽低液位", index = 23)
    private String limitPumpLowLevelStr;
    /** 抽低泵站液位至 */
    @ExcelProperty(value = "抽低泵站液位至", index = 24)
    private String pumpLowLevel;
    /** 主要影响用户 */
    @ExcelProperty(value = "主要影响用户", index = 25)
    private String mainInfluenceAccount;
    /** 影响户数 */
    @ExcelProperty(value = "影响户数", index = 26)
    private String influenceAccountNumber;
    /** 用户停排 */
    @ExcelProperty(value = "用户停排", index = 27)
    private String accountStopDrainageStr;
    /** 作业内容 */
    @ExcelProperty(value = "作业内容", index = 28)
    private String workContent;
    /** 排水类别 */
    @ExcelProperty(value = "排水类别", index = 29)
    private String drainageTypeName;
    /** 实际排水日期 */
    @ExcelProperty(value = "实际排水日期", index = 30)
    private String actualWorkDay;
    /** 排水时段 */
    @ExcelProperty(value = "排水时段", index = 31)
    private String actualWorkTimeBeginToEnd;
    /** 排水小时数 */
    @ExcelProperty(value = "排水小时数", index = 32)
    private String actualWorkHours;
    /** 是否延期 */
    @ExcelProperty(value = "是否延期", index = 33)
    private String whetherPostponeStr;
    /** 实际抽低泵站液位至 */
    @ExcelProperty(value = "实际抽低泵站液位至", index = 34)
    private String actualPumpLowLevel;
    /** 污水排量 */
    @ExcelProperty(value = "污水排量", index = 35)
    private String sewageDischarge;
    /** 备注 */
    @ExcelProperty(value = "备注", index = 36)
    private String remark;

}
