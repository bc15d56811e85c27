/*
 * Runs patrol records for a task: opening them, pausing and resuming them, taking live GPS points,
 * closing them and reporting statistics over them. A patrol is bound either to a single job
 * object, keyed by its patrol record id, or to an object set, keyed by taskRecordId +
 * jobObjectSetId. That same key names the Redis running totals and the device whose points are
 * forwarded to and queried back from the GPS server. start must come first; addLocation,
 * patrolPause and patrolContinue act on the open records. patrolContinue appends each
 * pause/continue pair to pcTimeJson, which isSameRange and setDuration read back. end, or a point
 * uploaded after the end, runs calculateGpsData to fill duration, distance and cover rate.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.record;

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
import com.valdanix.zhsw.xcgl.service.api.patrol.record.PatrolRecordService;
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
 * <p>
 * 巡查记录 服务实现类
 * </p>
 *
 */
@Service
public class PatrolRecordServiceImpl extends ServiceImpl<PatrolRecordMapper, PatrolRecord> implements PatrolRecordService {

    private static final Logger log = LoggerFactory.getLogger(PatrolRecordServiceImpl.class);

    /**
     * Raw template holding, per patrol key, the last accepted point (GJ_LAST_POINT), the summed
     * seconds (GJ_DURATION) and the summed metres (GJ_DISTANCE); getNowDurationAndDistance casts
     * the totals back to Long and Double.
     */
    @Resource
    private RedisTemplate redisTemplate;

    /**
     * Supplies the job object's geometry (loc) and pass count for cover-rate calculation, and
     * receives lastCompleteTime when a patrol ends.
     */
    @Resource
    private PatrolJobObjectService jobObjectService;

    @Resource
    private IJcssService iJcssService;

    @Resource
    private IUmsService umsService;

    @Autowired
    private ILbsSDKService lbsSDKService;

    /**
     * Mapper used directly for task-object queries and for per-row updates after a late-point
     * recalculation.
     */
    @Resource
    private PatrolTaskObjectMapper patrolTaskObjectMapper;

    @Autowired
    private PatrolTaskObjectService taskObjectService;

    @Autowired
    private GpsUtils gpsUtils;

    @Autowired
    private PatrolTaskObjectStandardService taskObjectStandardService;

    @Autowired
    private PatrolTaskRecordService taskRecordService;

    /**
     * Pool on which end forwards its end point, so the remote send runs outside the calling
     * thread.
     */
    @Resource
    private ThreadPoolExecutor threadPoolExecutor;

    /**
     * Base address of the GPS receiving server; it defaults to empty, in which case the URL is
     * only sendUrl.
     */
    @Value("${gps.send.server:}")
    private String gpsSendServer;

    /**
     * Base address of the GPS query server; like gpsSendServer it defaults to empty, and queryUrl
     * is appended to it.
     */
    @Value("${gps.query.server:}")
    private String gpsQueryServer;

    @Value("${gps.send.url:/device/data/acs/staff/receive}")
    private String sendUrl;

    @Value("${gps.query.url:/device/data/staff/getGps}")
    private String queryUrl;

    /**
     * Default number of passes a line object must be walked, used for cover rate when the job
     * object has no patrolTimes of its own.
     */
    @Value("${sync.jobObject.patrolTimes:2}")
    private Integer patrolTimes;

    /**
     * Opens one IN-progress (JXZ) record for each job object, all sharing the start point and
     * address. This is refused if any of the objects is still open, or if every one of them has
     * already finished.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void start(PatrolStartDTO startDTO, Set<String> jobObjectIds) {
        // Spring Assert throws IllegalArgumentException, so these checks abort before any query or
        // write.
        Assert.notNull(startDTO.getTaskRecordId(), "任务ID不能为空");
        Assert.notEmpty(jobObjectIds, "对象不能为空");
        // The raw input is validated before any conversion, so a non-gps coordtype must still send
        // values within the lng/lat ranges.
        validLngLat(startDTO.getStartLon(), startDTO.getStartLat());
        // Whatever getStartCount counts for these ids, any non-zero result refuses the whole
        // start, and no record is created for any object.
        if (baseMapper.getStartCount(startDTO, jobObjectIds) > 0) {
            log.error("该作业对象(集)巡检未结束，任务id:{}，data={}", startDTO.getTaskRecordId(), JSONUtil.toJsonStr(startDTO));
            throw new VortexException("该作业对象(集)巡检未结束");
        }
        // The start is allowed while at least one object is unfinished; the others still get a new
        // record.
        if (baseMapper.getEndCount(startDTO, jobObjectIds) >= jobObjectIds.size()) {
            log.error("该对象(集)已完成巡查，任务id:{}，data={}", startDTO.getTaskRecordId(), JSONUtil.toJsonStr(startDTO));
            throw new VortexException("该对象(集)已完成巡查");
        }
        log.error("******开始巡检，taskRecordId={}，data={}", startDTO.getTaskRecordId(), JSONUtil.toJsonStr(startDTO));
        // Conversion needs a coordtype that is not gps and both coordinates present; otherwise the
        // values are stored exactly as received.
        if (StringUtils.isNotBlank(startDTO.getCoordtype())
                && !Objects.equals(startDTO.getCoordtype(), CoordtypeEnum.gps.getKey())
                && startDTO.getStartLon() != null && startDTO.getStartLat() != null){
            List<BasicLocation> ls = Lists.newArrayList();
            BasicLocation p = new BasicLocation();
            p.setLongitude(startDTO.getStartLon());
            p.setLatitude(startDTO.getStartLat());
            ls.add(p);
            // Converts non-gps input coordinates to gps before they are stored or
            // reverse-geocoded, because the rest of the code assumes gps.
            ls = lbsSDKService.coordconvert(ls, startDTO.getCoordtype(), CoordtypeEnum.gps.getKey());
            // The converted values are read from the *Done fields of the single returned point and
            // written back into startDTO, so the records and the geocoding below use gps
            // coordinates.
            p = ls.get(0);
            startDTO.setStartLat(p.getLatitudeDone());
            startDTO.setStartLon(p.getLongitudeDone());
        }
        String address;
        // A caller-supplied address wins; only a blank one triggers a reverse-geocoding call.
        if (StrUtil.isNotBlank(startDTO.getAddress())) {
            address = startDTO.getAddress();
        } else {
            List<WorkElementDTO> elements = Lists.newArrayList();
            WorkElementDTO element = new WorkElementDTO();
            // The geocoder reads "lon,lat" from params and writes its answer into description,
            // which becomes the start address of every record.
            element.setParams(startDTO.getStartLon() + "," + startDTO.getStartLat());
            elements.add(element);
            lbsSDKService.reverseGeocoding(elements, CoordtypeEnum.gps.getKey(), WorkElementDTO::getParams, WorkElementDTO::setDescription);
            address = elements.get(0).getDescription();
        }
        // The defaulted time is written back into startDTO so that every record shares exactly one
        // oriStartTime.
        startDTO.setTime(ObjectUtil.defaultIfNull(startDTO.getTime(), LocalDateTime.now()));
        List<PatrolRecord> patrolRecords = Lists.newArrayList();
        for (String jobObjectId : jobObjectIds) {
            PatrolRecord patrolRecord = new PatrolRecord();
            // The id is generated up front rather than by the insert, so it can be handed back
            // through startDTO before saveBatch runs.
            patrolRecord.setId(IdWorker.getIdStr());
            patrolRecord.setTenantId(startDTO.getTenantId());
            patrolRecord.setTaskRecordId(startDTO.getTaskRecordId());
            patrolRecord.setJobObjectId(jobObjectId);
            patrolRecord.setOriStartTime(startDTO.getTime());
            patrolRecord.setStartLatitude(startDTO.getStartLat());
            patrolRecord.setStartLongitude(startDTO.getStartLon());
            patrolRecord.setState(PatrolRecordStateEnum.JXZ.getCode());
            patrolRecord.setJobObjectSetId(startDTO.getJobObjectSetId());
            patrolRecord.setStartAddress(address);
            // For a single-object bind the DTO carries back the new record id. In every other case
            // startDTO's jobObjectId is overwritten, ending on the last id that was iterated.
            if (StrUtil.equals(BindObjectTypeEnum.OBJECT.getKey(), startDTO.getBindObjectType()) && StrUtil.equals(jobObjectId, startDTO.getJobObjectId())) {
                startDTO.setPatrolRecordId(patrolRecord.getId());
            } else {
                startDTO.setJobObjectId(jobObjectId);
            }
            patrolRecords.add(patrolRecord);
        }
        // All records are inserted in one batch inside the transaction, so a failure leaves none
        // of them saved.
        this.saveBatch(patrolRecords);
    }

    /**
     * Worked values: "120.5" and "180.0" pass for longitude, but "180" and "180.5" fail; "90" and
     * "89.9" pass for latitude, "90.5" fails. A Double that prints in exponent form, such as
     * 1.0E-5, also fails, because String.valueOf gives "1.0E-5".
     */
    private void validLngLat(Object longitude, Object latitude) {
        // The longitude accepts up to ±180 and the latitude up to ±90 as decimal text; both are
        // checked on String.valueOf of the value.
        String lngRegexp = "^[\\-\\+]?(0(\\.\\d+)?|([1-9](\\d)?)(\\.\\d+)?|1[0-7]\\d{1}(\\.\\d+)?|180\\.0{1,15})$";
        // Both patterns are compiled again on every call.
        String latRegexp = "^[\\-\\+]?((0|([1-8]\\d?))(\\.\\d+)?|90(\\.0{1,15})?)$";
        Assert.notNull(longitude, "经度不能为空");
        Assert.notNull(latitude, "纬度不能为空");
        Assert.isTrue(Pattern.compile(lngRegexp).matcher(String.valueOf(longitude)).matches(), "经度格式不正确");
        Assert.isTrue(Pattern.compile(latRegexp).matcher(String.valueOf(latitude)).matches(), "纬度格式不正确");
    }

    /**
     * Closes the records of the given task objects in state JS, calculates duration, distance and
     * cover rate, and writes the results back into the passed taskObjects. It fails when the
     * number of records found differs from the number of distinct job objects.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void end(PatrolEndDTO endDTO, List<PatrolTaskObject> taskObjects) {
        Assert.notEmpty(taskObjects, "任务对象不能为空");
        validLngLat(endDTO.getEndLon(), endDTO.getEndLat());
        // The end time is written back into endDTO so the async forwarder and the records use the
        // same instant.
        LocalDateTime now = ObjectUtil.defaultIfNull(endDTO.getTime(), LocalDateTime.now());
        endDTO.setTime(now);
        // Duplicate task objects for one job object collapse here, and the record count is
        // compared against this distinct set.
        Set<String> jobObjectIds = CollStreamUtil.toSet(taskObjects, PatrolTaskObject::getJobObjectId);
        // Only records without oriEndTime are loaded, so a second end call for the same objects
        // finds nothing and fails the size check.
        List<PatrolRecord> patrolRecords = this.list(Wrappers.lambdaQuery(PatrolRecord.class)
                .eq(PatrolRecord::getTenantId, endDTO.getTenantId())
                .eq(PatrolRecord::getTaskRecordId, endDTO.getTaskRecordId())
                .in(PatrolRecord::getJobObjectId, jobObjectIds)
                .isNull(PatrolRecord::getOriEndTime));
        // Example: three distinct ids with only two open records gives 2 != 3 and is refused; two
        // open records for one id also breaks the equality.
        if (CollUtil.isEmpty(patrolRecords) || patrolRecords.size() != jobObjectIds.size()) {
            log.error("巡查记录不存在或缺失，data={}", JSONUtil.toJsonStr(endDTO));
            throw new IllegalArgumentException("巡查记录不存在或缺失");
        }
        log.error("******结束巡检，taskRecordId={}，data={}", endDTO.getTaskRecordId(), JSONUtil.toJsonStr(endDTO));
        // The end point is converted to gps the same way start converts its point, before it is
        // geocoded or stored.
        if (StringUtils.isNotBlank(endDTO.getCoordtype())
                && !Objects.equals(endDTO.getCoordtype(), CoordtypeEnum.gps.getKey())
                && endDTO.getEndLat() != null && endDTO.getEndLon() != null){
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
        String address;
        // As in start, a blank address falls back to reverse-geocoding the gps end point.
        if (StrUtil.isNotBlank(endDTO.getAddress())) {
            address = endDTO.getAddress();
        } else {
            List<WorkElementDTO> elements = Lists.newArrayList();
            WorkElementDTO element = new WorkElementDTO();
            element.setParams(endDTO.getEndLon() + "," + endDTO.getEndLat());
            elements.add(element);
            lbsSDKService.reverseGeocoding(elements, CoordtypeEnum.gps.getKey(), WorkElementDTO::getParams, WorkElementDTO::setDescription);
            address = elements.get(0).getDescription();
        }
        // Forwarding the end point runs asynchronously with bounded retries, and failures are
        // swallowed, so the transaction does not depend on the GPS server.
        threadPoolExecutor.execute(() -> {
            sendGpsData(endDTO);
        });
        log.error("巡检结束，计算时长、里程和覆盖率，taskRecordId={}，time={}", endDTO.getTaskRecordId(), now);
        // Keys join taskRecordId and jobObjectId without a separator, and each record is looked up
        // with the same concatenation.
        Map<String, PatrolTaskObject> taskObjectMap = CollStreamUtil.toIdentityMap(taskObjects, o -> o.getTaskRecordId() + o.getJobObjectId());
        for (PatrolRecord patrolRecord : patrolRecords) {
            // oriEndTime and the end coordinates must be set before calculateGpsData, because it
            // refuses records without an end time and appends the end point to the track.
            patrolRecord.setOriEndTime(now);
            patrolRecord.setEndLatitude(endDTO.getEndLat());
            patrolRecord.setEndLongitude(endDTO.getEndLon());
            patrolRecord.setEndAddress(address);
            patrolRecord.setState(PatrolRecordStateEnum.JS.getCode());
            // calculateGpsData changes this taskObject, which is an element of the caller's list,
            // and its values are then spread to other elements with the same id.
            PatrolTaskObject taskObject = taskObjectMap.get(patrolRecord.getTaskRecordId() + patrolRecord.getJobObjectId());
            calculateGpsData(patrolRecord, taskObject);
            // The computed values are copied onto every element of the caller's list with the same
            // id, so the caller sees them.
            taskObjects.stream().filter(t -> StrUtil.equals(t.getId(), taskObject.getId())).forEach(t -> {
                BeanUtil.copyProperties(taskObject, t);
            });
        }
        // Records are saved only after every calculation has run, all in the surrounding
        // transaction.
        this.updateBatchById(patrolRecords);
        // This key must match the one addLocation used, otherwise the live totals would stay
        // cached.
        String redisKey = StrUtil.equals(BindObjectTypeEnum.OBJECT_SET.getKey(), endDTO.getBindObjectType()) ? endDTO.getTaskRecordId() + endDTO.getJobObjectSetId() : endDTO.getPatrolRecordId();
        redisTemplate.delete("GJ_DISTANCE" + redisKey);
        redisTemplate.delete("GJ_LAST_POINT" + redisKey);
        redisTemplate.delete("GJ_DURATION" + redisKey);
        // Every job object in this end call gets the same lastCompleteTime, equal to the end time.
        jobObjectService.update(Wrappers.lambdaUpdate(PatrolJobObject.class)
                .set(PatrolJobObject::getLastCompleteTime, now)
                .in(PatrolJobObject::getId, jobObjectIds));
    }

    /**
     * Everything in endDTO with a matching property name is copied first, then the end coordinates
     * are written as strings, because GpsDataDTO carries latitude and longitude as text.
     */
    private void sendGpsData(PatrolEndDTO endDTO) {
        String url = gpsSendServer + sendUrl;
        GpsDataDTO gpsData = new GpsDataDTO();
        BeanUtil.copyProperties(endDTO, gpsData);
        gpsData.setLatitude(String.valueOf(endDTO.getEndLat()));
        gpsData.setLongitude(String.valueOf(endDTO.getEndLon()));
        // Retries up to ASYNC_EXCEPTION_RETRY_TIMES and stops on the first send that does not
        // throw.
        for (int i = 0; i < Constants.ASYNC_EXCEPTION_RETRY_TIMES; i++) {
            boolean ex = false;
            try {
                // sendData either returns or throws; only a throw counts as failure and leads to
                // another attempt.
                gpsUtils.sendData(url, gpsData);
            } catch (Exception e) {
                ex = true;
            }
            if (!ex) {
                break;
            }
        }
    }

    /**
     * Accepts one uploaded GPS point. It converts the point to the gps coordinate type, updates
     * the live totals and forwards the point to the GPS server. A point with time at or after the
     * end, arriving once after the patrol ended, triggers one recalculation; hasReUpload stops it
     * from repeating.
     */
    @Override
    public GpsDataDTO addLocation(GpsDataDTO gpsDataDTO) {
        // The bind type decides below which Redis key and device id this point belongs to.
        String bindObjectType = gpsDataDTO.getBindObjectType();
        // Latitude and longitude arrive as strings here, and the regexes check them as given.
        validLngLat(gpsDataDTO.getLongitude(), gpsDataDTO.getLatitude());
        // A missing time becomes now, and that time drives both the totals and the late-point
        // check below.
        gpsDataDTO.setTime(ObjectUtil.defaultIfNull(gpsDataDTO.getTime(), LocalDateTime.now()));
        if (StringUtils.isNotBlank(gpsDataDTO.getCoordtype())
                && !Objects.equals(gpsDataDTO.getCoordtype(), CoordtypeEnum.gps.getKey())
                && StringUtils.isNotBlank(gpsDataDTO.getLatitude())
                && StringUtils.isNotBlank(gpsDataDTO.getLongitude())){
            List<BasicLocation> ls = Lists.newArrayList();
            BasicLocation p = new BasicLocation();
            p.setLongitude(Double.valueOf(gpsDataDTO.getLongitude()));
            p.setLatitude(Double.valueOf(gpsDataDTO.getLatitude()));
            ls.add(p);
            ls = lbsSDKService.coordconvert(ls, gpsDataDTO.getCoordtype(), CoordtypeEnum.gps.getKey());
            p = ls.get(0);
            gpsDataDTO.setLatitude(p.getLatitudeDone().toString());
            gpsDataDTO.setLongitude(p.getLongitudeDone().toString());
            // The coordtype is reset to gps so the forwarded point and the cached last point carry
            // the type that matches their values.
            gpsDataDTO.setCoordtype(CoordtypeEnum.gps.getKey());
        }
        // Object sets key Redis and the device by taskRecordId + jobObjectSetId, and single
        // objects key them by patrolRecordId. getGps and end use the same keys.
        if (StrUtil.equals(BindObjectTypeEnum.OBJECT_SET.getKey(), bindObjectType)) {
            //作业对象集
            String taskRecordId = gpsDataDTO.getTaskRecordId();
            String jobObjectSetId = gpsDataDTO.getJobObjectSetId();
            // Incomplete set data is only logged, and the DTO goes back unchanged without an
            // error.
            if (StrUtil.isBlank(taskRecordId) || StrUtil.isBlank(jobObjectSetId)) {
                log.error("对象集巡检上点异常，数据不完整，gpsData={}", JSONUtil.toJsonStr(gpsDataDTO));
                return gpsDataDTO;
            }
            //设置任务状态
            PatrolTaskRecord taskRecord = taskRecordService.getById(gpsDataDTO.getTaskRecordId());
            if (ObjectUtil.isNotNull(taskRecord)) {
                gpsDataDTO.setTaskState(taskRecord.getTaskState());
                gpsDataDTO.setTaskStateStr(TaskStateEnum.findValueByCode(taskRecord.getTaskState()));
                // Tasks in state YJS or ZZ only return the task state, and the point is neither
                // stored nor forwarded.
                if (Arrays.asList(TaskStateEnum.YJS.getCode(), TaskStateEnum.ZZ.getCode()).contains(taskRecord.getTaskState())) {
                    return gpsDataDTO;
                }
            }
            // Every record of the set is loaded, whether it is open or ended; they share one key
            // and one track.
            List<PatrolRecord> patrolRecords = this.list(Wrappers.lambdaQuery(PatrolRecord.class)
                    .eq(PatrolRecord::getTaskRecordId, taskRecordId)
                    .eq(PatrolRecord::getJobObjectSetId, jobObjectSetId));
            if (CollUtil.isEmpty(patrolRecords)) {
                log.error("对象集巡检上点异常，巡检记录不存在，gpsData={}", JSONUtil.toJsonStr(gpsDataDTO));
                return gpsDataDTO;
            }
            // This works on a copy of the first record, so the totals computation cannot change
            // the records that are later saved.
            PatrolRecord patrolRecord = new PatrolRecord();
            BeanUtil.copyProperties(patrolRecords.get(0), patrolRecord);
            // Same concatenation as end and getGps use for sets, so all three address the same
            // totals and device.
            String redisKey = taskRecordId + jobObjectSetId;
            // A failure in the totals is logged and swallowed, so the point is still forwarded and
            // cached.
            try {
                getNowDurationAndDistance(gpsDataDTO, patrolRecord, redisKey);
            } catch (Exception e) {
                log.error("获取时长和里程异常", e);
            }
            String url = gpsSendServer + sendUrl;
            // This send runs synchronously, and it comes before the cache write, so if it throws,
            // the previous last point stays in Redis.
            gpsUtils.sendData(url, gpsDataDTO);
            // The last point must be written after the totals are computed, because the totals
            // read the previous point from this key.
            redisTemplate.opsForValue().set("GJ_LAST_POINT" + redisKey, gpsDataDTO);
            // The recalculation runs only when the record has an end time, the point is not
            // earlier than that end, and no re-upload has been handled yet. Afterwards the Redis
            // totals are cleared.
            if (ObjectUtil.isNotNull(patrolRecord.getOriEndTime()) && !gpsDataDTO.getTime().isBefore(patrolRecord.getOriEndTime())
                    && !BooleanUtil.isTrue(patrolRecords.get(0).getHasReUpload())) {
                // Task objects of the set are fetched fresh, because this path has no
                // caller-supplied list as end does.
                List<PatrolTaskObject> taskObjects = patrolTaskObjectMapper.selectList(Wrappers.lambdaQuery(PatrolTaskObject.class)
                        .eq(PatrolTaskObject::getTaskRecordId, taskRecordId)
                        .eq(PatrolTaskObject::getJobObjectSetId, jobObjectSetId));
                Map<String, PatrolTaskObject> taskObjectMap = CollStreamUtil.toIdentityMap(taskObjects, o -> o.getTaskRecordId() + o.getJobObjectId());
                log.error("巡检结束，补传点位计算时长、里程和覆盖率，taskRecordId={}，jobObjectSetId={}，time={}", taskRecordId, jobObjectSetId, gpsDataDTO.getTime());
                List<PatrolTaskObject> patrolTaskObjects = Lists.newArrayList();
                for (PatrolRecord record : patrolRecords) {
                    // The flag is set on every record before saving, so a later point fails the
                    // hasReUpload test on the first record and does not recalculate again.
                    record.setHasReUpload(true);
                    PatrolTaskObject taskObject = taskObjectMap.get(record.getTaskRecordId() + record.getJobObjectId());
                    // calculateGpsData queries the whole track back from the GPS server, so the
                    // recalculated values come from the server's points rather than from the Redis
                    // totals.
                    calculateGpsData(record, taskObject);
                    if (ObjectUtil.isNotNull(taskObject)) {
                        patrolTaskObjects.add(taskObject);
                    }
                }
                this.updateBatchById(patrolRecords);
                if (CollUtil.isNotEmpty(patrolTaskObjects)) {
                    // Task objects are updated one by one, and only those found in the map for
                    // some record.
                    patrolTaskObjects.forEach(patrolTaskObjectMapper::updateById);
                }
                redisTemplate.delete("GJ_DISTANCE" + redisKey);
                redisTemplate.delete("GJ_LAST_POINT" + redisKey);
                redisTemplate.delete("GJ_DURATION" + redisKey);
            }
        } else {
            //作业对象
            if (StrUtil.isBlank(gpsDataDTO.getPatrolRecordId())) {
                log.error("对象巡检上点异常，数据不完整，gpsData={}", JSONUtil.toJsonStr(gpsDataDTO));
                return gpsDataDTO;
            }
            // The record loaded here is the one whose pause history isSameRange consults and whose
            // end time starts a late-point recalculation.
            PatrolRecord patrolRecord = getById(gpsDataDTO.getPatrolRecordId());
            if (ObjectUtil.isNull(patrolRecord)) {
                log.error("对象巡检上点异常，巡检记录不存在，gpsData={}", JSONUtil.toJsonStr(gpsDataDTO));
                return gpsDataDTO;
            }
            //设置任务状态
            PatrolTaskRecord taskRecord = taskRecordService.getById(patrolRecord.getTaskRecordId());
            if (ObjectUtil.isNotNull(taskRecord)) {
                gpsDataDTO.setTaskState(taskRecord.getTaskState());
                gpsDataDTO.setTaskStateStr(TaskStateEnum.findValueByCode(taskRecord.getTaskState()));
                // As in the set branch, a task in state YJS or ZZ returns only its state, without
                // storing or forwarding the point.
                if (Arrays.asList(TaskStateEnum.YJS.getCode(), TaskStateEnum.ZZ.getCode()).contains(taskRecord.getTaskState())) {
                    return gpsDataDTO;
                }
            }
            try {
                // The record id itself is the Redis key for a single object, matching end and the
                // device id in getGps.
                getNowDurationAndDistance(gpsDataDTO, patrolRecord, gpsDataDTO.getPatrolRecordId());
            } catch (Exception e) {
                log.error("获取时长和里程异常", e);
            }
            String url = gpsSendServer + sendUrl;
            gpsUtils.sendData(url, gpsDataDTO);
            // Written after the send, so the next point measures its step from this one.
            redisTemplate.opsForValue().set("GJ_LAST_POINT" + gpsDataDTO.getPatrolRecordId(), gpsDataDTO);
            if (ObjectUtil.isNotNull(patrolRecord.getOriEndTime()) && !gpsDataDTO.getTime().isBefore(patrolRecord.getOriEndTime())
                    && !BooleanUtil.isTrue(patrolRecord.getHasReUpload())) {
                //巡检结束并且补传点位计算时长、里程和覆盖率
                log.error("巡检结束，补传点位计算时长、里程和覆盖率，patrolRecordId={}，time={}", gpsDataDTO.getPatrolRecordId(), gpsDataDTO.getTime());
                // The object is gathered with its sub-objects that share the same identifyId, so
                // their records are recalculated together.
                List<PatrolTaskObject> patrolTaskObjects = patrolTaskObjectMapper.selectList(Wrappers.lambdaQuery(PatrolTaskObject.class)
                        .eq(PatrolTaskObject::getTenantId, patrolRecord.getTenantId())
                        .eq(PatrolTaskObject::getTaskRecordId, patrolRecord.getTaskRecordId())
                        .eq(PatrolTaskObject::getJobObjectId, patrolRecord.getJobObjectId()));
                // The first matching task object decides the identifyId; null when none is found.
                String identifyId = CollUtil.isNotEmpty(patrolTaskObjects) ? patrolTaskObjects.get(0).getIdentifyId() : null;
                // Sub-objects are those whose parentJobObjectId equals this job object and that
                // share its identifyId.
                List<PatrolTaskObject> patrolTaskSubObjects = patrolTaskObjectMapper.selectList(Wrappers.lambdaQuery(PatrolTaskObject.class)
                        .eq(PatrolTaskObject::getTenantId, patrolRecord.getTenantId())
                        .eq(PatrolTaskObject::getTaskRecordId, patrolRecord.getTaskRecordId())
                        .in(PatrolTaskObject::getParentJobObjectId, patrolRecord.getJobObjectId())
                        .eq(PatrolTaskObject::getIdentifyId, identifyId));
                if (CollUtil.isNotEmpty(patrolTaskSubObjects)) {
                    patrolTaskObjects.addAll(patrolTaskSubObjects);
                }
                Map<String, PatrolTaskObject> taskObjectMap = CollStreamUtil.toIdentityMap(patrolTaskObjects, o -> o.getTaskRecordId() + o.getJobObjectId());
                // The set covers the object and its sub-objects, so their records are recalculated
                // together in one pass.
                Set<String> jobObjectIds = CollStreamUtil.toSet(patrolTaskObjects, PatrolTaskObject::getJobObjectId);
                if (CollUtil.isNotEmpty(jobObjectIds)) {
                    // Records for all gathered ids are loaded whether or not they have ended, and
                    // calculateGpsData returns a message without changes for any record lacking
                    // oriEndTime.
                    List<PatrolRecord> patrolRecords = this.list(Wrappers.lambdaQuery(PatrolRecord.class)
                            .eq(PatrolRecord::getTenantId, patrolRecord.getTenantId())
                            .eq(PatrolRecord::getTaskRecordId, patrolRecord.getTaskRecordId())
                            .in(PatrolRecord::getJobObjectId, jobObjectIds));
                    List<PatrolTaskObject> taskObjects = Lists.newArrayList();
                    for (PatrolRecord record : patrolRecords) {
                        // Setting hasReUpload on every gathered record stops a repeated
                        // recalculation on later points for this record.
                        record.setHasReUpload(true);
                        PatrolTaskObject taskObject = taskObjectMap.get(record.getTaskRecordId() + record.getJobObjectId());
                        calculateGpsData(record, taskObject);
                        if (ObjectUtil.isNotNull(taskObject)) {
                            taskObjects.add(taskObject);
                        }
                    }
                    this.updateBatchById(patrolRecords);
                    if (CollUtil.isNotEmpty(taskObjects)) {
                        taskObjects.forEach(patrolTaskObjectMapper::updateById);
                    }
                }
                // patrolRecord was loaded by the point's patrolRecordId, so these are the same
                // keys that were written above.
                redisTemplate.delete("GJ_DISTANCE" + patrolRecord.getId());
                redisTemplate.delete("GJ_LAST_POINT" + patrolRecord.getId());
                redisTemplate.delete("GJ_DURATION" + patrolRecord.getId());
            }
        }
        return gpsDataDTO;
    }

    /**
     * Adds the step from the cached last point to this point onto the running totals in Redis
     * under GJ_DURATION/GJ_DISTANCE + redisKey, in seconds and metres. The DTO gets the total
     * distance in km rounded to 2 places, for example 1234.5 m becomes 1.23.
     */
    private void getNowDurationAndDistance(GpsDataDTO gpsDataDTO, PatrolRecord patrolRecord, String redisKey) {
        // The cached value is copied property by property into a new DTO, so it works whatever
        // object type the Redis serializer returns.
        Object obj = redisTemplate.opsForValue().get("GJ_LAST_POINT" + redisKey);
        GpsDataDTO gpsDataDistanceDto = new GpsDataDTO();
        if (ObjectUtil.isNotNull(obj)) {
            log.info("上一个点位数据：{}", JSONUtil.toJsonStr(obj));
            BeanUtil.copyProperties(obj, gpsDataDistanceDto);
        } else {
            log.warn("Redis缓存数据不存在！key={}", "GJ_LAST_POINT" + redisKey);
        }
        // The casts assume the values were stored as Long and Double by this method; missing
        // totals are seeded with zero.
        Long durationRedis = (Long) redisTemplate.opsForValue().get("GJ_DURATION" + redisKey);
        Double distanceRedis = (Double) redisTemplate.opsForValue().get("GJ_DISTANCE" + redisKey);
        if (ObjectUtil.isNull(durationRedis)) {
            log.warn("Redis缓存数据不存在！key={}", "GJ_DURATION" + redisKey);
            durationRedis = 0L;
            redisTemplate.opsForValue().set("GJ_DURATION" + redisKey, 0L);
        }
        if (ObjectUtil.isNull(distanceRedis)) {
            log.warn("Redis缓存数据不存在！key={}", "GJ_DISTANCE" + redisKey);
            distanceRedis = 0.0;
            redisTemplate.opsForValue().set("GJ_DISTANCE" + redisKey, 0.0);
        }
        // Both stay zero unless the step lies inside one active span.
        long duration = 0;
        Double distance = 0.0;
        // With no cached last point the time falls back to now, which is usually after the
        // incoming point time, so isSameRange fails and the step adds nothing.
        LocalDateTime firstTime = ObjectUtil.defaultIfNull(gpsDataDistanceDto.getTime(), LocalDateTime.now());
        log.info("当前点位gpsDataDTO={}, 上一个点位gpsDataDistanceDto={}", JSONUtil.toJsonStr(gpsDataDTO), JSONUtil.toJsonStr(gpsDataDistanceDto));
        // Steps that cross a pause are skipped, so paused movement counts neither as time nor as
        // distance.
        if (isSameRange(firstTime, gpsDataDTO.getTime(), patrolRecord)) {
            // Whole seconds between the previous and current point; the check above ensures the
            // current time is later.
            duration = LocalDateTimeUtil.between(firstTime, gpsDataDTO.getTime(), ChronoUnit.SECONDS);
            // Distance is measured between the cached point and the new one, both already in gps
            // coordinates.
            distance = gpsUtils.calculateDistance(
                    gpsDataDistanceDto.getLongitude(),
                    gpsDataDistanceDto.getLatitude(),
                    gpsDataDTO.getLongitude(),
                    gpsDataDTO.getLatitude());
        }
        // Example: 1200.0 m stored plus a 34.5 m step gives 1234.5 m kept in Redis and 1.23 km
        // returned; the duration goes back unchanged in seconds.
        Double distanceNew = distanceRedis + distance;
        Long durationNew = durationRedis + duration;
        gpsDataDTO.setDuration(durationNew);
        gpsDataDTO.setDistance(ObjectUtil.isNull(distanceNew) ? 0.0 : NumberUtil.div(distanceNew, Double.valueOf(1000.0), 2));
        redisTemplate.opsForValue().set("GJ_DURATION" + redisKey, durationNew);
        redisTemplate.opsForValue().set("GJ_DISTANCE" + redisKey, distanceNew);
        log.info("本次点位上传返回duration={},distance={}", durationNew, distanceNew);
    }

    /**
     * True only when both times fall inside one active span of the record, meaning the segment
     * between them is not interrupted by a pause. Equal or reversed times, a null record or a null
     * start time all give false, so the caller then adds no duration or distance.
     */
    private boolean isSameRange(LocalDateTime firstTime, LocalDateTime secondTime, PatrolRecord patrolRecord) {
        // Example: start 10:00, one pair "10:10:00,10:15:00" and no end give the spans
        // [10:00,10:10] and [10:15, open]. Points at 10:08 and 10:16 fall in different spans and
        // give false; points at 10:16 and 10:20 give true.
        log.info("判定两个时间点是否在同一时间段，firstTime={}，secondTime={}，patrolRecord={}", firstTime, secondTime, JSONUtil.toJsonStr(patrolRecord));
        boolean result = false;
        // Equal times give false, so a duplicate upload with the same time adds neither time nor
        // distance.
        if (ObjectUtil.isNull(firstTime) || ObjectUtil.isNull(secondTime) || firstTime.isAfter(secondTime) || firstTime.isEqual(secondTime)
                || ObjectUtil.isNull(patrolRecord) || ObjectUtil.isNull(patrolRecord.getOriStartTime())) {
            return result;
        }
        LocalDateTime patrolStartTime = patrolRecord.getOriStartTime();
        // Null while the patrol is running, which leaves the final span open-ended.
        LocalDateTime patrolEndTime = patrolRecord.getOriEndTime();
        List<PatrolRecordTimeDTO> timeList = Lists.newArrayList();
        String pcTimeJson = patrolRecord.getPcTimeJson();
        // pcTimeJson is a JSON array of "pause,continue" strings in "yyyy-MM-dd HH:mm:ss". They
        // become active spans, for example [start,p1], [c1,p2], [c2,end]. With one entry the spans
        // are [start,p1] and [c1,end].
        if (StrUtil.isNotBlank(pcTimeJson)) {
            List<String> pcTimeList = JSONUtil.toList(pcTimeJson, String.class);
            int num = pcTimeList.size();
            for (int i = 0; i < num; i++) {
                // Both halves of each pair are parsed with the pattern that patrolContinue writes
                // through formatNormal.
                LocalDateTime startTime = LocalDateTimeUtil.parse(StrUtil.split(pcTimeList.get(i), ",").get(0), "yyyy-MM-dd HH:mm:ss");
                LocalDateTime endTime = LocalDateTimeUtil.parse(StrUtil.split(pcTimeList.get(i), ",").get(1), "yyyy-MM-dd HH:mm:ss");
                if (num == 1) {
                    timeList.add(new PatrolRecordTimeDTO(patrolStartTime, startTime));
                    timeList.add(new PatrolRecordTimeDTO(endTime, patrolEndTime));
                    break;
                }
                // The last entry closes with the record end time, which may be null while the
                // patrol is still running; a null end means the span is open-ended.
                if (i + 1 == num) {
                    timeList.add(new PatrolRecordTimeDTO(endTime, patrolEndTime));
                    break;
                }
                // The middle spans run from this entry's continue time to the next entry's pause
                // time.
                LocalDateTime nextStartTime = LocalDateTimeUtil.parse(StrUtil.split(pcTimeList.get(i + 1), ",").get(0), "yyyy-MM-dd HH:mm:ss");
                // The first entry of a multi-entry history also opens the span from the record
                // start up to its own pause.
                if (i == 0) {
                    timeList.add(new PatrolRecordTimeDTO(patrolStartTime, startTime));
                    timeList.add(new PatrolRecordTimeDTO(endTime, nextStartTime));
                } else {
                    timeList.add(new PatrolRecordTimeDTO(endTime, nextStartTime));
                }
            }
        } else {
            // The fallback without history uses the single pause/continue fields, and a null side
            // leaves that half out.
            LocalDateTime pauseTime = patrolRecord.getPauseTime();
            LocalDateTime continueTime = patrolRecord.getContinueTime();
            // No pause data means one span covering the whole record, open-ended when no end is
            // set.
            if (ObjectUtil.isNull(pauseTime) && ObjectUtil.isNull(continueTime)) {
                timeList.add(new PatrolRecordTimeDTO(patrolStartTime, patrolEndTime));
            } else {
                // A pause without a continue yields only [start, pause], so any step after the
                // pause lies outside every span and counts nothing.
                if (ObjectUtil.isNotNull(pauseTime)) {
                    timeList.add(new PatrolRecordTimeDTO(patrolStartTime, pauseTime));
                }
                if (ObjectUtil.isNotNull(continueTime)) {
                    timeList.add(new PatrolRecordTimeDTO(continueTime, patrolEndTime));
                }
            }
        }
        if (CollUtil.isNotEmpty(timeList)) {
            // The first span that holds both times settles the result as true.
            for (PatrolRecordTimeDTO timeDTO : timeList) {
                // A span with a null end is open, so only its start is checked. Bounds are
                // inclusive.
                boolean f = (ObjectUtil.isNotNull(timeDTO.getContinueTime())
                        && !firstTime.isBefore(timeDTO.getPauseTime())
                        && !firstTime.isAfter(timeDTO.getContinueTime())
                        && !secondTime.isBefore(timeDTO.getPauseTime())
                        && !secondTime.isAfter(timeDTO.getContinueTime()))
                        ||
                        (ObjectUtil.isNull(timeDTO.getContinueTime())
                                && !firstTime.isBefore(timeDTO.getPauseTime())
                                && !secondTime.isBefore(timeDTO.getPauseTime()));
                if (f) {
                    result = true;
                    break;
                }
            }
        }
        log.info("判定结果：{}，巡检时间节点列表：{}", result, JSONUtil.toJsonStr(timeList));
        return result;
    }

    @Override
    public List<GpsDataDTO> getGps(String taskPatrolId) {
        // A missing record reaches the overload as null and fails its assertion.
        PatrolRecord patrolRecord = getById(taskPatrolId);
        return getGps(patrolRecord);
    }

    @Override
    public List<GpsDataDTO> getGps(PatrolRecord patrolRecord) {
        Assert.isTrue(patrolRecord != null, "巡查记录不存在");
        String url = gpsQueryServer + queryUrl;
        LocalDateTime now = LocalDateTime.now();
        // A record without a start time queries from now.
        LocalDateTime startTime = ObjectUtil.defaultIfNull(patrolRecord.getOriStartTime(), now);
        // An open record queries up to now, or up to its start if the start lies in the future.
        // One second is added so that a point exactly at the end is still included.
        LocalDateTime endTime = ObjectUtil.defaultIfNull(patrolRecord.getOriEndTime(), startTime.isAfter(now) ? startTime : now);
        endTime = endTime.plusSeconds(1);
        // The device id must match the one used when the points were sent: taskRecordId +
        // jobObjectSetId for sets, otherwise the record id.
        String deviceId = StrUtil.isNotBlank(patrolRecord.getJobObjectSetId()) ? patrolRecord.getTaskRecordId() + patrolRecord.getJobObjectSetId() : patrolRecord.getId();
        // The server returns the points for that device between the two instants; each becomes a
        // GpsDataDTO.
        List<GpsDataDTO> gpsDataList = gpsUtils.queryData(url, deviceId, startTime, endTime);
        if (CollUtil.isNotEmpty(gpsDataList)) {
            // The returned points get fresh ids on each call, so the ids are not stable between
            // calls.
            gpsDataList.forEach(gps -> gps.setId(IdWorker.getIdStr()));
        }
        return gpsDataList;
    }

    /**
     * Marks the records as paused (ZT) at the given time; for a single object, its sub-objects are
     * paused too. It returns null when the bind type is not recognised or when no related task
     * objects are found.
     */
    @Override
    public TaskPatrolRecordDetailDTO patrolPause(GpsDataDTO gpsDataDTO) {
        // Both the task record id and the bind type are required; the bind type chooses the branch
        // below.
        String taskRecordId = gpsDataDTO.getTaskRecordId();
        String bindObjectType = gpsDataDTO.getBindObjectType();
        Assert.hasText(taskRecordId, "任务记录ID不能为空");
        Assert.hasText(bindObjectType, "绑定对象类型不能为空");
        // The pause time defaults to now and is shared by every record paused in this call.
        LocalDateTime now = ObjectUtil.defaultIfNull(gpsDataDTO.getTime(), LocalDateTime.now());
        if (StrUtil.equals(BindObjectTypeEnum.OBJECT.getKey(), bindObjectType)) {
            //作业对象
            String patrolRecordId = gpsDataDTO.getPatrolRecordId();
            Assert.hasText(patrolRecordId, "巡检记录ID不能为空");
            PatrolRecord patrolRecord = this.getById(patrolRecordId);
            // Only an ended record is refused; a record that is already paused passes and is
            // paused again.
            if (null != patrolRecord.getOriEndTime()){
                log.error("该巡查已结束,查询记录id:{}",patrolRecordId);
                throw new VortexException("该巡查已结束");
            }
            log.error("******暂停巡检，taskRecordId={}，patrolRecordId={}，data={}", taskRecordId, patrolRecordId, JSONUtil.toJsonStr(gpsDataDTO));
            String jobObjectId = patrolRecord.getJobObjectId();
            Assert.hasText(jobObjectId, "对象ID不能为空");

            // The object and its sub-objects with the same identifyId are gathered as in the
            // late-point path of addLocation, so they pause together.
            List<PatrolTaskObject> patrolTaskObjects = patrolTaskObjectMapper.selectList(Wrappers.lambdaQuery(PatrolTaskObject.class)
                    .eq(PatrolTaskObject::getTenantId, patrolRecord.getTenantId())
                    .eq(PatrolTaskObject::getTaskRecordId, taskRecordId)
                    .eq(PatrolTaskObject::getJobObjectId, jobObjectId));
            String identifyId = CollUtil.isNotEmpty(patrolTaskObjects) ? patrolTaskObjects.get(0).getIdentifyId() : null;
            List<PatrolTaskObject> patrolTaskSubObjects = patrolTaskObjectMapper.selectList(Wrappers.lambdaQuery(PatrolTaskObject.class)
                    .eq(PatrolTaskObject::getTenantId, patrolRecord.getTenantId())
                    .eq(PatrolTaskObject::getTaskRecordId, taskRecordId)
                    .in(PatrolTaskObject::getParentJobObjectId, jobObjectId)
                    .eq(PatrolTaskObject::getIdentifyId, identifyId));
            if (CollUtil.isNotEmpty(patrolTaskSubObjects)) {
                patrolTaskObjects.addAll(patrolTaskSubObjects);
            }
            Set<String> jobObjectIds = CollStreamUtil.toSet(patrolTaskObjects, PatrolTaskObject::getJobObjectId);
            if (CollUtil.isNotEmpty(jobObjectIds)) {
                // Records are matched by tenant, task and job object id, with no filter on end
                // time.
                List<PatrolRecord> patrolRecords = this.list(Wrappers.lambdaQuery(PatrolRecord.class)
                        .eq(PatrolRecord::getTenantId, patrolRecord.getTenantId())
                        .eq(PatrolRecord::getTaskRecordId, taskRecordId)
                        .in(PatrolRecord::getJobObjectId, jobObjectIds));
                for (PatrolRecord pr : patrolRecords) {
                    // pauseTime is overwritten, so when a record is paused twice before
                    // continuing, only the later time enters the pair that patrolContinue appends.
                    pr.setPauseTime(now);
                    pr.setState(PatrolRecordStateEnum.ZT.getCode());
                }
                this.updateBatchById(patrolRecords);
                // The returned copy comes from the record loaded before the update, not from the
                // updated list entries, so it shows the values read before this pause.
                TaskPatrolRecordDetailDTO result = new TaskPatrolRecordDetailDTO();
                BeanUtil.copyProperties(patrolRecord, result);
                return result;
            }
        } else if (StrUtil.equals(BindObjectTypeEnum.OBJECT_SET.getKey(), bindObjectType)) {
            //作业对象集
            String jobObjectSetId = gpsDataDTO.getJobObjectSetId();
            // Set records are looked up by task and set id only, without a tenant filter.
            Assert.notNull(jobObjectSetId, "对象集ID不能为空");
            List<PatrolRecord> patrolRecords = this.list(Wrappers.lambdaQuery(PatrolRecord.class)
                    .eq(PatrolRecord::getTaskRecordId, taskRecordId)
                    .eq(PatrolRecord::getJobObjectSetId, jobObjectSetId));
            // The set is refused only when every one of its records has already ended.
            long count = patrolRecords.stream().filter(pr -> ObjectUtil.isNotNull(pr.getOriEndTime())).count();
            // An empty set gives 0 == 0 and is refused with the same message as a fully ended set.
            if (count == patrolRecords.size()) {
                log.error("该对象集巡查已结束,任务id:{},作业对象集id:{}", taskRecordId, jobObjectSetId);
                throw new IllegalArgumentException("该对象集巡查已结束");
            }
            log.error("******暂停巡检，taskRecordId={}，jobObjectSetId={}，data={}", taskRecordId, jobObjectSetId, JSONUtil.toJsonStr(gpsDataDTO));
            // Every record of the set is paused, including any that have already ended.
            for (PatrolRecord patrolRecord : patrolRecords) {
                patrolRecord.setPauseTime(now);
                patrolRecord.setState(PatrolRecordStateEnum.ZT.getCode());
            }
            this.updateBatchById(patrolRecords);
            TaskPatrolRecordDetailDTO result = new TaskPatrolRecordDetailDTO();
            // The response is built from the first record, with the set id stamped on it.
            BeanUtil.copyProperties(patrolRecords.get(0), result);
            result.setJobObjectSetId(jobObjectSetId);
            return result;
        }
        // Reached for an unknown bind type or when the single-object branch finds no task objects.
        return null;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public TaskPatrolRecordDetailDTO patrolContinue(String staffId, GpsDataDTO gpsDataDTO) {
        // The point is checked even though continuing records only the time.
        validLngLat(gpsDataDTO.getLongitude(), gpsDataDTO.getLatitude());
        String taskRecordId = gpsDataDTO.getTaskRecordId();
        String bindObjectType = gpsDataDTO.getBindObjectType();
        Assert.hasText(taskRecordId, "任务记录ID不能为空");
        Assert.hasText(bindObjectType, "绑定对象类型不能为空");
        // The continue time defaults to now and becomes the second half of each appended pair.
        LocalDateTime now = ObjectUtil.defaultIfNull(gpsDataDTO.getTime(), LocalDateTime.now());
        if (StrUtil.equals(BindObjectTypeEnum.OBJECT.getKey(), bindObjectType)) {
            //作业对象
            String patrolRecordId = gpsDataDTO.getPatrolRecordId();
            Assert.hasText(patrolRecordId, "巡检记录ID不能为空");
            PatrolRecord patrolRecord = this.getById(patrolRecordId);
            // 仅任务对象的执行人可以继续巡检
            PatrolTaskObject patrolTaskObject = patrolTaskObjectMapper.getByParam(patrolRecord.getTaskRecordId(),
                    patrolRecord.getJobObjectId()
                    , null,
                    null);
            // The executor check runs only when a task object is found, and it compares that
            // object's userId with the caller's staffId.
            if (Objects.nonNull(patrolTaskObject) && !patrolTaskObject.getUserId().equals(staffId)) {
                throw new VortexException("任务期间内其他人不可以继续巡检");
            }
            // The ended check comes after the executor check, so a non-executor is refused even on
            // an ended record.
            if (null != patrolRecord.getOriEndTime()){
                log.error("该巡查已结束,查询记录id:{}",patrolRecordId);
                throw new VortexException("该巡查已结束");
            }
            log.error("******继续巡检，taskRecordId={}，patrolRecordId={}，data={}", patrolRecord.getTaskRecordId(), patrolRecordId, JSONUtil.toJsonStr(gpsDataDTO));
            String jobObjectId = patrolRecord.getJobObjectId();
            Assert.hasText(jobObjectId, "对象ID不能为空");

            // The same object and sub-object gathering as patrolPause, so a continue reaches
            // exactly the records that the pause touched.
            List<PatrolTaskObject> patrolTaskObjects = patrolTaskObjectMapper.selectList(Wrappers.lambdaQuery(PatrolTaskObject.class)
                    .eq(PatrolTaskObject::getTenantId, patrolRecord.getTenantId())
                    .eq(PatrolTaskObject::getTaskRecordId, taskRecordId)
                    .eq(PatrolTaskObject::getJobObjectId, jobObjectId));
            String identifyId = CollUtil.isNotEmpty(patrolTaskObjects) ? patrolTaskObjects.get(0).getIdentifyId() : null;
            List<PatrolTaskObject> patrolTaskSubObjects = patrolTaskObjectMapper.selectList(Wrappers.lambdaQuery(PatrolTaskObject.class)
                    .eq(PatrolTaskObject::getTenantId, patrolRecord.getTenantId())
                    .eq(PatrolTaskObject::getTaskRecordId, taskRecordId)
                    .in(PatrolTaskObject::getParentJobObjectId, jobObjectId)
                    .eq(PatrolTaskObject::getIdentifyId, identifyId));
            if (CollUtil.isNotEmpty(patrolTaskSubObjects)) {
                patrolTaskObjects.addAll(patrolTaskSubObjects);
            }
            Set<String> jobObjectIds = CollStreamUtil.toSet(patrolTaskObjects, PatrolTaskObject::getJobObjectId);
            if (CollUtil.isNotEmpty(jobObjectIds)) {
                List<PatrolRecord> patrolRecords = this.list(Wrappers.lambdaQuery(PatrolRecord.class)
                        .eq(PatrolRecord::getTenantId, patrolRecord.getTenantId())
                        .eq(PatrolRecord::getTaskRecordId, taskRecordId)
                        .in(PatrolRecord::getJobObjectId, jobObjectIds));
                for (PatrolRecord pr : patrolRecords) {
                    // Records that were never paused, or whose pause was already continued, are
                    // skipped, so no bogus pair is added.
                    if (ObjectUtil.isNull(pr.getPauseTime())
                            || (ObjectUtil.isNotNull(pr.getContinueTime()) && pr.getContinueTime().isAfter(pr.getPauseTime()))) {
                        continue;
                    }
                    // Setting continueTime later than pauseTime is what makes the skip test above
                    // treat the record as resumed on a repeated call.
                    pr.setContinueTime(now);
                    pr.setState(PatrolRecordStateEnum.JXZ.getCode());
                    String pcTimeJson = pr.getPcTimeJson();
                    List<String> pcTimeList = Lists.newArrayList();
                    if (StrUtil.isNotBlank(pcTimeJson)) {
                        pcTimeList = JSONUtil.toList(pcTimeJson, String.class);
                    }
                    // Example: pause 10:10:00 and continue 10:15:00 append "yyyy-MM-dd
                    // 10:10:00,yyyy-MM-dd 10:15:00", the same pattern that isSameRange and
                    // setDuration parse back.
                    pcTimeList.add(StrUtil.join(",", LocalDateTimeUtil.formatNormal(pr.getPauseTime()), LocalDateTimeUtil.formatNormal(pr.getContinueTime())));
                    // Once a pair is stored, isSameRange and setDuration read pcTimeJson and no
                    // longer use the single pause and continue fields.
                    pr.setPcTimeJson(JSONUtil.toJsonStr(pcTimeList));
                }
                this.updateBatchById(patrolRecords);
                TaskPatrolRecordDetailDTO result = new TaskPatrolRecordDetailDTO();
                BeanUtil.copyProperties(patrolRecord, result);
                return result;
            }
        } else if (StrUtil.equals(BindObjectTypeEnum.OBJECT_SET.getKey(), bindObjectType)) {
            //作业对象集
            String jobObjectSetId = gpsDataDTO.getJobObjectSetId();
            Assert.notNull(jobObjectSetId, "对象集ID不能为空");
            // All records of the set are loaded, and the executor is checked against the task
            // object of the first one.
            List<PatrolRecord> patrolRecords = this.list(Wrappers.lambdaQuery(PatrolRecord.class)
                    .eq(PatrolRecord::getTaskRecordId, taskRecordId)
                    .eq(PatrolRecord::getJobObjectSetId, jobObjectSetId));
            // 仅任务对象的执行人可以继续巡检
            PatrolTaskObject patrolTaskObject = patrolTaskObjectMapper.getByParam(taskRecordId, patrolRecords.get(0).getJobObjectId(), null,
                    null);
            if (Objects.nonNull(patrolTaskObject) && !patrolTaskObject.getUserId().equals(staffId)) {
                throw new IllegalArgumentException("任务期间内其他人不可以继续巡检");
            }
            // For sets this checks oriEndTime, like the object branch and patrolPause.
            long count = patrolRecords.stream().filter(pr -> ObjectUtil.isNotNull(pr.getOriEndTime())).count();
            if (count == patrolRecords.size()) {
                log.error("该对象集巡查已结束,任务id:{},作业对象集id:{}", taskRecordId, jobObjectSetId);
                throw new IllegalArgumentException("该对象集巡查已结束");
            }
            log.error("******继续巡检，taskRecordId={}，jobObjectSetId={}，data={}", taskRecordId, jobObjectSetId, JSONUtil.toJsonStr(gpsDataDTO));
            // The same skip rule as the single-object branch: each record gains a pair only if it
            // has an unresumed pause.
            for (PatrolRecord patrolRecord : patrolRecords) {
                if (ObjectUtil.isNull(patrolRecord.getPauseTime())
                        || (ObjectUtil.isNotNull(patrolRecord.getContinueTime()) && patrolRecord.getContinueTime().isAfter(patrolRecord.getPauseTime()))) {
                    continue;
                }
                patrolRecord.setContinueTime(now);
                patrolRecord.setState(PatrolRecordStateEnum.JXZ.getCode());
                String pcTimeJson = patrolRecord.getPcTimeJson();
                List<String> pcTimeList = Lists.newArrayList();
                if (StrUtil.isNotBlank(pcTimeJson)) {
                    pcTimeList = JSONUtil.toList(pcTimeJson, String.class);
                }
                pcTimeList.add(StrUtil.join(",", LocalDateTimeUtil.formatNormal(patrolRecord.getPauseTime()), LocalDateTimeUtil.formatNormal(patrolRecord.getContinueTime())));
                patrolRecord.setPcTimeJson(JSONUtil.toJsonStr(pcTimeList));
            }
            this.updateBatchById(patrolRecords);
            TaskPatrolRecordDetailDTO result = new TaskPatrolRecordDetailDTO();
            // As in patrolPause, the response is a copy of the first record with the set id added.
            BeanUtil.copyProperties(patrolRecords.get(0), result);
            result.setJobObjectSetId(jobObjectSetId);
            return result;
        }
        return null;
    }

    @Override
    public List<PatrolRecordDistanceDTO> getInfoByTime(String tenantId, String startTime, String endTime) {
        // Plain delegation; getStatistics and totalStatistics build their totals from this list.
        return baseMapper.getInfoByTime(tenantId, startTime, endTime);
    }

    /**
     * Counts records per tenant and line id, keeping only the ids that the facility service
     * returns as lines, and attaches the line code. toMap throws on duplicate facility ids.
     */
    @Override
    public List<PatrolRecordLineStatisticDTO> getPatrolRecordLine(String tenantId, String startTime, String endTime) {
        List<PatrolRecordLineStatisticDTO> res = Lists.newArrayList();
        List<PatrolRecordLineDTO> patrolRecordLine = baseMapper.getPatrolRecordLine(tenantId, startTime, endTime);
        if (CollUtil.isEmpty(patrolRecordLine)) {
            return res;
        }

        // One search object is reused across tenants, with only its ids replaced on each loop.
        FacilitySearchDTO lineSearch = new FacilitySearchDTO();
        lineSearch.setTypeCode(FacilityTypeEnum.LINE.name().toLowerCase());
        // Example: rows (t1,L1), (t1,L1) and (t1,L2) become {t1: {L1: 2, L2: 1}}; rows without a
        // relationId are dropped.
        Map<String, Map<String, Long>> collect = patrolRecordLine.stream()
                .filter(t -> Objects.nonNull(t.getRelationId()))
                .collect(Collectors.groupingBy(PatrolRecordLineDTO::getTenantId, Collectors.groupingBy(PatrolRecordLineDTO::getRelationId, Collectors.counting())));

        for (Map.Entry<String, Map<String, Long>> stringMapEntry : collect.entrySet()) {
            if (CollUtil.isEmpty(stringMapEntry.getValue())) {
                continue;
            }
            lineSearch.setIds(stringMapEntry.getValue().keySet());
            // The facility service is called once per tenant with that tenant's relation ids.
            Collection<FacilityDTO> lineList = iJcssService.getList(stringMapEntry.getKey(), lineSearch);
            if (CollUtil.isEmpty(lineList)) {
                continue;
            }
            // Relation ids that are not returned as lines are missing from this map and get no
            // statistic.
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
     * Same grouping, filtering and code lookup as getPatrolRecordLine, but counting the rows of
     * the work-order query.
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
        // Counts per tenant and relation id, with null relationIds left out as in
        // getPatrolRecordLine.
        Map<String, Map<String, Long>> collect = patrolRecordLine.stream()
                .filter(t -> Objects.nonNull(t.getRelationId()))
                .collect(Collectors.groupingBy(PatrolRecordLineDTO::getTenantId, Collectors.groupingBy(PatrolRecordLineDTO::getRelationId, Collectors.counting())));

        for (Map.Entry<String, Map<String, Long>> stringMapEntry : collect.entrySet()) {
            if (CollUtil.isEmpty(stringMapEntry.getValue())) {
                continue;
            }
            lineSearch.setIds(stringMapEntry.getValue().keySet());
            // An empty answer for a tenant skips all of that tenant's ids.
            Collection<FacilityDTO> lineList = iJcssService.getList(stringMapEntry.getKey(), lineSearch);
            if (CollUtil.isEmpty(lineList)) {
                continue;
            }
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
     * One entry for every day in the range, inclusive, with zeros on days that have no records.
     * Records are grouped by their start day string.
     */
    @Override
    public List<PatrolRecordStatisticsDTO> getStatistics(String tenantId, String startTime, String endTime) {
        List<PatrolRecordStatisticsDTO> dtoList = new ArrayList<>();
        // Grouping below uses the startTime string exactly as the mapper returns it, so only
        // values in "yyyy-MM-dd" form match a day.
        List<PatrolRecordDistanceDTO> distances = getInfoByTime(tenantId, startTime, endTime);
        Map<String, List<PatrolRecordDistanceDTO>> groupDistances = distances.stream().collect(Collectors.groupingBy(PatrolRecordDistanceDTO::getStartTime));
        // Both bounds are parsed as dates, and one DateTime is produced per day from start to end
        // inclusive, so a three-day range yields three entries.
        List<DateTime> dateTimes = DateUtil.rangeToList(DateUtil.parse(startTime), DateUtil.parse(endTime), DateField.DAY_OF_YEAR);
        dateTimes.forEach(l -> {
            String time = DateUtil.format(l.toLocalDateTime(), "yyyy-MM-dd");
            PatrolRecordStatisticsDTO dto = new PatrolRecordStatisticsDTO();
            dto.setCount(0);
            dto.setTime(time);
            dto.setDistance(0.0);
            // A day absent from the grouping keeps count 0 and distance 0.0.
            List<PatrolRecordDistanceDTO> list = groupDistances.get(time);
            if (CollUtil.isNotEmpty(list)) {
                dto.setCount(list.size());
                // Null distances are skipped but still counted in count.
                dto.setDistance(list.stream().filter(p -> ObjectUtil.isNotNull(p.getDistance()))
                        .mapToDouble(PatrolRecordDistanceDTO::getDistance).sum());
            }
            dtoList.add(dto);
        });
        return dtoList;
    }

    @Override
    public PatrolRecordStatisticsDTO totalStatistics(String tenantId) {
        // No time bounds are passed, so the mapper query alone decides the rows for the tenant.
        List<PatrolRecordDistanceDTO> distances = getInfoByTime(tenantId, null, null);
        PatrolRecordStatisticsDTO patrolRecordStatisticsDTO = new PatrolRecordStatisticsDTO();
        patrolRecordStatisticsDTO.setCount(0);
        patrolRecordStatisticsDTO.setDistance(0.0);
        if (CollUtil.isNotEmpty(distances)) {
            patrolRecordStatisticsDTO.setCount(distances.size());
            // Example: distances 1.5, null and 2.0 give count 3 and distance 3.5.
            patrolRecordStatisticsDTO.setDistance(distances.stream().filter(p -> ObjectUtil.isNotNull(p.getDistance()))
                    .mapToDouble(PatrolRecordDistanceDTO::getDistance).sum());
        }
        return patrolRecordStatisticsDTO;
    }

    @Override
    public Map<String, List<TaskPatrolRecordDetailDTO>> mapSdk(String tenantId) {
        // Every record of the tenant is loaded with no time limit.
        LambdaQueryWrapper<PatrolRecord> patrolRecordWrapper = new LambdaQueryWrapper<>();
        patrolRecordWrapper.eq(PatrolRecord::getTenantId, tenantId);
        List<PatrolRecord> records = list(patrolRecordWrapper);
        List<TaskPatrolRecordDetailDTO> result = Lists.newArrayList();
        records.forEach(e -> {
            TaskPatrolRecordDetailDTO dto = new TaskPatrolRecordDetailDTO();
            BeanUtil.copyProperties(e, dto);
            result.add(dto);
        });
        // Records without a task record id are dropped; the others are grouped under their task
        // record id.
        Map<String, List<TaskPatrolRecordDetailDTO>> patrolRecordMap = result.stream()
                .filter(e -> StringUtils.isNotBlank(e.getTaskRecordId()))
                .collect(Collectors.groupingBy(TaskPatrolRecordDetailDTO::getTaskRecordId));
        return patrolRecordMap;
    }

    /**
     * getStaffId must be unique, because toMap throws on duplicates. Coordinates are converted
     * from gps to the requested type and split into "lng,lat".
     */
    @Override
    public List<PatrolRecordClockDTO> getClockUser(String tenantId, String taskRecordId, String coordType) {
        // Clock rows come from the mapper, and staff names come from the user service for the same
        // tenant.
        List<PatrolRecordClockDTO> list = baseMapper.getClockUser(tenantId, taskRecordId);
        List<UserStaffDetailDTO> user = umsService.getusersbycondiction(tenantId);
        Map<String, UserStaffDetailDTO> map = user.stream().collect(Collectors.toMap(UserStaffDetailDTO::getStaffId, x -> x));
        // Each row's lngLat is converted from gps to the requested type, and the result goes into
        // lngLatDone.
        lbsSDKService.coordinateConvert(list, CoordtypeEnum.gps.getKey(), coordType, PatrolRecordClockDTO::getLngLat, PatrolRecordClockDTO::setLngLatDone);
        list.forEach(l -> {
            // A user id without a matching staff entry gets an empty name rather than null.
            l.setUserName(map.get(l.getUserId()) == null ? "" : map.get(l.getUserId()).getStaffName());
            if (StrUtil.isNotBlank(l.getLngLatDone())) {
                List<String> lngLats = StrUtil.split(l.getLngLatDone(), ",");
                // Only a result that splits into exactly two parts is used; otherwise the start
                // coordinates stay unset.
                if (CollUtil.isNotEmpty(lngLats) && lngLats.size() == 2) {
                    l.setStartLongitude(lngLats.get(0));
                    l.setStartLatitude(lngLats.get(1));
                }
            }
        });
        return list;
    }

    /**
     * Calculates the cover rate, the valid start and end, the duration and the distance, and
     * mutates both arguments; the caller saves them. It returns a log message and does not throw.
     * Sub-objects count as fully covered once any standard feedback exists.
     */
    @Override
    public String calculateGpsData(PatrolRecord patrolRecord, PatrolTaskObject taskObject) {
        // An open record, meaning no oriEndTime, ends here, so nothing is calculated until the
        // patrol has ended.
        if (ObjectUtil.isNull(patrolRecord) || StrUtil.isBlank(patrolRecord.getJobObjectId())
                || ObjectUtil.isNull(patrolRecord.getOriStartTime()) || ObjectUtil.isNull(patrolRecord.getOriEndTime())
                || ObjectUtil.isNull(taskObject)) {
            String msg = StrUtil.format("时长里程覆盖率计算失败，数据不完整！patrolRecord={}，" +
                    " taskObject={}",JSONUtil.toJsonStr(patrolRecord), JSONUtil.toJsonStr(taskObject));
            log.error(msg);
            return msg;
        }
        LocalDateTime startTime = patrolRecord.getOriStartTime();
        LocalDateTime endTime = patrolRecord.getOriEndTime();
        // A set parentJobObjectId marks a sub-object; it needs no track and is judged only by
        // whether feedback exists.
        if (StrUtil.isNotBlank(taskObject.getParentJobObjectId())) {
            //子对象有上报反馈即视为完成巡检
            long count = taskObjectStandardService.count(Wrappers.lambdaQuery(PatrolTaskObjectStandard.class)
                    .eq(PatrolTaskObjectStandard::getTenantId, patrolRecord.getTenantId())
                    .eq(PatrolTaskObjectStandard::getTaskObjectId, taskObject.getId()));
            if (count == 0) {
                taskObject.setCoverRate(BigDecimal.ZERO);
                String msg = StrUtil.format("子对象时长里程覆盖率计算失败，未上报反馈！patrolRecord={}", JSONUtil.toJsonStr(patrolRecord));
                log.error(msg);
                return msg;
            }
            taskObject.setCoverRate(BigDecimal.ONE);
            // The sub-object's valid window is its whole original window; duration and distance
            // are not set on this path.
            patrolRecord.setStartTime(startTime);
            patrolRecord.setEndTime(endTime);
            String msg = "子对象时长里程覆盖率计算完成！";
            log.error(msg);
            return msg;
        }
        // The job object's geometry is required, because its type chooses between line matching
        // and the full-cover rule.
        PatrolJobObject jobObject = jobObjectService.getById(patrolRecord.getJobObjectId());
        if (ObjectUtil.isNull(jobObject) || ObjectUtil.isNull(jobObject.getLoc())) {
            String msg = StrUtil.format("时长里程覆盖率计算失败，数据不完整！patrolRecordId={}，jobObjectId={}，jobObject={}",
                    patrolRecord.getId(), patrolRecord.getJobObjectId(), JSONUtil.toJsonStr(jobObject));
            log.error(msg);
            return msg;
        }
        // The track is queried over oriStartTime to oriEndTime plus one second, under the device
        // id that belongs to this record.
        List<GpsDataDTO> gpsDataList = getGps(patrolRecord);
        if (CollUtil.isEmpty(gpsDataList)) {
            taskObject.setCoverRate(BigDecimal.ZERO);
            String msg = StrUtil.format("时长里程覆盖率计算失败，没有轨迹！patrolRecord={}", JSONUtil.toJsonStr(patrolRecord));
            log.error(msg);
            return msg;
        }
        // Points with blank coordinates, or with the literal text "null", are dropped before any
        // parsing.
        List<GpsDataDTO> filterGpsDataList = gpsDataList.stream()
                .filter(gpsData -> StrUtil.isNotBlank(gpsData.getLongitude()) && StrUtil.isNotBlank(gpsData.getLatitude()))
                .filter(gpsData -> !StrUtil.equals("null", gpsData.getLongitude()) && !StrUtil.equals("null", gpsData.getLatitude()))
                .collect(Collectors.toList());
        // The recorded end point is appended when the track has no point at exactly the end time,
        // so the last leg still counts.
        long lastCount = filterGpsDataList.stream().filter(d -> d.getTime().isEqual(endTime)).count();
        if (lastCount == 0 && ObjectUtil.isNotNull(patrolRecord.getEndLongitude()) && ObjectUtil.isNotNull(patrolRecord.getEndLatitude())) {
            GpsDataDTO gpsDataDTO = new GpsDataDTO();
            gpsDataDTO.setTime(endTime);
            gpsDataDTO.setLatitude(String.valueOf(patrolRecord.getEndLatitude()));
            gpsDataDTO.setLongitude(String.valueOf(patrolRecord.getEndLongitude()));
            filterGpsDataList.add(gpsDataDTO);
        }
        // At least two points are needed to form a leg, counting any appended end point.
        if (CollUtil.isEmpty(filterGpsDataList) || filterGpsDataList.size() == 1) {
            taskObject.setCoverRate(BigDecimal.ZERO);
            String msg = StrUtil.format("时长里程覆盖率计算失败，没有轨迹或轨迹只有一个点！patrolRecord={}", JSONUtil.toJsonStr(patrolRecord));
            log.error(msg);
            return msg;
        }
        // The geometry type is read from the job object's loc interpreted as gps.
        GeometryInfoDTO geometryInfoDto = GisSpaceUtils.getGeometryInfoDto(CoordtypeEnum.gps.getKey(), jobObject.getLoc());
        // For a polyline, cover = matched length / (line length × patrol count), rounded to 2
        // places. Example: a 500 m line, 2 passes and 800 m matched gives 800/1000 = 0.80.
        if (StrUtil.equals(GisCategoryEnum.POLYLINE.name().toLowerCase(), geometryInfoDto.getType())) {
            // 线对象按巡检次数和偏离距离匹配轨迹计算覆盖率
            Double deviationDistance = taskObject.getDeviationDistance();
            // The object's patrolTimes is used when set, otherwise the configured default, which
            // is 2.
            int workCount = ObjectUtil.defaultIfNull(jobObject.getPatrolTimes(), patrolTimes);
            Geometry geometry = jobObject.getLoc();
            // The line comes out as "lng,lat" pairs separated by ";", and each pair is one vertex.
            String roadLngLats = GeometryUtils.geometryToLngLats(geometry);
            List<String> lngLats = StrUtil.split(roadLngLats, ";");
            if (CollUtil.isEmpty(lngLats) || lngLats.size() < 2) {
                taskObject.setCoverRate(BigDecimal.ZERO);
                String msg = StrUtil.format("时长里程覆盖率计算失败，对象点位少于两个点！patrolRecord={}", JSONUtil.toJsonStr(patrolRecord));
                log.error(msg);
                return msg;
            }
            // Each point is parsed to doubles and paired with its time for matching.
            List<RoadCoverUtil.GpsInfo> gpsInfoLs = filterGpsDataList.stream().map(gpsData -> {
                BaseGpsPoint gps = new BaseGpsPoint();
                gps.setLatitude(Double.parseDouble(gpsData.getLatitude()));
                gps.setLongitude(Double.parseDouble(gpsData.getLongitude()));
                return new RoadCoverUtil.GpsInfo(gps, new DateTime(gpsData.getTime()));
            }).collect(Collectors.toList());
            // fillGpsSeq assigns the seq values to the points before matching.
            taskObjectService.fillGpsSeq(patrolRecord, gpsInfoLs);
            // The matcher receives the line, the track, the allowed deviation and the pass count,
            // and returns the matched length, matched indexes, detail rows and the valid start and
            // end.
            RoadCoverUtil.MatchInfoDTO result = RoadCoverUtil.match(roadLngLats, gpsInfoLs, deviationDistance, workCount);
            Double validDistance = result.getDistance();
            Double totalDistance = 0.0;
            // Sums the legs between consecutive vertices. Example: vertices A, B and C with AB =
            // 200 m and BC = 300 m give 500 m, and with two passes the target is 1000 m.
            int num = lngLats.size();
            for (int i = 0; i < num; i++) {
                if (i + 1 == num) {
                    break;
                }
                List<String> firstPoint = StrUtil.split(lngLats.get(i), ",");
                List<String> secondPoint = StrUtil.split(lngLats.get(i + 1), ",");
                totalDistance += gpsUtils.calculateDistance(firstPoint.get(0), firstPoint.get(1), secondPoint.get(0), secondPoint.get(1));
            }
            totalDistance = totalDistance * workCount;
            // A zero target or zero matched length gives cover 0, and the division is never
            // attempted.
            if (!ObjectUtil.equals(totalDistance, 0.0) && !ObjectUtil.equals(validDistance, 0.0)) {
                try {
                    taskObject.setCoverRate(NumberUtil.toBigDecimal(NumberUtil.div(validDistance, totalDistance, 2)));
                } catch (Exception e) {
                    log.error(e.getMessage());
                    taskObject.setCoverRate(BigDecimal.ZERO);
                }
                // objectLength holds the length already multiplied by the pass count, not the raw
                // line length.
                taskObject.setObjectLength(totalDistance);
                taskObject.setValidObjectLength(validDistance);
            } else {
                taskObject.setCoverRate(BigDecimal.ZERO);
            }
            if (CollUtil.isNotEmpty(result.getGpsIdxs())) {
                taskObject.setValidSeq(StrUtil.join(",", result.getGpsIdxs()));
            }
            // The matcher's valid start and end replace the record's startTime and endTime only
            // when present, and setDuration measures between them.
            if (ObjectUtil.isNotNull(result.getStartTime())) {
                patrolRecord.setStartTime(DateUtil.toLocalDateTime(result.getStartTime()));
            }
            if (ObjectUtil.isNotNull(result.getEndTime())) {
                patrolRecord.setEndTime(DateUtil.toLocalDateTime(result.getEndTime()));
            }
            if (CollUtil.isNotEmpty(result.getDetails())) {
                // Detail rows flagged by planFlag give the vertex indexes of the object that
                // counted as walked.
                List<Integer> objectValidSeq = result.getDetails().stream()
                        .filter(d -> BooleanUtil.isTrue(d.getPlanFlag()))
                        .map(RoadCoverUtil.RoadProcessDetailDTO::getPointIndex)
                        .collect(Collectors.toList());
                if (CollUtil.isNotEmpty(objectValidSeq)) {
                    taskObject.setObjectValidSeq(StrUtil.join(",", objectValidSeq));
                }
            }
            setDuration(patrolRecord);
            // For a line, the stored distance is the matched length on the line, not the length of
            // the whole track.
            patrolRecord.setDistance(validDistance);
            String msg = StrUtil.format("时长里程覆盖率计算完成！patrolRecordId={}，jobObjectId={}，对象经纬度类型={}，巡检开始时间={}，" +
                    "巡检结束时间={}，巡检有效开始时间={}，巡检有效结束时间={}，巡检次数={}，巡检范围={}，对象长度={}，有效长度={}，" +
                    "覆盖率（有效长度/对象长度）={}，时长={}(s)，里程={}(m)。数据：轨迹有效点位gpsValid={}，对象有效点位objectValid={}，" +
                    "对象轨迹roadLngLats={}，巡查轨迹gpsInfoLs={}",
                    patrolRecord.getId(), patrolRecord.getJobObjectId(), geometryInfoDto.getType(),
                    LocalDateTimeUtil.formatNormal(startTime), LocalDateTimeUtil.formatNormal(endTime),
                    DateUtil.formatDateTime(result.getStartTime()), DateUtil.formatDateTime(result.getEndTime()),
                    workCount, deviationDistance, totalDistance, validDistance, taskObject.getCoverRate(),
                    patrolRecord.getDuration(), patrolRecord.getDistance(), taskObject.getValidSeq(),
                    taskObject.getObjectValidSeq(), roadLngLats, JSONUtil.toJsonStr(gpsInfoLs));
            log.error(msg);
            return msg;
        }
        // Points and polygons are always fully covered; distance is the sum of the legs between
        // consecutive points that share a seq.
        if (!Arrays.asList(GisCategoryEnum.POINT.name().toLowerCase(), GisCategoryEnum.POLYGON.name().toLowerCase()).contains(geometryInfoDto.getType())) {
            String msg = StrUtil.format("时长里程覆盖率计算失败，对象类型不存在！对象经纬度类型={}", geometryInfoDto.getType());
            log.error(msg);
            return msg;
        }
        // Points and polygons get cover 1, and their valid window is the whole original window.
        taskObject.setCoverRate(BigDecimal.ONE);
        patrolRecord.setStartTime(startTime);
        patrolRecord.setEndTime(endTime);
        setDuration(patrolRecord);
        List<RoadCoverUtil.GpsInfo> gpsInfoLs = filterGpsDataList.stream().map(gpsData -> {
            BaseGpsPoint gps = new BaseGpsPoint();
            gps.setLatitude(Double.parseDouble(gpsData.getLatitude()));
            gps.setLongitude(Double.parseDouble(gpsData.getLongitude()));
            return new RoadCoverUtil.GpsInfo(gps, new DateTime(gpsData.getTime()));
        }).collect(Collectors.toList());
        taskObjectService.fillGpsSeq(patrolRecord, gpsInfoLs);
        // Distance here comes from the track itself, summed over legs that share a seq.
        setDistance(patrolRecord, gpsInfoLs);
        String msg = StrUtil.format("时长里程覆盖率计算完成！patrolRecordId={}，jobObjectId={}，对象经纬度类型={}，巡检开始时间={}，" +
                "巡检结束时间={}，覆盖率={}，时长={}(s)，里程={}(m)",
                patrolRecord.getId(), patrolRecord.getJobObjectId(), geometryInfoDto.getType(),
                LocalDateTimeUtil.formatNormal(startTime), LocalDateTimeUtil.formatNormal(endTime),
                taskObject.getCoverRate(), patrolRecord.getDuration(), patrolRecord.getDistance());
        log.error(msg);
        return msg;
    }

    /**
     * Handles STAFF_GPS messages. The patrol id is the text after the last "SIMUTSTAFF" in the
     * key. The records are flagged hasReCalc only when every record for that id has ended, has the
     * point time inside its start–end window, and has not been flagged before.
     */
    @Override
    public void dealKafkaData(String message) {
        if (StrUtil.isBlank(message)) {
            return;
        }
        // The message is a JSON object with a string key and a value object carrying tag and
        // gpsTime.
        JSONObject jsonObject = JSONUtil.parseObj(message);
        String key = jsonObject.getStr("key");
        Object value = jsonObject.getObj("value");
        if (ObjectUtil.isNull(value)) {
            return;
        }
        JSONObject valueJsonObject = JSONUtil.parseObj(value);
        String tag = valueJsonObject.getStr("tag");
        // gpsTime is read as a Long of epoch milliseconds, and LocalDateTimeUtil.of converts it in
        // the system default zone.
        Long gpsTime = valueJsonObject.getLong("gpsTime");
        if (!"STAFF_GPS".equals(tag)
                || StrUtil.isBlank(key)
                || ObjectUtil.isNull(gpsTime)) {
            return;
        }
        // When the separator is absent the result is blank, and no records are looked up.
        String patrolId = StrUtil.subAfter(key, "SIMUTSTAFF", true);
        List<PatrolRecord> patrolRecords = Lists.newArrayList();
        if (StrUtil.isNotBlank(patrolId)) {
            patrolRecords = this.baseMapper.getByPatrolId(patrolId);
        }
        if (CollUtil.isNotEmpty(patrolRecords)) {
            LocalDateTime time = LocalDateTimeUtil.of(gpsTime);
            // Example: three records where two have ended with the time in their window and one is
            // still open give 2 != 3, and nothing is flagged.
            long count = patrolRecords.stream()
                    .filter(pr -> ObjectUtil.equals(PatrolRecordStateEnum.JS.getCode(), pr.getState()))
                    .filter(pr -> !time.isBefore(pr.getOriStartTime()) && !time.isAfter(pr.getOriEndTime()))
                    .filter(pr -> !BooleanUtil.isTrue(pr.getHasReCalc()))
                    .count();
            if (count == patrolRecords.size()) {
                Set<String> patrolRecordIds = CollStreamUtil.toSet(patrolRecords, AbstractBaseModel::getId);
                // All records of the patrol id are flagged together in one update.
                update(Wrappers.lambdaUpdate(PatrolRecord.class)
                        .set(PatrolRecord::getHasReCalc, true)
                        .in(PatrolRecord::getId, patrolRecordIds));
            }
        }
    }

    /**
     * Active duration in seconds: (endTime - startTime) minus paused seconds clipped to
     * [startTime, endTime]. Example: start 10:00:00, end 10:30:00, one pause "10:10:00,10:15:00"
     * gives 1800 - 300 = 1500. Both bounds must be set, otherwise duration is 0.
     */
    private void setDuration(PatrolRecord patrolRecord) {
        LocalDateTime startTime = patrolRecord.getStartTime();
        LocalDateTime endTime = patrolRecord.getEndTime();
        // Missing bounds give zero rather than an error; this happens when the line matcher
        // returns no valid window.
        if (ObjectUtil.isNull(startTime) || ObjectUtil.isNull(endTime)) {
            patrolRecord.setDuration(0L);
            return;
        }
        String pcTimeJson = patrolRecord.getPcTimeJson();
        long pcTime = 0;
        if (StrUtil.isNotBlank(pcTimeJson)) {
            List<String> pcTimeList = JSONUtil.toList(pcTimeJson, String.class);
            int num = pcTimeList.size();
            for (int i = 0; i < num; i++) {
                LocalDateTime pauseTime = LocalDateTimeUtil.parse(StrUtil.split(pcTimeList.get(i), ",").get(0), "yyyy-MM-dd HH:mm:ss");
                LocalDateTime continueTime = LocalDateTimeUtil.parse(StrUtil.split(pcTimeList.get(i), ",").get(1), "yyyy-MM-dd HH:mm:ss");
                // A pause that began before the valid start only counts from startTime, so time
                // outside the window is never subtracted.
                if (!continueTime.isAfter(startTime)) {
                    // Such a pair ended before the window opened, so none of its time lies inside
                    // it.
                    continue;
                }
                pauseTime = pauseTime.isBefore(startTime) ? startTime : pauseTime;
                // A pause that ends after endTime is cut at endTime; one that begins at or after
                // endTime adds nothing.
                if (!continueTime.isAfter(endTime)) {
                    // A pair that ends inside the window is counted from its clipped pause time to
                    // its continue time.
                    pcTime += LocalDateTimeUtil.between(pauseTime, continueTime, ChronoUnit.SECONDS);
                } else if (pauseTime.isBefore(endTime)) {
                    pcTime += LocalDateTimeUtil.between(pauseTime, endTime, ChronoUnit.SECONDS);
                }
            }
        } else {
            // Without pcTimeJson only the single pause/continue pair on the record is used; a
            // pause with no continue counts as paused until endTime.
            LocalDateTime pauseTime = patrolRecord.getPauseTime();
            // Unlike the history branch, this pair is not clipped to the valid window.
            LocalDateTime continueTime = ObjectUtil.isNotNull(patrolRecord.getContinueTime()) ? patrolRecord.getContinueTime() : endTime;
            if (ObjectUtil.isNotNull(pauseTime)) {
                pcTime += LocalDateTimeUtil.between(pauseTime, continueTime, ChronoUnit.SECONDS);
            }
        }
        // Example: 10:00:00 to 10:30:00 is 1800 s, and subtracting 300 paused seconds leaves 1500.
        long totalDuration = LocalDateTimeUtil.between(startTime, endTime, ChronoUnit.SECONDS);
        patrolRecord.setDuration(totalDuration - pcTime);
    }

    /**
     * Only pairs of consecutive points with the same seq, as filled by fillGpsSeq, add distance,
     * so jumps between segments are ignored.
     */
    private void setDistance(PatrolRecord patrolRecord, List<RoadCoverUtil.GpsInfo> gpsInfoLs) {
        // Example: seqs 1, 1, 2, 2 count the legs 0→1 and 2→3 and skip 1→2; a single point gives
        // 0.0.
        Double validDistance = 0.0;
        int num = gpsInfoLs.size();
        for (int i = 0; i < num; i++) {
            if (i + 1 == num) {
                break;
            }
            BaseGpsPoint firstPoint = gpsInfoLs.get(i).getGps();
            BaseGpsPoint secondPoint = gpsInfoLs.get(i + 1).getGps();
            // The seq values are compared with ObjectUtil.equals, so two null seqs also count as
            // equal.
            if (ObjectUtil.equals(gpsInfoLs.get(i).getSeq(), gpsInfoLs.get(i + 1).getSeq())) {
                validDistance += gpsUtils.calculateDistance(StrUtil.toString(firstPoint.getLongitude()), StrUtil.toString(firstPoint.getLatitude()),
                        StrUtil.toString(secondPoint.getLongitude()), StrUtil.toString(secondPoint.getLatitude()));
            }
        }
        // The sum is in the unit calculateDistance returns, the same metres that the running
        // totals use.
        patrolRecord.setDistance(validDistance);
    }

}
