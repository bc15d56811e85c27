/*
 * Declares the patrol statistics contract. Each method takes a query DTO, or a Spring Pageable or
 * Sort plus a query, and returns a summary DTO, a list, a page, a map or a file download. There
 * are no default bodies, so all querying and aggregation happen in an implementing class. No
 * method takes another method's result and the interface holds no state, so callers may invoke
 * them in any order. Several methods come in pairs over one query type, such as a paged and a
 * sorted-list form, so one filter can drive both views.
 */
package com.valdanix.zhsw.xcgl.service.api.patrol.statistic;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.LocalDateTimeUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.BooleanUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.core.util.StrUtil;
import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySdkFilterDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.dto.ums.work.element.WorkElementListDTO;
import com.valdanix.cloud.sdk.api.dto.ums.work.element.WorkElementSearchDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoQueryDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoVO;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.vfs.common.mapper.JsonMapperUtil;
import com.valdanix.cloud.vfs.data.dto.DataStore;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.jcss.dto.NameValueDTO;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolBusinessTypeMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.record.PatrolRecordMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskRecordMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolBusinessType;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObject;
import com.valdanix.zhsw.xcgl.dto.common.CacheJobObjectDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.CompletionStatusQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolDistanceAndCountQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolJobObjectStatisticsReqDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolLatestTimeQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStaffStatisticsQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStatisticGroupQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolStatisticsNewDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.statistic.PatrolTaskJobObjectQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordPageSearch;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.BusinessTypeInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.CompletionStatusDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.NameCountDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.OrgRankDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolBaseInfoStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolDistanceAndCountDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolLatestTimeDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolOrgTaskStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolStaffRankDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolStaffStatisticDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolStaffStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolStatisticGroupDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolStatisticGroupInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolStatisticGroupTimeDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolStatisticsAllDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolTaskCountStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolTaskCountStatisticsNewDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolTaskCountTimeDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolTaskStateStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolTimesStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolWorkOrderStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.PatrolYearStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.statistic.TaskTimeConsumeStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskObjectPageDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskPageDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolBusinessJobClassEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolStatisticGroupDimensionEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolStatisticGroupEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolTaskRecordEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStatusMaintainEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStatusPatrolEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskStateEnum;
import com.valdanix.zhsw.xcgl.manager.DataPermissionService;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.manager.ZhxtManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolBusinessTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskRecordService;
import com.valdanix.zhsw.xcgl.service.common.CacheManagerService;
import com.valdanix.zhsw.xcgl.util.DoubleUtils;
import com.valdanix.zhsw.xcgl.util.ExportUtils;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import javax.annotation.Resource;
import jodd.util.StringUtil;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * Service of PatrolStatistics: the methods that PatrolStatisticsServiceImpl implements and its callers use.
 */
public interface PatrolStatisticsService {

    /**
     * Returns one PatrolBaseInfoStatisticsDTO for the filter, not a list. statisticBaseInfo takes
     * the same PatrolStatisticsDTO and returns the same type, so either can feed a view built for
     * that summary.
     */
    PatrolBaseInfoStatisticsDTO baseInfo(PatrolStatisticsDTO query);

    /**
     * Takes the shared PatrolStatisticsDTO filter and returns PatrolTaskCountStatisticsDTO rows,
     * the same row type that taskCountByMonth returns, so one renderer can handle both results.
     */
    List<PatrolTaskCountStatisticsDTO> taskCount(PatrolStatisticsDTO query);

    /**
     * Returns PatrolWorkOrderStatisticsDTO rows for the filter; no other method here has that
     * result type.
     */
    List<PatrolWorkOrderStatisticsDTO> taskEventTimeCount(PatrolStatisticsDTO query);

    /**
     * Returns a single PatrolTaskStateStatisticsDTO aggregate rather than rows, for the same
     * filter type its neighbours use.
     */
    PatrolTaskStateStatisticsDTO taskState(PatrolStatisticsDTO query);

    /**
     * Returns NameCountDTO pairs. getTaskTypeDistributionNoDeduplication takes the same query and
     * returns the same type, so callers can switch between the two without changing arguments or
     * result handling.
     */
    List<NameCountDTO> taskTypeDistribution(PatrolStatisticsDTO query);

    List<NameCountDTO> getTaskTypeDistributionNoDeduplication(PatrolStatisticsDTO query);

    /**
     * First of the methods driven by PatrolStatisticsNewDTO rather than PatrolStatisticsDTO.
     * taskTimeConsume, businessTypeDistribution, taskPlan, orgRank and orgTaskStatistics take the
     * same type, so one request object can feed all of them.
     */
    PatrolTaskCountStatisticsNewDTO taskCountNew(PatrolStatisticsNewDTO query);

    TaskTimeConsumeStatisticsDTO taskTimeConsume(PatrolStatisticsNewDTO query);

    /**
     * Returns NameValueDTO pairs from the jcss DTO package rather than the NameCountDTO that
     * taskTypeDistribution returns, so the two distributions are not interchangeable for callers.
     */
    List<NameValueDTO> businessTypeDistribution(PatrolStatisticsNewDTO query);

    /**
     * Returns TaskPageDTO elements, a task response type rather than a statistics DTO, as a plain
     * list with no paging argument.
     */
    List<TaskPageDTO> taskPlan(PatrolStatisticsNewDTO query);

    List<OrgRankDTO> orgRank(PatrolStatisticsNewDTO query);

    /**
     * completionStatus and staffCompletionStatus both take CompletionStatusQueryDTO and return
     * CompletionStatusDTO lists, so one query object serves both and the rows have the same shape.
     */
    List<CompletionStatusDTO> completionStatus(CompletionStatusQueryDTO query);

    List<CompletionStatusDTO> staffCompletionStatus(CompletionStatusQueryDTO query);

    /**
     * Returns PatrolStaffRankDTO rows for the older PatrolStatisticsDTO filter, unlike orgRank,
     * which takes PatrolStatisticsNewDTO.
     */
    List<PatrolStaffRankDTO> patrolStaffRank(PatrolStatisticsDTO query);

    /**
     * Returns a MyBatis-Plus Page of CaseInfoVO, which carries records together with paging
     * totals. Yet it takes no Pageable, unlike the staff statistic pages, which return
     * DataStoreDTO.
     */
    Page<CaseInfoVO> eventOverview(PatrolStatisticsDTO query);

    List<PatrolTaskCountStatisticsDTO> taskCountByMonth(PatrolStatisticsDTO query);

    /**
     * Results come grouped in a map from a String key to PatrolTimesStatisticsDTO lists.
     * statisticYear takes the same PatrolJobObjectStatisticsReqDTO but returns a flat list.
     */
    Map<String, List<PatrolTimesStatisticsDTO>> statisticTimes(PatrolJobObjectStatisticsReqDTO query);

    List<PatrolYearStatisticsDTO> statisticYear(PatrolJobObjectStatisticsReqDTO query);

    List<PatrolOrgTaskStatisticsDTO> orgTaskStatistics(PatrolStatisticsNewDTO query);

    List<PatrolStatisticsAllDTO> statisticAll(PatrolStatisticsDTO query);

    PatrolBaseInfoStatisticsDTO statisticBaseInfo(PatrolStatisticsDTO query);

    /**
     * Paged and sorted-list forms over the same PatrolStaffStatisticsQueryDTO. This one takes a
     * Spring Pageable and wraps its rows in DataStoreDTO, while staffStatisticsList takes only a
     * Sort and returns a plain List.
     */
    DataStoreDTO<PatrolStaffStatisticsDTO> staffStatisticsPage(Pageable pageable, PatrolStaffStatisticsQueryDTO query);

    List<PatrolStaffStatisticsDTO> staffStatisticsList(Sort sort, PatrolStaffStatisticsQueryDTO query);

    /**
     * The next two methods each take a query type used by no other method here, returning
     * PatrolDistanceAndCountDTO and PatrolLatestTimeDTO lists respectively.
     */
    List<PatrolDistanceAndCountDTO> statisticDistanceAndCount(PatrolDistanceAndCountQueryDTO query);

    List<PatrolLatestTimeDTO> statisticLatestTime(PatrolLatestTimeQueryDTO query);

    /**
     * The detail page, the detail list and the Excel export below all take
     * PatrolStaffStatisticsQueryDTO, the same query as the staff summary methods, so one filter
     * can drive summary, detail and download.
     */
    DataStoreDTO<PatrolStaffStatisticDetailDTO> staffStatisticDetailPage(Pageable pageable, PatrolStaffStatisticsQueryDTO query);

    List<PatrolStaffStatisticDetailDTO> staffStatisticDetailList(Sort sort, PatrolStaffStatisticsQueryDTO query);

    /**
     * Takes a Sort like the detail list does, not a Pageable, plus a file name, an extension and a
     * nullable Boolean hasSeqNo. The file comes back as a byte array inside a ResponseEntity, so
     * response headers can travel with it.
     */
    ResponseEntity<byte[]> staffStatisticDetailExportExcel(Sort sort, PatrolStaffStatisticsQueryDTO query, String fileName, String extension, Boolean hasSeqNo);

    /**
     * The result is an untyped String-to-Object map, so callers must know the keys and cast the
     * values themselves. The query is TaskRecordPageSearch, the same search type that
     * PatrolTaskObjectService takes.
     */
    Map<String, Object> statisticTaskNum(TaskRecordPageSearch query);

    /**
     * statisticGroup and statisticBusinessGroup take the same PatrolStatisticGroupQueryDTO and
     * return PatrolStatisticGroupDTO lists, so a caller can swap one for the other without
     * changing the request or the row handling.
     */
    List<PatrolStatisticGroupDTO> statisticGroup(PatrolStatisticGroupQueryDTO query);

    List<PatrolStatisticGroupDTO> statisticBusinessGroup(PatrolStatisticGroupQueryDTO query);
}
