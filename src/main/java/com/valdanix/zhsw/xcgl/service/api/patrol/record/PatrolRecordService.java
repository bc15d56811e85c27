/*
 * Declares the lifecycle and reporting of patrol records on top of IService: starting and ending a
 * patrol, adding GPS points, pausing and continuing, and statistics over a tenant and a time
 * window. start takes a PatrolStartDTO with job object ids, and end takes a PatrolEndDTO with the
 * task objects. patrolPause, patrolContinue and addLocation all take a GpsDataDTO, so a point
 * travels with each of those calls. The windowed statistic methods take tenantId, startTime and
 * endTime as plain strings.
 */
package com.valdanix.zhsw.xcgl.service.api.patrol.record;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.LocalDateTimeUtil;
import cn.hutool.core.util.BooleanUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.IService;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.lbs.dto.BaseGpsPoint;
import com.valdanix.cloud.lbs.enums.CoordtypeEnum;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.dto.lbs.BasicLocation;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.dto.ums.WorkElementDTO;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.sdk.api.service.ILbsSDKService;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.cloud.vfs.lite.base.util.GeometryUtils;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.zhsw.jcss.enums.basic.FacilityTypeEnum;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.record.PatrolRecordMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskObjectMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject;
import com.valdanix.zhsw.xcgl.domain.patrol.record.PatrolRecord;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObject;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObjectStandard;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.dto.request.patrol.record.PatrolEndDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.record.PatrolStartDTO;
import com.valdanix.zhsw.xcgl.dto.response.gis.GeometryInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.record.GpsDataDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.record.PatrolRecordClockDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.record.PatrolRecordDistanceDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.record.PatrolRecordLineDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.record.PatrolRecordLineStatisticDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.record.PatrolRecordStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.record.PatrolRecordTimeDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.record.TaskPatrolRecordDetailDTO;
import com.valdanix.zhsw.xcgl.enums.GisCategoryEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.BindObjectTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolRecordStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskStateEnum;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectStandardService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskRecordService;
import com.valdanix.zhsw.xcgl.support.Constants;
import com.valdanix.zhsw.xcgl.util.GisSpaceUtils;
import com.valdanix.zhsw.xcgl.util.GpsUtils;
import com.valdanix.zhsw.xcgl.util.RoadCoverUtil;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.annotation.Resource;
import org.apache.commons.lang3.StringUtils;
import org.locationtech.jts.geom.Geometry;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * Service of PatrolRecord: the methods that PatrolRecordServiceImpl implements and its callers use.
 */
public interface PatrolRecordService extends IService<PatrolRecord> {

    /**
     * Needs the PatrolStartDTO and a Set of job object ids; being a Set, each id appears at most
     * once.
     */
    void start(PatrolStartDTO startDTO, Set<String> jobObjectIds);

    /**
     * Takes the task objects as loaded entities alongside the PatrolEndDTO, so the caller fetches
     * them before ending the patrol.
     */
    void end(PatrolEndDTO endDTO, List<PatrolTaskObject> taskObjects);

    /**
     * Returns a GpsDataDTO, the same type it takes, so the caller gets a point back from the add.
     */
    GpsDataDTO addLocation(GpsDataDTO gpsDataDTO);

    /**
     * One overload looks up by the taskPatrolId string and the next takes an already loaded
     * PatrolRecord; both return the GPS points as a list.
     */
    List<GpsDataDTO> getGps(String taskPatrolId);

    List<GpsDataDTO> getGps(PatrolRecord patrolRecord);

    /**
     * Takes only a GpsDataDTO, while patrolContinue also takes a staffId; both return a
     * TaskPatrolRecordDetailDTO.
     */
    TaskPatrolRecordDetailDTO patrolPause(GpsDataDTO gpsDataDTO);

    TaskPatrolRecordDetailDTO patrolContinue(String staffId, GpsDataDTO gpsDataDTO);

    /**
     * startTime and endTime are plain strings, so the caller must format them as the
     * implementation parses them. getPatrolRecordLine, getLinePatrolRecordWorkOrder and
     * getStatistics take the same three arguments.
     */
    List<PatrolRecordDistanceDTO> getInfoByTime(String tenantId, String startTime, String endTime);

    List<PatrolRecordLineStatisticDTO> getPatrolRecordLine(String tenantId, String startTime, String endTime);

    /**
     * Returns the same PatrolRecordLineStatisticDTO type as getPatrolRecordLine, for the same
     * tenant and window.
     */
    List<PatrolRecordLineStatisticDTO> getLinePatrolRecordWorkOrder(String tenantId, String startTime, String endTime);

    List<PatrolRecordStatisticsDTO> getStatistics(String tenantId, String startTime, String endTime);

    /**
     * Takes only a tenant, with no time window, and returns one PatrolRecordStatisticsDTO instead
     * of the list getStatistics gives.
     */
    PatrolRecordStatisticsDTO totalStatistics(String tenantId);

    /**
     * Groups TaskPatrolRecordDetailDTO lists under String keys for one tenant.
     */
    Map<String, List<TaskPatrolRecordDetailDTO>> mapSdk(String tenantId);

    /**
     * Narrows to one task record and takes a coordType string, as the config detail reads do.
     */
    List<PatrolRecordClockDTO> getClockUser(String tenantId, String taskRecordId, String coordType);

    /**
     * Takes a record and one task object, and returns a String as the only output of the
     * calculation.
     */
    String calculateGpsData(PatrolRecord patrolRecord, PatrolTaskObject taskObject);

    /**
     * Takes one raw message string and returns nothing, so any effect is a side effect rather than
     * a returned value.
     */
    void dealKafkaData(String message);
}
