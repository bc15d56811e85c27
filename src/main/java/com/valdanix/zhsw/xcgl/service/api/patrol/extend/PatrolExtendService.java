/*
 * Declares the patrol staff and reporting queries: staff positions and an organisation tree, one
 * staff member's realtime state and statistics, task and case figures, patrol-object lists, and a
 * staff report offered both paged and sorted. Every method takes one query DTO, and the two report
 * methods also take a Pageable or a Sort. None returns void, so the declared contract carries no
 * state between calls and sets no call order. Methods that share TreeQueryDTO or StaffQueryDTO can
 * be driven from one filter object.
 */
package com.valdanix.zhsw.xcgl.service.api.patrol.extend;

import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.LocalDateTimeUtil;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.lbs.enums.CoordtypeEnum;
import com.valdanix.cloud.sdk.api.dto.lbs.BasicLocation;
import com.valdanix.cloud.sdk.api.dto.ums.CloudStaffDTO;
import com.valdanix.cloud.sdk.api.dto.ums.DeptOrgTreeDTO;
import com.valdanix.cloud.sdk.api.dto.ums.DivisionDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoQueryDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoVO;
import com.valdanix.cloud.sdk.api.service.ILbsSDKService;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.extend.PatrolExtendMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskRecordMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObject;
import com.valdanix.zhsw.xcgl.dto.common.CacheJobObjectDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.SystemConfigSaveUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.extend.StaffQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.extend.StaffReportQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.extend.TaskObjectQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.extend.TreeQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordPageSearch;
import com.valdanix.zhsw.xcgl.dto.response.patrol.extend.CaseReportDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.extend.StaffAndObjectDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.extend.StaffDateDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.extend.StaffOrgDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.extend.StaffPositionDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.extend.StaffRealtimeDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.extend.StaffRealtimePositionDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.extend.StaffReportDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.extend.StaffTaskDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.extend.TaskDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.extend.TaskObjectDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.record.GpsDataDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskPageDTO;
import com.valdanix.zhsw.xcgl.enums.DivisionLevelEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolBusinessJobClassEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolRecordStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStatusMaintainEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStatusPatrolEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.extend.StaffClassEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.extend.StaffStatusEnum;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.manager.ZhxtManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.SystemConfigService;
import com.valdanix.zhsw.xcgl.service.api.patrol.record.PatrolRecordService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectService;
import com.valdanix.zhsw.xcgl.service.common.CacheManagerService;
import com.valdanix.zhsw.xcgl.support.Constants;
import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import org.apache.commons.compress.utils.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

/**
 * Service of PatrolExtend: the methods that PatrolExtendServiceImpl implements and its callers use.
 */
public interface PatrolExtendService {

    /**
     * Returns a flat list of StaffPositionDTO for the same TreeQueryDTO that loadStaffTree takes,
     * so positions and the tree can come from one filter.
     */
    List<StaffPositionDTO> listStaffPosition(TreeQueryDTO query);

    /**
     * Returns a single DeptOrgTreeDTO rather than a list, so the whole result for a query is
     * reached from that one root.
     */
    DeptOrgTreeDTO loadStaffTree(TreeQueryDTO query);

    /**
     * Returns one StaffRealtimeDTO for the StaffQueryDTO, unlike the list-returning statistic
     * methods below that take the same query type.
     */
    StaffRealtimeDTO realtimeByStaffId(StaffQueryDTO query);

    /**
     * Returns a list of StaffDateDTO, so one query can yield several dated rows.
     */
    List<StaffDateDTO> statisticByStaffId(StaffQueryDTO query);

    /**
     * Returns a single TaskDTO, where statisticTaskByStaffId below returns a list of StaffTaskDTO
     * for the same query type.
     */
    TaskDTO statisticTaskNumByStaffId(StaffQueryDTO query);

    List<StaffTaskDTO> statisticTaskByStaffId(StaffQueryDTO query);

    /**
     * Returns one combined StaffAndObjectDTO rather than separate staff and object results.
     */
    StaffAndObjectDTO statisticStaffAndObject(StaffQueryDTO query);

    /**
     * Returns one CaseReportDTO for the same StaffQueryDTO the staff statistics use.
     */
    CaseReportDTO statisticCaseReport(StaffQueryDTO query);

    /**
     * Takes its own TaskObjectQueryDTO rather than a staff query, and returns TaskObjectDTO
     * entries as a list.
     */
    List<TaskObjectDTO> patrolObjectDilution(TaskObjectQueryDTO query);

    /**
     * The Pageable sets page and size, and the result comes wrapped in a DataStoreDTO;
     * patrolReportList takes the same StaffReportQueryDTO with a Sort in place of the Pageable.
     */
    DataStoreDTO<StaffReportDTO> patrolReportPage(Pageable pageable, StaffReportQueryDTO query);

    /**
     * Unpaged form of patrolReportPage, ordered by the given Sort and returned as a plain List
     * instead of a DataStoreDTO.
     */
    List<StaffReportDTO> patrolReportList(Sort sort, StaffReportQueryDTO query);
}
