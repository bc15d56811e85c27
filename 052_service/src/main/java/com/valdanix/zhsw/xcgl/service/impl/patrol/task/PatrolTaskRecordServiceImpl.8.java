package com.valdanix.zhsw.xcgl.service.impl.patrol.task;
import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.lbs.dto.BaseGpsPoint;
import com.valdanix.cloud.lbs.enums.CoordtypeEnum;
import com.valdanix.cloud.vfs.lite.base.util.GeometryUtils;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskRecordMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject;
import com.valdanix.zhsw.xcgl.domain.patrol.record.PatrolRecord;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObject;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.dto.response.gis.GeometryInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.record.GpsDataDTO;
import com.valdanix.zhsw.xcgl.enums.GisCategoryEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.BindObjectTypeEnum;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.record.PatrolRecordService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskRecordService;
import com.valdanix.zhsw.xcgl.util.GisSpaceUtils;
import com.valdanix.zhsw.xcgl.util.GpsUtils;
import com.valdanix.zhsw.xcgl.util.RoadCoverUtil;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class PatrolTaskRecordServiceImpl extends ServiceImpl<PatrolTaskRecordMapper, PatrolTaskRecord> implements PatrolTaskRecordService {

    private static final Logger log = LoggerFactory.getLogger(PatrolTaskRecordServiceImpl.class);

    @Resource
    private PatrolTaskObjectService taskObjectService;
    @Resource
    private PatrolJobObjectService jobObjectService;
    @Resource
    private PatrolRecordService taskPatrolRecordService;
    @Autowired
    private GpsUtils gpsUtils;

    @Value("${sync.jobObject.patrolTimes:2}")
    private Integer patrolTimes;

    @Override
    public void calculateCoverRate(PatrolTaskRecord taskRecord) {
        // 分为对象集和单独对象进行分开计算
        if (StrUtil.equals(BindObjectTypeEnum.OBJECT_SET.getKey(), taskRecord.getBindObjectType())){
            // 对象集绑定
            List<PatrolTaskObject> patrolTaskObjects = taskObjectService.list(Wrappers.lambdaQuery(PatrolTaskObject.class).eq(PatrolTaskObject::getTenantId, taskRecord.getTenantId())
                    .eq(PatrolTaskObject::getTaskRecordId, taskRecord.getId())
                    .isNull(PatrolTaskObject::getParentJobObjectId)
            );
            Set<String> jobObjectIds = CollStreamUtil.toSet(patrolTaskObjects, PatrolTaskObject::getJobObjectId);

            // With no top-level task objects, nothing is computed and the cover rate is left
            // untouched. Only objects without a parent job object are counted.
            if (CollUtil.isEmpty(jobObjectIds)){
                log.error("任务对象计算失败！跳过！任务ID={}，任务编号={}，原因：{}", taskRecord.getId(), taskRecord.getCode(), "对象不存在!");
                return;
            }

            List<PatrolRecord> patrolRecords = taskPatrolRecordService.list(Wrappers.lambdaQuery(PatrolRecord.class).eq(PatrolRecord::getTenantId, taskRecord.getTenantId())
                    .eq(PatrolRecord::getTaskRecordId, taskRecord.getId())
                    .in(PatrolRecord::getJobObjectId, jobObjectIds)
            );
            List<PatrolJobObject> patrolJobObjects = jobObjectService.listByIds(jobObjectIds);
            // key ：id
            Map<String, PatrolJobObject> jobOjbectMap = CollStreamUtil.toIdentityMap(patrolJobObjects, PatrolJobObject::getId);
            // key：对象集id
            Map<String, List<PatrolRecord>> patrolRecordMap = CollStreamUtil.groupByKey(patrolRecords, PatrolRecord::getJobObjectSetId);
            // 对象集id+任务对象id 每个对象中偏离距离
            Map<String, Double> taskObjectMap = CollStreamUtil.toMap(patrolTaskObjects, o -> o.getJobObjectSetId() + o.getJobObjectId(),
                    PatrolTaskObject::getDeviationDistance);

            // AtomicReference is used because lambdas cannot reassign local variables. It provides
            // no concurrency guarantee here, since forEach runs in sequence.
            AtomicReference<Double> validDistance = new AtomicReference<>(0D);
            AtomicReference<Double> totalDistance = new AtomicReference<>(0D);

            // Both totals are summed across all object sets. An object that gets skipped adds to
            // neither total, so it does not lower the rate.
            patrolRecordMap.forEach((jobObjectSetId, patrolRecordList) -> {
                // 取对象集第一条巡查记录的gps数据
                PatrolRecord patrolRecord = patrolRecordList.get(0);
                List<GpsDataDTO> gpsDataList = taskPatrolRecordService.getGps(patrolRecord);
                List<GpsDataDTO> filterGpsDataList = gpsDataList.stream().filter(gpsData -> StrUtil.isNotBlank(gpsData.getLongitude()) && StrUtil.isNotBlank(gpsData.getLatitude()))
                        .filter(gpsData -> !StrUtil.equals("null", gpsData.getLongitude()) && !StrUtil.equals("null", gpsData.getLatitude()))
                        .collect(Collectors.toList());
                // 如果轨迹不存在或者只有一个点，视为错误数据，直接跳过
                if (CollUtil.isEmpty(filterGpsDataList) || filterGpsDataList.size() == 1){
                    log.error("任务对象计算失败！跳过！任务ID={}，任务编号={}，对象集ID={}，原因：{}", taskRecord.getId(), taskRecord.getCode(), jobObjectSetId,
                            "没有轨迹或轨迹只有一个点!");
                    return;
                }
                patrolRecordList.forEach(pr -> {
                    String jobObjectId = pr.getJobObjectId();
                    Double deviationDistance = taskObjectMap.get(jobObjectSetId + jobObjectId);
                    PatrolJobObject jobObject = jobOjbectMap.get(jobObjectId);
                    // Records whose job object is missing, or has no geometry, are skipped with a
                    // log entry rather than failing the whole task.
                    if (ObjectUtil.isNull(jobObject) || ObjectUtil.isNull(jobObject.getLoc())){
                        log.error("任务对象计算失败！跳过！任务ID={}，任务编号={}，对象集ID={}，对象ID={}，原因：{}", taskRecord.getId(), taskRecord.getCode(), jobObjectSetId, jobObjectId,
                                "数据不完整!");
                        return;
                    }
                    // 解析对象几何信息
                    GeometryInfoDTO geometryInfoDto = GisSpaceUtils.getGeometryInfoDto(CoordtypeEnum.gps.getKey(), jobObject.getLoc());

                    // Only polyline objects have a length to cover. Points and polygons are logged
                    // and skipped.
                    if (!StrUtil.equals(GisCategoryEnum.POLYLINE.name().toLowerCase(), geometryInfoDto.getType())) {
                        log.error("任务对象计算失败！跳过！任务ID={}，任务编号={}，对象集ID={}，对象ID={}，原因：{}", taskRecord.getId(), taskRecord.getCode(), jobObjectSetId, jobObjectId,
                                "不是线类型对象!");
                        return;
                    }
                    // The per-object patrol count overrides the configured default. The default is
                    // sync.jobObject.patrolTimes, which is 2 when the property is unset.
                    int workCount = ObjectUtil.defaultIfNull(jobObject.getPatrolTimes(), patrolTimes);

                    String roadLngLats = GeometryUtils.geometryToLngLats(jobObject.getLoc());
                    List<String> lngLats = StrUtil.split(roadLngLats, ";");
                    // Without at least two vertices the line has no segment, so there is no length
                    // to measure.
                    if (CollUtil.isEmpty(lngLats) || lngLats.size() < 2){
                        log.error("任务对象计算失败！跳过！任务ID={}，任务编号={}，对象集ID={}，对象ID={}，原因：{}", taskRecord.getId(), taskRecord.getCode(), jobObjectSetId, jobObjectId,
                                "对象点位少于两个点!");
                        return;
                    }

                    List<RoadCoverUtil.GpsInfo> gpsInfoLs = filterGpsDataList.stream().map(gpsData -> {
                        BaseGpsPoint gps = new BaseGpsPoint();
                        // Parsing cannot fail on blank or "null" values because the filter has
                        // already removed them. Any other non-numeric text would still throw here.
                        gps.setLatitude(Double.parseDouble(gpsData.getLatitude()));
                        gps.setLongitude(Double.parseDouble(gpsData.getLongitude()));
                        return new RoadCoverUtil.GpsInfo(gps, new DateTime(gpsData.getTime()));
                    }).collect(Collectors.toList());
                    // 填充轨迹点序列
                    taskObjectService.fillGpsSeq(patrolRecord, gpsInfoLs);
                    // Valid length is whatever RoadCoverUtil.match reports for this track against
                    // the line, within deviationDistance and counted up to workCount passes.
                    // deviationDistance may be null when no task object matched the key.
                    RoadCoverUtil.MatchInfoDTO result = RoadCoverUtil.match(roadLngLats, gpsInfoLs, deviationDistance, workCount);
                    validDistance.updateAndGet(v -> v + result.getDistance());

                    // 对象集中对象计算
                    Double distance = 0D;
                    int num = lngLats.size();
                    // This sums the lengths of consecutive vertex pairs. The break on the last
                    // index stops i + 1 from running past the list, so n points give n - 1
                    // segments.
                    for (int i = 0; i < num; i++){
                        if (i + 1 == num){
                            break;
                        }
                        // Each vertex is the text "lng,lat", and index 0 is passed as the
                        // longitude argument.
                        List<String> firstPoint = StrUtil.split(lngLats.get(i), ",");
                        List<String> secondPoint = StrUtil.split(lngLats.get(i + 1), ",");
                        double dis = gpsUtils.calculateDistance(firstPoint.get(0), firstPoint.get(1),
                                secondPoint.get(0), secondPoint.get(1));
                        distance += dis;
                    }

                    Double finalDistance = distance;
                    // Target length is the line length times the required number of passes, so the
                    // rate compares covered length with length × passes. Example: a 500 m line
                    // with workCount 2 adds 1000 to the total.
                    totalDistance.updateAndGet(v -> v + (finalDistance * workCount));

                });

            });
            // A zero total or zero valid length gives a rate of 0 instead of dividing. This check
            // also covers the case where every object was skipped.
            if (ObjectUtil.equals(totalDistance.get(), 0D) || ObjectUtil.equals(validDistance.get(), 0D)){
                taskRecord.setCoverRate(BigDecimal.ZERO);
            } else {
                try {
                    // The division is rounded to 2 decimal places, so the rate is a fraction and
                    // not a percentage. Example: valid 750 over total 1000 gives 0.75. Any error
                    // during the division falls back to 0.
                    taskRecord.setCoverRate(NumberUtil.toBigDecimal(
                            NumberUtil.div(validDistance.get(), totalDistance.get(), 2)
                    ));
                }catch (Exception e){
                    log.error(e.getMessage());
                    taskRecord.setCoverRate(BigDecimal.ZERO);
                }
            }
            // The completion summary is written at error level, so it shows up even when only
            // errors are logged.
            log.error("任务覆盖度计算完成！任务ID={}，任务编号={}，对象长度={}，有效长度={}，覆盖率（有效长度/对象长度）={}",
                    taskRecord.getId(),
                    taskRecord.getCode(),
                    totalDistance.get(),
                    validDistance.get(),
                    taskRecord.getCoverRate());

        }else {
            // 单对象绑定
            List<PatrolTaskObject> patrolTaskObjects = taskObjectService.list(Wrappers.lambdaQuery(PatrolTaskObject.class).eq(PatrolTaskObject::getTenantId, taskRecord.getTenantId())
                    .eq(PatrolTaskObject::getTaskRecordId, taskRecord.getId())
                    .isNull(PatrolTaskObject::getParentJobObjectId)
            );
            Set<String> jobObjectIds = CollStreamUtil.toSet(patrolTaskObjects, PatrolTaskObject::getJobObjectId);

            if (CollUtil.isEmpty(jobObjectIds)){
                log.error("任务对象计算失败！跳过！任务ID={}，任务编号={}，原因：{}", taskRecord.getId(), taskRecord.getCode(), "对象不存在!");
                return;
            }

            List<PatrolRecord> patrolRecords = taskPatrolRecordService.list(Wrappers.lambdaQuery(PatrolRecord.class).eq(PatrolRecord::getTenantId, taskRecord.getTenantId())
                    .eq(PatrolRecord::getTaskRecordId, taskRecord.getId())
                    .in(PatrolRecord::getJobObjectId, jobObjectIds)
            );

            List<PatrolJobObject> patrolJobObjects = jobObjectService.listByIds(jobObjectIds);
            Map<String, PatrolJobObject> jobOjbectMap = CollStreamUtil.toIdentityMap(patrolJobObjects, PatrolJobObject::getId);

            // Here the key is the job object id alone. If two task objects share a job object id,
            // the map collision falls to CollStreamUtil's merge behaviour.
            Map<String, Double> taskObjectMap = CollStreamUtil.toMap(patrolTaskObjects, PatrolTaskObject::getJobObjectId, PatrolTaskObject::getDeviationDistance);

            AtomicReference<Double> validDistance = new AtomicReference<>(0D);
            AtomicReference<Double> totalDistance = new AtomicReference<>(0D);

            // In single-object binding, every patrol record is matched against its own track,
            // rather than one shared track per object set.
            patrolRecords.forEach(patrolRecord -> {
                String jobObjectId = patrolRecord.getJobObjectId();
                // 获取巡查记录的gps数据
                List<GpsDataDTO> gpsDataList = taskPatrolRecordService.getGps(patrolRecord);
                List<GpsDataDTO> filterGpsDataList = gpsDataList.stream().filter(gpsData -> StrUtil.isNotBlank(gpsData.getLongitude()) && StrUtil.isNotBlank(gpsData.getLatitude()))
                        .filter(gpsData -> !StrUtil.equals("null", gpsData.getLongitude()) && !StrUtil.equals("null", gpsData.getLatitude()))
                        .collect(Collectors.toList());
                if (CollUtil.isEmpty(filterGpsDataList) || filterGpsDataList.size() == 1){
                    log.error("任务对象计算失败！跳过！任务ID={}，任务编号={}，对象ID={}，原因：{}", taskRecord.getId(), taskRecord.getCode(), jobObjectId,
                            "没有轨迹或轨迹只有一个点!");
                    return;
                }

                Double deviationDistance = taskObjectMap.get(jobObjectId);
                PatrolJobObject jobObject = jobOjbectMap.get(jobObjectId);
                if (ObjectUtil.isNull(jobObject) || ObjectUtil.isNull(jobObject.getLoc())){
                    log.error("任务对象计算失败！跳过！任务ID={}，任务编号={}，对象ID={}，原因：{}", taskRecord.getId(), taskRecord.getCode(), jobObjectId,
                            "数据不完整!");
                    return;
                }
                GeometryInfoDTO geometryInfoDto = GisSpaceUtils.getGeometryInfoDto(CoordtypeEnum.gps.getKey(), jobObject.getLoc());

                if (!StrUtil.equals(GisCategoryEnum.POLYLINE.name().toLowerCase(), geometryInfoDto.getType())) {
                    log.error("任务对象计算失败！跳过！任务ID={}，任务编号={}，对象ID={}，原因：{}", taskRecord.getId(), taskRecord.getCode(), jobObjectId,
                            "不是线类型对象!");
                    return;
                }
                int workCount = ObjectUtil.defaultIfNull(jobObject.getPatrolTimes(), patrolTimes);

                String roadLngLats = GeometryUtils.geometryToLngLats(jobObject.getLoc());
                List<String> lngLats = StrUtil.split(roadLngLats, ";");
                if (CollUtil.isEmpty(lngLats) || lngLats.size() < 2){
                    log.error("任务对象计算失败！跳过！任务ID={}，任务编号={}，对象ID={}，原因：{}", taskRecord.getId(), taskRecord.getCode(), jobObjectId,
                            "对象点位少于两个点!");
                    return;
                }

                List<RoadCoverUtil.GpsInfo> gpsInfoLs = filterGpsDataList.stream().map(gpsData -> {
                    BaseGpsPoint gps = new BaseGpsPoint();
                    gps.setLatitude(Double.parseDouble(gpsData.getLatitude()));
                    gps.setLongitude(Double.parseDouble(gpsData.getLongitude()));
                    return new RoadCoverUtil.GpsInfo(gps, new DateTime(gpsData.getTime()));
                }).collect(Collectors.toList());
                // 填充轨迹点序列
                taskObjectService.fillGpsSeq(patrolRecord, gpsInfoLs);
                RoadCoverUtil.MatchInfoDTO result = RoadCoverUtil.match(roadLngLats, gpsInfoLs, deviationDistance, workCount);
                validDistance.updateAndGet(v -> v + result.getDistance());

                Double distance = 0D;
                int num = lngLats.size();
                for (int i = 0; i < num; i++){
                    if (i + 1 == num){
                        break;
                    }
                    List<String> firstPoint = StrUtil.split(lngLats.get(i), ",");
                    List<String> secondPoint = StrUtil.split(lngLats.get(i + 1), ",");
                    double dis = gpsUtils.calculateDistance(firstPoint.get(0), firstPoint.get(1),
                            secondPoint.get(0), secondPoint.get(1));
                    distance += dis;
                }

                Double finalDistance = distance;
                totalDistance.updateAndGet(v -> v + (finalDistance * workCount));
            });

            // The same zero guard and 2-decimal division are applied as in the object-set branch.
            if (ObjectUtil.equals(totalDistance.get(), 0D) || ObjectUtil.equals(validDistance.get(), 0D)){
                taskRecord.setCoverRate(BigDecimal.ZERO);
            } else {

                try {
                    taskRecord.setCoverRate(NumberUtil.toBigDecimal(
                            NumberUtil.div(validDistance.get(), totalDistance.get(), 2)
                    ));
                }catch (Exception e){
                    log.error(e.getMessage());
                    taskRecord.setCoverRate(BigDecimal.ZERO);
                }
            }
            log.error("任务覆盖度计算完成！任务ID={}，任务编号={}，对象长度={}，有效长度={}，覆盖率（有效长度/对象长度）={}",
                    taskRecord.getId(),
                    taskRecord.getCode(),
                    totalDistance.get(),
                    validDistance.get(),
                    taskRecord.getCoverRate());
        }
    }
}
