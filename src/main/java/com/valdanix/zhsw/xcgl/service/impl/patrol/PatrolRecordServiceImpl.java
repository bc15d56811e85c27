/*
 * Tracks the patrol of one job object within a task record, from start through pauses and resumes
 * to end, and also serves statistics over the stored records. start and end check the point and
 * convert it to GPS when another coordinate system is named. They then resolve an address and
 * write the record. end and patrolPause rebuild duration and distance from the track held by the
 * GPS query server through calculateGpsData. addLocation keeps live totals in Redis under
 * GJ_LAST_POINT, GJ_DURATION and GJ_DISTANCE plus the record id; patrolPause reseeds those keys,
 * patrolContinue replaces the cached point and end deletes them. The statistics methods group
 * mapper rows by day, tenant or line and add line codes from the facility service.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.LocalDateTimeUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.lbs.dto.BaseGpsPoint;
import com.valdanix.cloud.lbs.dto.BasePrimitive;
import com.valdanix.cloud.lbs.enums.CoordtypeEnum;
import com.valdanix.cloud.lbs.enums.ShapeTypeEnum;
import com.valdanix.cloud.lbs.util.GpsComputeUtil;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.dto.lbs.BasicLocation;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.dto.ums.WorkElementDTO;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.sdk.api.service.ILbsSDKService;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.zhsw.jcss.enums.basic.FacilityTypeEnum;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolRecordMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolTaskObjectMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolJobObject;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolRecord;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskObject;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.dto.request.message.MessageRecordSaveDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolEndDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolStartDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.GpsDataDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolRecordClockDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolRecordDistanceDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolRecordLineDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolRecordLineStatisticDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolRecordStatisticsDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.SystemConfigInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskPatrolRecordDetailDTO;
import com.valdanix.zhsw.xcgl.enums.message.MessageObjectEnum;
import com.valdanix.zhsw.xcgl.enums.message.MessageTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolRecordStateEnum;
import com.valdanix.zhsw.xcgl.service.api.message.MessageRecordService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolJobObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolRecordService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskRecordService;
import com.valdanix.zhsw.xcgl.service.api.patrol.SystemConfigService;
import com.valdanix.zhsw.xcgl.support.Constants;
import com.valdanix.zhsw.xcgl.util.GpsUtils;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * Service over PatrolRecord rows. baseMapper is the PatrolRecordMapper, and save, getById,
 * updateById, saveOrUpdate and list come from the MyBatis-Plus ServiceImpl base class.
 */
@Service
public class PatrolRecordServiceImpl extends ServiceImpl<PatrolRecordMapper, PatrolRecord> implements PatrolRecordService {

    private final Logger logger = LoggerFactory.getLogger(PatrolRecordServiceImpl.class);

    /**
     * 地球半径
     */
    private final static double EARTH_RADIUS = 6378.137;

    /**
     * Holds the live state of each open patrol: the last point, the running duration in seconds
     * and the running distance in meters. Each is keyed by a fixed prefix followed by the patrol
     * record id.
     */
    @Resource
    private RedisTemplate redisTemplate;
    @Resource
    private PatrolJobObjectService jobObjectService;
    @Resource
    private PatrolTaskRecordService taskRecordService;
    @Resource
    private IJcssService iJcssService;
    @Resource
    private MessageRecordService messageRecordService;
    @Resource
    private IUmsService  umsService;
    @Autowired
    private ILbsSDKService lbsSDKService;
    @Autowired
    private SystemConfigService systemConfigService;
    @Resource
    private PatrolTaskObjectMapper patrolTaskObjectMapper;

    /**
     * The servers default to empty text. Each call site joins server and path by plain
     * concatenation, so with no server configured the URL is the path alone.
     */
    @Value("${gps.send.server:}")
    private String gpsSendServer;
    @Value("${gps.query.server:}")
    private String gpsQueryServer;
    @Value("${gps.send.url:/device/data/acs/staff/receive}")
    private String sendUrl;
    @Value("${gps.query.url:/device/data/staff/getGps}")
    private String queryUrl;

    /**
     * Opens a new in-progress record for one job object in a task record. Both duplicate checks
     * run before anything is written: an open record for the same pair fails with one message, a
     * finished one with another. Coordinates are validated before conversion, so they must pass
     * the range check in the sender's own system. The method runs in one transaction, so an
     * exception from the address lookup, the save or the message asserts rolls the record back.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public TaskPatrolRecordDetailDTO start(PatrolStartDTO startDTO) {
        // Both ids are checked first because the mapper counts take the whole DTO as their filter.
        Assert.notNull(startDTO.getTaskRecordId(), "任务ID不能为空");
        Assert.notNull(startDTO.getJobObjectId(), "对象ID不能为空");
        validLngLat(startDTO.getStartLon(), startDTO.getStartLat());
        // 判定是否存在上次未结束的打卡
        if (baseMapper.getStartCount(startDTO) > 0) {
            logger.error("该作业对象巡检未结束,任务id:{},作业对象id:{}", startDTO.getTaskRecordId(), startDTO.getJobObjectId());
            throw new IllegalArgumentException("该作业对象巡检未结束");
        }
        if (baseMapper.getEndCount(startDTO) > 0) {
            logger.error("该对象已完成巡查,任务id:{},作业对象id:{}", startDTO.getTaskRecordId(), startDTO.getJobObjectId());
            throw new IllegalArgumentException("该对象已完成巡查");
        }
        // 开始打卡
        logger.error("******开始巡检，taskRecordId={}，data={}", startDTO.getTaskRecordId(), JSONUtil.toJsonStr(startDTO));

        // Coordinates arriving in any other system are converted to GPS before they are stored.
        // All reverse geocoding and distance work below assumes GPS.
        if (StringUtils.isNotBlank(startDTO.getCoordtype()) && !Objects.equals(startDTO.getCoordtype(), CoordtypeEnum.gps.getKey())) {
            // One point is sent as a single-element list and the first element of the result is
            // read back. The converted values are held in getLatitudeDone and getLongitudeDone,
            // not in the original fields.
            if (startDTO.getStartLon() != null && startDTO.getStartLat() != null) {
                List<BasicLocation> ls = Lists.newArrayList();
                BasicLocation p = new BasicLocation();
                p.setLongitude(startDTO.getStartLon());
                p.setLatitude(startDTO.getStartLat());
                ls.add(p);
                ls = lbsSDKService.coordconvert(ls, startDTO.getCoordtype(), CoordtypeEnum.gps.getKey());
                p = ls.get(0);
                startDTO.setStartLat(p.getLatitudeDone());
                startDTO.setStartLon(p.getLongitudeDone());
            }
        }
        PatrolRecord patrolRecord = new PatrolRecord();
        patrolRecord.setTenantId(startDTO.getTenantId());
        patrolRecord.setTaskRecordId(startDTO.getTaskRecordId());
        patrolRecord.setJobObjectId(startDTO.getJobObjectId());
        // A client-supplied time wins, so points recorded offline keep their real time; only a
        // missing time falls back to the server clock.
        patrolRecord.setStartTime(ObjectUtil.defaultIfNull(startDTO.getTime(), LocalDateTime.now()));
        patrolRecord.setStartLatitude(startDTO.getStartLat());
        patrolRecord.setStartLongitude(startDTO.getStartLon());
        // New records begin in the JXZ state, the same state patrolContinue restores after a
        // pause.
        patrolRecord.setState(PatrolRecordStateEnum.JXZ.getCode());
        // A client address is kept as given. Otherwise the address is looked up from the converted
        // GPS point, formatted as "lon,lat".
        if (StrUtil.isNotBlank(startDTO.getAddress())) {
            patrolRecord.setStartAddress(startDTO.getAddress());
        } else {
            List<WorkElementDTO> elements = Lists.newArrayList();
            WorkElementDTO element = new WorkElementDTO();
            element.setParams(startDTO.getStartLon() + "," + startDTO.getStartLat());
            elements.add(element);
            // The call fills each element's description in place from its params text, so the
            // address is read from the same element afterwards.
            lbsSDKService.reverseGeocoding(elements, CoordtypeEnum.gps.getKey(), WorkElementDTO::getParams, WorkElementDTO::setDescription);
            patrolRecord.setStartAddress(elements.get(0).getDescription());
        }
        // The record is saved before the message is built, so both the message and the returned
        // DTO come from the saved record.
        save(patrolRecord);
        //生成打卡成功消息
        sendStartPatrolMessage(patrolRecord);
        TaskPatrolRecordDetailDTO res = new TaskPatrolRecordDetailDTO();
        // Spring copies only properties whose names and types match; DTO fields without a match
        // keep their defaults.
        BeanUtils.copyProperties(patrolRecord, res);
        return res;
    }

    /**
     * Takes Object so that both Double and String coordinates can be checked, each turned into
     * text with String.valueOf. For example, 116.4 and 39.9 pass and 181 fails. A Double small
     * enough to print in exponent form, such as 0.00001 printing as 1.0E-5, fails too.
     */
    private void validLngLat(Object longitude, Object latitude) {
        // Longitude must be within -180 to 180 and latitude within -90 to 90, checked on the text
        // form. Exactly 180 needs a decimal part such as "180.0", while 90 may be written bare.
        String lngRegexp = "^[\\-\\+]?(0(\\.\\d+)?|([1-9](\\d)?)(\\.\\d+)?|1[0-7]\\d{1}(\\.\\d+)?|180\\.0{1,15})$";
        String latRegexp = "^[\\-\\+]?((0|([1-8]\\d?))(\\.\\d+)?|90(\\.0{1,15})?)$";
        // The null checks come first, so a missing value gets its own message instead of failing
        // the pattern on the text "null".
        Assert.notNull(longitude, "经度不能为空");
        Assert.notNull(latitude, "纬度不能为空");
        Assert.isTrue(Pattern.compile(lngRegexp).matcher(String.valueOf(longitude)).matches(), "经度格式不正确");
        Assert.isTrue(Pattern.compile(latRegexp).matcher(String.valueOf(latitude)).matches(), "纬度格式不正确");
    }

    /**
     * 生成开始巡检消息
     */
    private void sendStartPatrolMessage(PatrolRecord patrolRecord) {
        // Builds a START_PATROL message about the task record, addressed to the task's user and
        // named after the job object. The two asserts below sit outside the try, so a missing job
        // object or task record throws out of start and rolls it back.
        MessageRecordSaveDTO recordSavaDTO = new MessageRecordSaveDTO();
        recordSavaDTO.setMessageType(MessageTypeEnum.START_PATROL.getKey());
        recordSavaDTO.setObjectType(MessageObjectEnum.PATROL_TASK.getKey());
        recordSavaDTO.setTenantId(patrolRecord.getTenantId());
        // 作业对象信息
        PatrolJobObject jobObject = jobObjectService.getById(patrolRecord.getJobObjectId());
        // getById gives null for an unknown id, and this assert turns that into an
        // IllegalArgumentException.
        Assert.isTrue(jobObject != null, "作业对象不存在");
        recordSavaDTO.setJobObjectId(jobObject.getId());
        // 任务信息
        PatrolTaskRecord taskRecord = taskRecordService.getById(patrolRecord.getTaskRecordId());
        Assert.isTrue(taskRecord != null, "任务记录不存在");
        recordSavaDTO.setUserId(taskRecord.getUserId());
        recordSavaDTO.setBusinessId(taskRecord.getBusinessTypeId());
        recordSavaDTO.setObjectId(taskRecord.getId());
        recordSavaDTO.setObjectName(taskRecord.getName());
        //获取对外人员信息
        List<UserStaffDetailDTO> aUser = this.umsService.getusersbycondiction(patrolRecord.getTenantId());
        // Staff without an id are dropped before grouping, because groupingBy rejects a null key.
        Map<String, List<UserStaffDetailDTO>> aUserMap = aUser.stream()
                .filter(e1 -> StringUtils.isNotBlank(e1.getStaffId()))
                .collect(Collectors.groupingBy(UserStaffDetailDTO::getStaffId));
        String staffName = "";
        // The name is left empty when the task user is not found among the staff; the first entry
        // wins if a staff id appears more than once.
        if (aUserMap.containsKey(taskRecord.getUserId())) {
            staffName = aUserMap.get(taskRecord.getUserId()).get(0).getStaffName();
        }
        recordSavaDTO.setAddress(jobObject.getName());
        // The content joins the job object name, the staff name and the fixed suffix with no
        // separator, so an unknown user leaves just the object name and the suffix.
        recordSavaDTO.setMessageContent(jobObject.getName() + staffName + "打卡");
        // A failure to save the message is only logged, so the patrol start is still committed.
        try{
            this.messageRecordService.saveMessageRecord(recordSavaDTO);
        } catch (Exception e) {
            log.error("生成消息失败:" + e.getMessage());
        }
    }

    /**
     * Closes a record. It validates and converts the end point, stamps the end time, address and
     * JS state, and forwards the end point to the GPS send server. It then recomputes duration and
     * distance from the stored track and updates the row. Last, it clears the Redis counters and
     * sets the job object's last completion time. An unknown record id throws before any
     * conversion or lookup service is called.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public TaskPatrolRecordDetailDTO end(PatrolEndDTO endDTO) {
        validLngLat(endDTO.getEndLon(), endDTO.getEndLat());
        // The client time, when given, serves both as the stored end time and as the cut-off for
        // the track calculation below.
        LocalDateTime now = ObjectUtil.defaultIfNull(endDTO.getTime(), LocalDateTime.now());

        PatrolRecord patrolRecord = getById(endDTO.getPatrolRecordId());
        if (patrolRecord == null) {
            logger.error("巡查记录不存在,查询记录id:{}", endDTO.getPatrolRecordId());
            throw new IllegalArgumentException("巡查记录不存在");
        }
        // 结束打卡
        logger.error("******结束巡检，taskRecordId={}，data={}", patrolRecord.getTaskRecordId(), JSONUtil.toJsonStr(endDTO));

        // Same conversion as in start. A blank type or gps leaves the values exactly as sent.
        if (StringUtils.isNotBlank(endDTO.getCoordtype()) && !Objects.equals(endDTO.getCoordtype(), CoordtypeEnum.gps.getKey())) {
            if (endDTO.getEndLat() != null && endDTO.getEndLon() != null) {
                List<BasicLocation> ls = Lists.newArrayList();
                BasicLocation p = new BasicLocation();
                p.setLongitude(endDTO.getEndLon());
                p.setLatitude(endDTO.getEndLat());
                ls.add(p);
                ls = lbsSDKService.coordconvert(ls, endDTO.getCoordtype(), CoordtypeEnum.gps.getKey());
                p = ls.get(0);
                endDTO.setEndLat(p.getLatitudeDone());
                endDTO.setEndLon(p.getLongitudeDone());
            }
        }

        patrolRecord.setEndTime(now);
        patrolRecord.setEndLatitude(endDTO.getEndLat());
        patrolRecord.setEndLongitude(endDTO.getEndLon());
        // As in start, a client address is kept, and only a blank one triggers reverse geocoding
        // of the converted GPS end point.
        if (StrUtil.isNotBlank(endDTO.getAddress())) {
            patrolRecord.setEndAddress(endDTO.getAddress());
        } else {
            List<WorkElementDTO> elements = Lists.newArrayList();
            WorkElementDTO element = new WorkElementDTO();
            element.setParams(endDTO.getEndLon() + "," + endDTO.getEndLat());
            elements.add(element);
            lbsSDKService.reverseGeocoding(elements, CoordtypeEnum.gps.getKey(), WorkElementDTO::getParams, WorkElementDTO::setDescription);
            patrolRecord.setEndAddress(elements.get(0).getDescription());
        }
        patrolRecord.setState(PatrolRecordStateEnum.JS.getCode());

        // 调用GPS上传点位
        String url = gpsSendServer + sendUrl;
        GpsDataDTO gpsData = new GpsDataDTO();
        // Matching fields are copied from the request first. Position and time are then
        // overwritten with the converted GPS point and the stamped end time, so the forwarded
        // point is in GPS even when the request was not.
        BeanUtil.copyProperties(endDTO, gpsData);
        gpsData.setLatitude(String.valueOf(patrolRecord.getEndLatitude()));
        gpsData.setLongitude(String.valueOf(patrolRecord.getEndLongitude()));
        gpsData.setTime(patrolRecord.getEndTime());
        // The end point is sent before the track is read, and the read in calculateGpsData extends
        // one second past the end time, so the query window covers this point's timestamp.
        GpsUtils.sendData(url, gpsData);

        // 处理轨迹
        calculateGpsData(patrolRecord, now);

        // The duration and distance set by calculateGpsData are written in this same update as the
        // end fields and state.
        updateById(patrolRecord);
        TaskPatrolRecordDetailDTO result = new TaskPatrolRecordDetailDTO();
        BeanUtils.copyProperties(patrolRecord, result);

        // 删除redis里程缓存
        redisTemplate.delete("GJ_DISTANCE" + patrolRecord.getId());
        // These keys are cleared only after the record is updated, so a failure before this point
        // leaves the live counters in place for a retry.
        redisTemplate.delete("GJ_LAST_POINT" + patrolRecord.getId());
        redisTemplate.delete("GJ_DURATION" + patrolRecord.getId());

        // 修改作业对象最近巡检时间
        jobObjectService.update(Wrappers.lambdaUpdate(PatrolJobObject.class).set(PatrolJobObject::getLastCompleteTime, now).eq(PatrolJobObject::getId, patrolRecord.getJobObjectId()));
        return result;
    }

    /**
     * Handles one live position. It validates the point and converts it to GPS, marking the DTO as
     * gps. It adds the segment from the cached last point to the running totals, then forwards the
     * point and caches it as the new last point. The returned DTO carries the totals: duration in
     * seconds and distance in kilometers.
     */
    @Override
    public GpsDataDTO addLocation(GpsDataDTO gpsDataDTO) {
        // Coordinates arrive as text here, and validation runs on that text before any conversion.
        validLngLat(gpsDataDTO.getLongitude(), gpsDataDTO.getLatitude());
        if (StringUtils.isNotBlank(gpsDataDTO.getCoordtype()) && !Objects.equals(gpsDataDTO.getCoordtype(), CoordtypeEnum.gps.getKey())) {
            if (StringUtils.isNotBlank(gpsDataDTO.getLatitude()) && StringUtils.isNotBlank(gpsDataDTO.getLongitude())) {
                List<BasicLocation> ls = Lists.newArrayList();
                BasicLocation p = new BasicLocation();
                // The text coordinates are parsed with Double.valueOf for the conversion and
                // written back as text through toString.
                p.setLongitude(Double.valueOf(gpsDataDTO.getLongitude()));
                p.setLatitude(Double.valueOf(gpsDataDTO.getLatitude()));
                ls.add(p);
                ls = lbsSDKService.coordconvert(ls, gpsDataDTO.getCoordtype(), CoordtypeEnum.gps.getKey());
                p = ls.get(0);
                gpsDataDTO.setLatitude(p.getLatitudeDone().toString());
                gpsDataDTO.setLongitude(p.getLongitudeDone().toString());
                // Setting the type to gps means the forwarded and cached point names the
                // coordinate system it is now in.
                gpsDataDTO.setCoordtype(CoordtypeEnum.gps.getKey());
            }
        }
        try {
            // Failures in the running totals are only logged, so the point is still forwarded and
            // cached even if the duration and distance were not computed.
            getNowDurationAndDistance(gpsDataDTO);
        } catch (Exception e) {
            log.error("获取时长和里程异常",e);
        }
        String url = gpsSendServer + sendUrl;
        // The totals are set on the DTO before it is sent, so the send call receives duration and
        // distance along with the position.
        GpsUtils.sendData(url, gpsDataDTO);
        // 当前点位放入缓存用做轨迹计算
        redisTemplate.opsForValue().set("GJ_LAST_POINT" + gpsDataDTO.getPatrolRecordId(), gpsDataDTO);
        return gpsDataDTO;
    }

    /**
     * 实时计算里程 和时长
     */
    private void getNowDurationAndDistance(GpsDataDTO gpsDataDTO) {
        //查询前一条定位数据
        Object obj = redisTemplate.opsForValue().get("GJ_LAST_POINT" + gpsDataDTO.getPatrolRecordId());
        // With no cached last point there is no segment, so only the zero seeding below can change
        // Redis, and the returned totals equal the stored ones.
        GpsDataDTO gpsDataDistanceDto = null;
        if (ObjectUtil.isNotNull(obj)) {
            // The cached value is read back through JSON because the stored object may come back
            // as a map rather than a GpsDataDTO, depending on the Redis serializer.
            gpsDataDistanceDto = JSONUtil.toBean(JSONUtil.toJsonStr(obj), GpsDataDTO.class);
        }

        // The casts assume the values were stored as Long and Double by this class (see the pause
        // and the setters below). A different serializer or a stored Integer would make them fail,
        // and the caller then only logs the failure.
        Long durationRedis = (Long) redisTemplate.opsForValue().get("GJ_DURATION" + gpsDataDTO.getPatrolRecordId());
        Double distanceRedis = (Double) redisTemplate.opsForValue().get("GJ_DISTANCE" + gpsDataDTO.getPatrolRecordId());

        // Missing counters are seeded with zero, so the first point of a patrol returns 0 duration
        // and 0 distance.
        if (ObjectUtil.isNull(durationRedis)) {
            durationRedis = 0L;
            redisTemplate.opsForValue().set("GJ_DURATION" + gpsDataDTO.getPatrolRecordId(), 0L);
        }

        if (ObjectUtil.isNull(distanceRedis)) {
            distanceRedis = 0D;
            redisTemplate.opsForValue().set("GJ_DISTANCE" + gpsDataDTO.getPatrolRecordId(), 0D);
        }

        //初始化时长和距离
        Long duration = 0L;
        Double distance = 0D;

        if (ObjectUtil.isNotNull(gpsDataDistanceDto)) {
            //时间和首次时间是否有相交，相交情况下才需继续计算（大于最后一次时间时）
            //时间比对
            LocalDateTime firstTime = ObjectUtil.isNull(gpsDataDistanceDto.getTime()) ? LocalDateTime.now() : gpsDataDistanceDto.getTime();
            // A segment is counted only if the cached point is not later than the new one. An
            // out-of-order point adds nothing to the totals but still replaces the cached last
            // point in addLocation.
            if (!firstTime.isAfter(gpsDataDTO.getTime())) {
                //计算时长
                duration = LocalDateTimeUtil.between(firstTime, gpsDataDTO.getTime(), ChronoUnit.SECONDS);
                //计算距离
                distance = calculateDistance(gpsDataDistanceDto, gpsDataDTO);
            }
        }
        //计算相加的和
        Double distanceNew = distanceRedis + distance;
        // Example: stored totals of 120 seconds and 800 meters plus a segment of 30 seconds and
        // 434.5 meters give 150 seconds and 1234.5 meters.
        Long durationNew = durationRedis + duration;

        //设置返回值
        gpsDataDTO.setDuration(durationNew);
        // The running total is kept in meters in Redis, but the DTO gets kilometers rounded to two
        // places, for example 1234.5 m becomes 1.23.
        gpsDataDTO.setDistance(ObjectUtil.isNull(distanceNew) ? 0D : NumberUtil.div(distanceNew, Double.valueOf(1000D), 2));

        //放回redis中
        redisTemplate.opsForValue().set("GJ_DURATION" + gpsDataDTO.getPatrolRecordId(), durationNew);
        // Both totals are stored back unrounded, in seconds and meters, so the next point adds to
        // exact values and only the returned DTO is rounded.
        redisTemplate.opsForValue().set("GJ_DISTANCE" + gpsDataDTO.getPatrolRecordId(), distanceNew);
    }

    /**
     * 计算两点之间的距离
     */
    private Double calculateDistance(GpsDataDTO firstGpsData, GpsDataDTO secondGpsData) {
        // The first point goes in as a POINT primitive whose params are "lon,lat" text, and the
        // second as a numeric GPS point; GpsComputeUtil.overMeter measures between them. If that
        // library call throws, the error is logged and 0 is returned, so the pair adds no
        // distance. The parsing of the second point's text sits outside the try, so non-numeric
        // text there still throws to the caller.
        Double distance = 0D;
        BasePrimitive bp = new BasePrimitive();
        bp.setShapeType(ShapeTypeEnum.POINT.getKey());
        String params = firstGpsData.getLongitude() + "," + firstGpsData.getLatitude();
        bp.setParams(params);
        BaseGpsPoint bgp = new BaseGpsPoint();
        bgp.setLongitude(Double.parseDouble(secondGpsData.getLongitude()));
        bgp.setLatitude(Double.parseDouble(secondGpsData.getLatitude()));
        try {
            distance = GpsComputeUtil.overMeter(bp, bgp);
        } catch (Exception e) {
            logger.error(this.getClass().getSimpleName(), e);
        }
        return distance;
    }

    /**
     * Loads the record by id and hands it to the overload, where an unknown id reaches the assert
     * as null.
     */
    @Override
    public List<GpsDataDTO> getGps(String taskPatrolId) {
        PatrolRecord patrolRecord = getById(taskPatrolId);
        return getGps(patrolRecord);
    }

    /**
     * Returns the stored track of one record from its start time up to its end time, or up to the
     * current time while the record is still open.
     */
    @Override
    public List<GpsDataDTO> getGps(PatrolRecord patrolRecord) {
        Assert.isTrue(patrolRecord != null, "巡查记录不存在");
        String url = gpsQueryServer + queryUrl;
        LocalDateTime end = LocalDateTime.now();
        // An open record has no end time, so the window ends at the current server time.
        if (patrolRecord.getEndTime() != null) {
            end = patrolRecord.getEndTime();
        }
        // 如果结束时间比开始时间早，修改结束时间
        if (end.compareTo(patrolRecord.getStartTime()) < 0) {
            end = patrolRecord.getStartTime();
        }
        // One second is added to the upper bound, as in calculateGpsData, so the window reaches
        // past a point stamped exactly at the end time.
        end = end.plusSeconds(1L);

        // Points are returned as the query server gives them. Unlike calculateGpsData, this method
        // neither filters nor sorts them.
        List<GpsDataDTO> gpsDataList = GpsUtils.queryData(url, patrolRecord.getId(), patrolRecord.getStartTime(), end);

        if (CollUtil.isNotEmpty(gpsDataList)) {
            // Each returned point gets a fresh id on every call, so the ids are not stable between
            // requests.
            gpsDataList.forEach(gps -> gps.setId(IdWorker.getIdStr()));
        }
        return gpsDataList;
    }

    /**
     * Pauses an open record at the given time. It folds the track so far into duration and
     * distance, then reseeds the Redis counters with those totals so live updates after a resume
     * continue from them. Finally it stores the pause time and the ZT state. A record that has
     * already ended throws.
     */
    @Override
    public TaskPatrolRecordDetailDTO patrolPause(String taskPatrolId, LocalDateTime time) {
        // When no time is given, the pause is stamped with the server clock.
        LocalDateTime now = ObjectUtil.defaultIfNull(time, LocalDateTime.now());
        PatrolRecord patrolRecord = getById(taskPatrolId);
        // 如果已结束，不能修改暂停时间
        if (null != patrolRecord.getEndTime()) {
            logger.error("该巡查已结束,查询记录id:{}", taskPatrolId);
            throw new IllegalArgumentException("该巡查已结束");
        }
        logger.error("******暂停巡检，taskRecordId={}，taskPatrolId={}，time={}", patrolRecord.getTaskRecordId(), taskPatrolId, time);
        // calculateGpsData reads the pause and continue times still stored on the record, from
        // before this pause is set. A first pause therefore sums from the start time, and a later
        // pause sums only the points since the last continue.
        calculateGpsData(patrolRecord, now);

        // 设置暂停打卡缓存
        redisTemplate.opsForValue().set("GJ_DURATION" + taskPatrolId, patrolRecord.getDuration());
        redisTemplate.opsForValue().set("GJ_DISTANCE" + taskPatrolId, patrolRecord.getDistance());

        // The pause time is set only after the window ending at this time was summed, so the next
        // window begins at the continue time.
        patrolRecord.setPauseTime(now);
        patrolRecord.setState(PatrolRecordStateEnum.ZT.getCode());
        updateById(patrolRecord);
        TaskPatrolRecordDetailDTO result = new TaskPatrolRecordDetailDTO();
        BeanUtils.copyProperties(patrolRecord, result);
        result.putDistance();
        return result;
    }

    /**
     * Resumes a paused record. It checks that the caller is the task object's user and that the
     * record has not ended, then stores the continue time and the JXZ state. It also caches the
     * resume point as the last point, so the next addLocation measures its segment from that
     * point, and movement during the pause adds no distance.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public TaskPatrolRecordDetailDTO patrolContinue(String taskPatrolId, String staffId, GpsDataDTO gpsDataDTO) {
        validLngLat(gpsDataDTO.getLongitude(), gpsDataDTO.getLatitude());
        // The resume point's time becomes the continue time, which calculateGpsData later uses as
        // the start of the next track window.
        LocalDateTime now = ObjectUtil.defaultIfNull(gpsDataDTO.getTime(), LocalDateTime.now());

        PatrolRecord patrolRecord = getById(taskPatrolId);

        // 判断是否可以继续巡检
        PatrolTaskObject patrolTaskObject = patrolTaskObjectMapper.getByParam(patrolRecord.getTaskRecordId(),
                patrolRecord.getJobObjectId(),null,null);
        // Only the user assigned to this task object may resume it. When no task object is found,
        // anyone may resume.
        if (Objects.nonNull(patrolTaskObject) && !patrolTaskObject.getUserId().equals(staffId)) {
            throw new IllegalArgumentException("任务期间内其他人不可以继续巡检");
        }

        // 如果已结束，不能修改继续时间
        if (null != patrolRecord.getEndTime()) {
            logger.error("该巡查已结束,查询记录id:{}", taskPatrolId);
            throw new IllegalArgumentException("该巡查已结束");
        }
        logger.error("******继续巡检，taskRecordId={}，taskPatrolId={}，data={}", patrolRecord.getTaskRecordId(), taskPatrolId, JSONUtil.toJsonStr(gpsDataDTO));
        patrolRecord.setContinueTime(now);
        patrolRecord.setState(PatrolRecordStateEnum.JXZ.getCode());
        // The record was loaded with its id, so saveOrUpdate takes the update path.
        saveOrUpdate(patrolRecord);
        TaskPatrolRecordDetailDTO result = new TaskPatrolRecordDetailDTO();
        BeanUtils.copyProperties(patrolRecord, result);
        // 修改缓存
        redisTemplate.opsForValue().set("GJ_LAST_POINT" + taskPatrolId, gpsDataDTO);
        return result;
    }

    /**
     * Passes the filters straight to the mapper; totalStatistics calls it with null bounds to
     * cover all of a tenant's records.
     */
    @Override
    public List<PatrolRecordDistanceDTO> getInfoByTime(String tenantId, String startTime, String endTime) {
        return baseMapper.getInfoByTime(tenantId, startTime, endTime);
    }

    /**
     * Counts mapper rows per line and resolves each line id to its code through the facility
     * service, with one call per tenant. For example, rows for one tenant on lines A, A and B give
     * two entries, A with 2 and B with 1, provided both lines are returned.
     */
    @Override
    public List<PatrolRecordLineStatisticDTO> getPatrolRecordLine(String tenantId, String startTime, String endTime) {
        List<PatrolRecordLineStatisticDTO> res = Lists.newArrayList();
        List<PatrolRecordLineDTO> patrolRecordLine = baseMapper.getPatrolRecordLine(tenantId, startTime, endTime);
        // An empty query result returns the empty list without calling the facility service.
        if (CollUtil.isEmpty(patrolRecordLine)) {
            return res;
        }
        FacilitySearchDTO lineSearch = new FacilitySearchDTO();
        // The type code is the LINE enum name in lower case. The same search object is reused for
        // each tenant, and only its ids are replaced.
        lineSearch.setTypeCode(FacilityTypeEnum.LINE.name().toLowerCase());
        // Rows are counted per tenant and per line id. Rows without a line id are dropped, and a
        // line only appears if the facility service still returns it for that tenant.
        Map<String, Map<String, Long>> collect = patrolRecordLine.stream()
                .filter(t -> Objects.nonNull(t.getRelationId()))
                .collect(Collectors.groupingBy(PatrolRecordLineDTO::getTenantId
                        , Collectors.groupingBy(PatrolRecordLineDTO::getRelationId, Collectors.counting())));
        for (Map.Entry<String, Map<String, Long>> stringMapEntry : collect.entrySet()) {
            if (CollUtil.isEmpty(stringMapEntry.getValue())) {
                continue;
            }
            // 空间多租户调用jcss接口查询
            lineSearch.setIds(stringMapEntry.getValue().keySet());
            Collection<FacilityDTO> lineList = iJcssService.getList(stringMapEntry.getKey(), lineSearch);
            if (CollUtil.isEmpty(lineList)) {
                continue;
            }
            // toMap throws if the facility service returns the same id twice.
            Map<String, String> collectTenantLine = lineList.stream().collect(Collectors.toMap(FacilityDTO::getId, FacilityDTO::getCode));

            for (Map.Entry<String, Long> stringLongEntry : stringMapEntry.getValue().entrySet()) {
                if (collectTenantLine.containsKey(stringLongEntry.getKey())) {
                    PatrolRecordLineStatisticDTO p = new PatrolRecordLineStatisticDTO();
                    p.setTenantId(stringMapEntry.getKey());
                    p.setId(stringLongEntry.getKey());
                    p.setCount(stringLongEntry.getValue());
                    p.setLineCode(collectTenantLine.get(stringLongEntry.getKey()));
                    res.add(p);
                }
            }
        }
        return res;
    }

    /**
     * Same grouping, lookup and output as getPatrolRecordLine, applied to the rows of the mapper's
     * work order query.
     */
    @Override
    public List<PatrolRecordLineStatisticDTO> getLinePatrolRecordWorkOrder(String tenantId, String startTime, String endTime) {
        List<PatrolRecordLineStatisticDTO> res = Lists.newArrayList();
        List<PatrolRecordLineDTO> patrolRecordLine = baseMapper.getLinePatrolRecordWorkOrder(tenantId, startTime, endTime);
        if (CollUtil.isEmpty(patrolRecordLine)) {
            return res;
        }
        FacilitySearchDTO lineSearch = new FacilitySearchDTO();
        lineSearch.setTypeCode(FacilityTypeEnum.LINE.name().toLowerCase());
        Map<String, Map<String, Long>> collect = patrolRecordLine.stream()
                .filter(t -> Objects.nonNull(t.getRelationId()))
                .collect(Collectors.groupingBy(PatrolRecordLineDTO::getTenantId
                        , Collectors.groupingBy(PatrolRecordLineDTO::getRelationId, Collectors.counting())));
        for (Map.Entry<String, Map<String, Long>> stringMapEntry : collect.entrySet()) {
            if (CollUtil.isEmpty(stringMapEntry.getValue())) {
                continue;
            }
            // 空间多租户调用jcss接口查询
            lineSearch.setIds(stringMapEntry.getValue().keySet());
            Collection<FacilityDTO> lineList = iJcssService.getList(stringMapEntry.getKey(), lineSearch);
            if (CollUtil.isEmpty(lineList)) {
                continue;
            }
            // As in getPatrolRecordLine, a facility id returned twice makes toMap throw.
            Map<String, String> collectTenantLine = lineList.stream().collect(Collectors.toMap(FacilityDTO::getId, FacilityDTO::getCode));

            for (Map.Entry<String, Long> stringLongEntry : stringMapEntry.getValue().entrySet()) {
                if (collectTenantLine.containsKey(stringLongEntry.getKey())) {
                    PatrolRecordLineStatisticDTO p = new PatrolRecordLineStatisticDTO();
                    p.setTenantId(stringMapEntry.getKey());
                    p.setId(stringLongEntry.getKey());
                    p.setCount(stringLongEntry.getValue());
                    p.setLineCode(collectTenantLine.get(stringLongEntry.getKey()));
                    res.add(p);
                }
            }
        }
        return res;
    }

    /**
     * Builds one entry per day from startTime to endTime, both ends included. For example, a
     * three-day range with two records on its middle day yields counts 0, 2 and 0.
     */
    @Override
    public List<PatrolRecordStatisticsDTO> getStatistics(String tenantId, String startTime, String endTime) {
        List<PatrolRecordStatisticsDTO> dtoList = new ArrayList<>();
        List<PatrolRecordDistanceDTO> distances = getInfoByTime(tenantId, startTime, endTime);
        // The keys are the start time text exactly as the mapper returns it, so days match only
        // when that text is already in yyyy-MM-dd form.
        Map<String, List<PatrolRecordDistanceDTO>> groupDistances = distances.stream().collect(Collectors.groupingBy(PatrolRecordDistanceDTO::getStartTime));

        // Every day in the range gets an entry, with zero count and distance when there are no
        // records. Records are matched by their start time formatted as yyyy-MM-dd.
        List<DateTime> dateTimes = DateUtil.rangeToList(DateUtil.parse(startTime), DateUtil.parse(endTime), DateField.DAY_OF_YEAR);
        dateTimes.forEach(l -> {
            // Each day is formatted the same way as the grouping keys so that the lookup by text
            // can match.
            String time = DateUtil.format(l.toLocalDateTime(), "yyyy-MM-dd");
            PatrolRecordStatisticsDTO dto = new PatrolRecordStatisticsDTO();
            dto.setCount(0);
            dto.setTime(time);
            dto.setDistance(0d);
            List<PatrolRecordDistanceDTO> list = groupDistances.get(time);
            if (CollUtil.isNotEmpty(list)) {
                dto.setCount(list.size());
                // Distances are summed as the mapper returns them, with no unit change here.
                dto.setDistance(list.stream().mapToDouble(PatrolRecordDistanceDTO::getDistance).sum());
            }
            dtoList.add(dto);
        });
        return dtoList;
    }

    /**
     * Returns the count and summed distance of all the tenant's records, or zero for both when
     * there are none.
     */
    @Override
    public PatrolRecordStatisticsDTO totalStatistics(String tenantId) {
        List<PatrolRecordDistanceDTO> distances = getInfoByTime(tenantId, null, null);
        PatrolRecordStatisticsDTO patrolRecordStatisticsDTO = new PatrolRecordStatisticsDTO();
        patrolRecordStatisticsDTO.setCount(0);
        patrolRecordStatisticsDTO.setDistance(0d);
        if (CollUtil.isNotEmpty(distances)) {
            patrolRecordStatisticsDTO.setCount(distances.size());
            patrolRecordStatisticsDTO.setDistance(distances.stream().mapToDouble(PatrolRecordDistanceDTO::getDistance).sum());
        }
        return patrolRecordStatisticsDTO;
    }

    /**
     * Groups all of a tenant's records by task record id after copying each one to a DTO. Records
     * with a blank task record id are left out, and each list keeps the order in which list
     * returned the records.
     */
    @Override
    public Map<String, List<TaskPatrolRecordDetailDTO>> mapSdk(String tenantId) {
        LambdaQueryWrapper<PatrolRecord> patrolRecordWrapper = new LambdaQueryWrapper<>();
        // Only the tenant filter applies, so every record of that tenant is loaded in one query.
        patrolRecordWrapper.eq(AbstractBaseModel::getTenantId,tenantId);
        List<PatrolRecord> records = this.list(patrolRecordWrapper);
        List<TaskPatrolRecordDetailDTO> result = Lists.newArrayList();
        records.forEach(e->{
            TaskPatrolRecordDetailDTO dto = new TaskPatrolRecordDetailDTO();
            BeanUtils.copyProperties(e, dto);
            result.add(dto);
        });
        Map<String, List<TaskPatrolRecordDetailDTO>> patrolRecordMap = result.stream().
                filter(e -> StringUtils.isNotBlank(e.getTaskRecordId())).
                collect(Collectors.groupingBy(TaskPatrolRecordDetailDTO::getTaskRecordId));
        return patrolRecordMap;
    }

    /**
     * Returns the mapper's clock-in rows with staff names filled in and the start position
     * converted from GPS into the requested coordinate system.
     */
    @Override
    public List<PatrolRecordClockDTO> getClockUser(String tenantId, String taskRecordId, String coordType) {
        //获取用户签到情况
        List<PatrolRecordClockDTO> list = baseMapper.getClockUser(tenantId, taskRecordId);
        //获取对外人员信息
        List<UserStaffDetailDTO> user = umsService.getusersbycondiction(tenantId);
        // toMap throws on duplicate or null staff ids, so each staff id must appear only once.
        Map<String, UserStaffDetailDTO> map = user.stream().collect(Collectors.toMap(UserStaffDetailDTO::getStaffId, x -> x));
        //如果坐标系不一致，进行转换
        lbsSDKService.coordinateConvert(list, CoordtypeEnum.gps.getKey(), coordType, PatrolRecordClockDTO::getLngLat, PatrolRecordClockDTO::setLngLatDone);
        //获取用户信息
        list.forEach(l -> {
            // Users missing from the staff list get an empty name rather than null.
            l.setUserName(map.get(l.getUserId()) == null ? "" : map.get(l.getUserId()).getStaffName());
            //设置转换坐标
            if (StrUtil.isNotBlank(l.getLngLatDone())) {
                // The converted text is expected as "lon,lat". Anything that does not split into
                // exactly two parts leaves the start coordinates as the mapper returned them.
                List<String> lngLats = StrUtil.split(l.getLngLatDone(), ",");
                if (CollUtil.isNotEmpty(lngLats) && lngLats.size() == 2) {
                    l.setStartLongitude(lngLats.get(0));
                    l.setStartLatitude(lngLats.get(1));
                }
            }
        });
        return list;
    }

    /**
     * 计算轨迹
     *
     * @param patrolRecord
     * @param date         计算到指定时间
     */
    private void calculateGpsData(PatrolRecord patrolRecord, LocalDateTime date) {
        // Rebuilds the record's duration and distance by summing each consecutive pair of stored
        // points in the current window, added to what earlier pauses carried. It only sets fields
        // on the passed record, and the callers persist it.
        SystemConfigInfoDTO systemConfig = systemConfigService.load(patrolRecord.getTenantId());
        // Both limits fall back to the Constants defaults when the tenant has no config or the
        // field is null.
        Integer maxInterval = ObjectUtil.isNotNull(systemConfig) ? ObjectUtil.defaultIfNull(systemConfig.getMaxInterval(), Constants.GPS_UPLOAD_MAX_INTERVAL) : Constants.GPS_UPLOAD_MAX_INTERVAL;
        Double minDistance = ObjectUtil.isNotNull(systemConfig) ? ObjectUtil.defaultIfNull(systemConfig.getMinDistance(), Constants.GPS_UPLOAD_MIN_DISTANCE) : Constants.GPS_UPLOAD_MIN_DISTANCE;
        // 处理结束时间多查一秒
        LocalDateTime now = date.plusSeconds(1L);
        // Without a pause the track is read from the start of the patrol. After a pause it is read
        // from the continue time, and if there is none since the last pause the start equals the
        // end bound, so no new points are read.
        LocalDateTime continueTime = patrolRecord.getContinueTime();
        LocalDateTime startTime = ObjectUtil.isNull(patrolRecord.getPauseTime()) ? patrolRecord.getStartTime()
                : (ObjectUtil.isNull(continueTime) || continueTime.isBefore(patrolRecord.getPauseTime()) ? now : continueTime);

        // The track is read from the same server and path as in getGps.
        String url = gpsQueryServer + queryUrl;
        //查询GPS
        List<GpsDataDTO> gpsDataList = GpsUtils.queryData(url, patrolRecord.getId(), startTime, now);
        //过滤时间或经纬度为空的点位
        List<GpsDataDTO> gpsDatas = gpsDataList.stream()
                .filter(gps -> ObjectUtil.isNotNull(gps.getTime())
                        && StrUtil.isNotBlank(gps.getLongitude())
                        && StrUtil.isNotBlank(gps.getLatitude())
                ).sorted(Comparator.comparing(GpsDataDTO::getTime, Comparator.naturalOrder()))
                .collect(Collectors.toList());

        // 计算时长
        Long duration = ObjectUtil.isNull(patrolRecord.getPauseTime()) ? 0L : ObjectUtil.defaultIfNull(patrolRecord.getDuration(), 0L);
        // 计算距离
        Double distance = ObjectUtil.isNull(patrolRecord.getPauseTime()) ? 0d : ObjectUtil.defaultIfNull(patrolRecord.getDistance(), 0d);
        // Fewer than two usable points give no segment, so the carried-over totals are written
        // back unchanged.
        if (CollUtil.isEmpty(gpsDatas) || gpsDatas.size() == 1) {
            patrolRecord.setDuration(duration);
            patrolRecord.setDistance(distance);
            return;
        }
        //GPS 轨迹数组数量小于2时无法进行计算
        int num = gpsDatas.size();
        // Each step sums one consecutive pair. With points at 10:00:00, 10:00:30 and 10:01:10, the
        // duration grows by 30 + 40 = 70 seconds, and the distance by the two legs in meters.
        for (int i = 0; i < num; i++) {
            // The last index has no following point, so with num points exactly num - 1 pairs are
            // summed.
            if (i + 1 == num) {
                break;
            }
            GpsDataDTO gpsDataDTO = gpsDatas.get(i);
            GpsDataDTO nextGpsDataDTO = gpsDatas.get(i + 1);

            // The list is sorted by time, so this guard only skips pairs where the later point is
            // earlier. Pairs with equal times still count, with zero seconds.
            if (gpsDataDTO.getTime().isAfter(nextGpsDataDTO.getTime())) {
                continue;
            }

            //计算时长
            long interval = LocalDateTimeUtil.between(gpsDataDTO.getTime(), nextGpsDataDTO.getTime(), ChronoUnit.SECONDS);
            //计算两点间的距离
            Double dist = calculateDistance(gpsDataDTO, nextGpsDataDTO);

            // Without a pause the totals start from zero; after one they start from the stored
            // values, so each window adds only its own pairs.
            duration = duration + interval;
            distance = distance + dist;
        }

        // The new totals overwrite the record fields in memory, and end and patrolPause then write
        // them with updateById.
        patrolRecord.setDuration(duration);
        patrolRecord.setDistance(distance);
    }

}
