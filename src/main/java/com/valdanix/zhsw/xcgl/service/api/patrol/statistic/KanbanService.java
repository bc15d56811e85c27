/*
 * Declares the Kanban statistics: task counts by state and by business type, completion by road
 * and by organisation, overall task statistics, realtime entries and user statistics. Each method
 * takes a single query DTO. taskStatistics, realtime and userStatistics share KanbanBaseQueryDTO,
 * while the other four each have their own query type.
 */
package com.valdanix.zhsw.xcgl.service.api.patrol.statistic;

import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityTypeDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityTypeSearchDTO;
import com.valdanix.cloud.sdk.api.dto.ums.DeptOrgDetailDTO;
import com.valdanix.cloud.sdk.api.dto.ums.SimpleStaffDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoQueryDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoVO;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskRecordMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfig;
import com.valdanix.zhsw.xcgl.domain.patrol.record.PatrolRecord;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObject;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.KanbanBaseQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.KanbanObjectRoadQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.KanbanTaskBusinessTypeQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.KanbanTaskOrgQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.KanbanTaskStateQueryDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.BusinessTypeInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.JobObjectJcssDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.KanbanRealtimeDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.KanbanStatisticsCompleteDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.KanbanStatisticsNumDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.KanbanStatisticsObjectDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.KanbanStatisticsTaskDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.KanbanStatisticsTaskObjectDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.KanbanTaskObjectDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.KanbanUserStatisticsDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.ConfigStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolRecordStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskTypeEnum;
import com.valdanix.zhsw.xcgl.manager.ZhxtManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolBusinessTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.plan.PatrolTaskConfigService;
import com.valdanix.zhsw.xcgl.service.api.patrol.record.PatrolRecordService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectService;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import javax.annotation.Resource;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * Service of Kanban: the methods that KanbanServiceImpl implements and its callers use.
 */
public interface KanbanService {

    /**
     * Returns KanbanStatisticsNumDTO rows, the same row type taskBusinessType returns, so both
     * produce rows of one shape.
     */
    List<KanbanStatisticsNumDTO> taskState(KanbanTaskStateQueryDTO query);

    List<KanbanStatisticsNumDTO> taskBusinessType(KanbanTaskBusinessTypeQueryDTO query);

    /**
     * Returns KanbanStatisticsCompleteDTO rows, the same shape taskOrg returns for its own query
     * type.
     */
    List<KanbanStatisticsCompleteDTO> objectRoad(KanbanObjectRoadQueryDTO query);

    List<KanbanStatisticsCompleteDTO> taskOrg(KanbanTaskOrgQueryDTO query);

    /**
     * Returns one KanbanStatisticsTaskDTO, not a list, for the base query.
     */
    KanbanStatisticsTaskDTO taskStatistics(KanbanBaseQueryDTO query);

    /**
     * Returns a list of KanbanRealtimeDTO for the same base query type that taskStatistics and
     * userStatistics take.
     */
    List<KanbanRealtimeDTO> realtime(KanbanBaseQueryDTO query);

    /**
     * Returns a single KanbanUserStatisticsDTO for the base query.
     */
    KanbanUserStatisticsDTO userStatistics(KanbanBaseQueryDTO query);
}
