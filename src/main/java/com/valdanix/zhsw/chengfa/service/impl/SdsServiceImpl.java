/*
 * Fetches device factor data from a remote SDS HTTP service, spreading the requests over two
 * static thread pools. Real-time lookups split the device ids into batches of 100, run each batch
 * on the realtime pool, and merge the results into a concurrent map keyed by device id. History
 * lookups take each device in turn and split every factor code's time range into one-day windows.
 * Each window is paged through on the history pool, and the rows are then grouped by code and
 * sorted. Every remote call sends the tenant id as a header and passes the parsed envelope to
 * EnvResultDTO.handleResult before its payload is used.
 */
package com.valdanix.zhsw.chengfa.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUnit;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.core.util.URLUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.cloud.sdk.api.config.VortexUrlConfig;
import com.valdanix.cloud.sdk.api.dto.env.EnvPageDTO;
import com.valdanix.cloud.sdk.api.dto.env.EnvResultDTO;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.zhsw.chengfa.dto.response.SdsDataDTO;
import com.valdanix.zhsw.chengfa.dto.response.report.AddSdsDataDTO;
import com.valdanix.zhsw.chengfa.service.api.ISdsService;

import javax.annotation.Resource;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.data.domain.Sort;
import org.springframework.http.HttpHeaders;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;

/**
 * <p>
 * SDS服务实现接口
 * </p>
 */
@Service
@Slf4j
public class SdsServiceImpl implements ISdsService {

    /**
     * Static pools are shared by every instance of the service. AbortPolicy means that once the
     * queue and the maximum threads are full, runAsync throws RejectedExecutionException in the
     * calling thread.
     */
    private static final ThreadPoolTaskExecutor THREAD_REALTIME_POOL_TASK_EXECUTOR = new ThreadPoolTaskExecutor();

    private static final ThreadPoolTaskExecutor THREAD_HISTORY_POOL_TASK_EXECUTOR = new ThreadPoolTaskExecutor();

    static {
        // With a 100000-task queue, threads beyond the 16 core ones are created only after the
        // queue has filled.
        THREAD_REALTIME_POOL_TASK_EXECUTOR.setCorePoolSize(16);
        THREAD_REALTIME_POOL_TASK_EXECUTOR.setMaxPoolSize(32);
        THREAD_REALTIME_POOL_TASK_EXECUTOR.setQueueCapacity(100000);
        THREAD_REALTIME_POOL_TASK_EXECUTOR.setThreadNamePrefix("sds_realtime_pool_");
        THREAD_REALTIME_POOL_TASK_EXECUTOR.setRejectedExecutionHandler(new ThreadPoolExecutor.AbortPolicy());
        THREAD_REALTIME_POOL_TASK_EXECUTOR.setKeepAliveSeconds(60);
        // These executors are created with new rather than as Spring beans, so initialize() has to
        // be called here. Until it runs, submitting a task throws IllegalStateException.
        THREAD_REALTIME_POOL_TASK_EXECUTOR.initialize();

        THREAD_HISTORY_POOL_TASK_EXECUTOR.setCorePoolSize(16);
        THREAD_HISTORY_POOL_TASK_EXECUTOR.setMaxPoolSize(32);
        THREAD_HISTORY_POOL_TASK_EXECUTOR.setQueueCapacity(100000);
        THREAD_HISTORY_POOL_TASK_EXECUTOR.setThreadNamePrefix("sds_history_pool_");
        THREAD_HISTORY_POOL_TASK_EXECUTOR.setRejectedExecutionHandler(new ThreadPoolExecutor.AbortPolicy());
        THREAD_HISTORY_POOL_TASK_EXECUTOR.setKeepAliveSeconds(60);
        THREAD_HISTORY_POOL_TASK_EXECUTOR.initialize();
    }

    @Resource
    private VortexUrlConfig vortexUrlConfig;

    @Resource
    private RestTemplateComponent restTemplateComponent;

    @Override
    public Map<String, List<SdsDataDTO>> getFactorRealTimeValues(String tenantId, Set<String> deviceIds) {
        // A null or empty set returns an empty mutable map and makes no HTTP call.
        if (CollUtil.isEmpty(deviceIds)) {
            return Maps.newHashMap();
        }
        // A concurrent map is needed because batch tasks on several pool threads write into it at
        // the same time.
        Map<String, List<SdsDataDTO>> resultMap = Maps.newConcurrentMap();
        // 获取sds实时数据接口调用
        List<CompletableFuture<Void>> completableFutures = Lists.newArrayList();
        // Each chunk holds up to 100 ids and becomes one request. For example, 250 ids give chunks
        // of 100, 100 and 50.
        for (List<String> deviceIdList : CollUtil.split(deviceIds, 100)) {
            CompletableFuture<Void> completableFuture = CompletableFuture.runAsync(() -> {
                Map<String, List<SdsDataDTO>> sdsDataMap = this.getRealTimeDataBatch(tenantId, deviceIdList);
                if (CollUtil.isEmpty(sdsDataMap)) {
                    return;
                }
                sdsDataMap.forEach((iotId, dataList) -> {
                    if (StrUtil.isBlank(iotId) || CollUtil.isEmpty(dataList)) {
                        return;
                    }
                    // Blank ids and empty lists are dropped, so callers never see them. If an id
                    // came back from two batches, the later put would replace the earlier one.
                    resultMap.put(iotId, dataList);
                });
            }, THREAD_REALTIME_POOL_TASK_EXECUTOR);
            completableFutures.add(completableFuture);
            // After every 100 submitted batches (10000 ids), the loop blocks until those finish,
            // which limits how much work is queued at once. A failure or a one-minute timeout is
            // rethrown as RuntimeException, and the results gathered so far are discarded.
            if (CollUtil.size(completableFutures) >= 100) {
                try {
                    CompletableFuture.allOf(completableFutures.toArray(new CompletableFuture[0])).get(1, TimeUnit.MINUTES);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                completableFutures.clear();
            }

        }
        // This waits for the leftover futures. With 250 ids, all three futures are awaited here.
        if (CollUtil.isNotEmpty(completableFutures)) {
            try {
                CompletableFuture.allOf(completableFutures.toArray(new CompletableFuture[0])).get(1, TimeUnit.MINUTES);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            completableFutures.clear();
        }
        return resultMap;
    }

    /**
     * All ids in the batch go out as one comma-joined query parameter. The returned map is keyed
     * by device id.
     */
    private Map<String, List<SdsDataDTO>> getRealTimeDataBatch(String tenantId, List<String> deviceIdList) {
        String url = URLUtil.completeUrl(vortexUrlConfig.getSdsUrl(), "/sds/deviceFactorData/getRealTimeDataBatch");
        Map<String, Object> paramMap = Maps.newHashMap();
        paramMap.put("deviceIds", StrUtil.join(",", deviceIdList));

        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.set("tenantId", tenantId);
        String resultStr = restTemplateComponent.get(url, paramMap, String.class, httpHeaders);
        EnvResultDTO<Map<String, List<SdsDataDTO>>> resultDTO = JSON.parseObject(
                resultStr,
                new TypeReference<EnvResultDTO<Map<String, List<SdsDataDTO>>>>() {
                });
        EnvResultDTO.handleResult(resultDTO, "SDS服务-批量获取实时数据接口调用失败");
        return resultDTO.getRet();
    }

    @Override
    public String addDeviceFactorsData(String tenantId, List<AddSdsDataDTO> params) {
        // The whole list is sent in a JSON body under the key "params", and the envelope's ret
        // string is returned.
        String url = URLUtil.completeUrl(vortexUrlConfig.getSdsUrl(), "/sds/deviceFactorData/addDeviceFactorsData");
        Map<String, Object> paramMap = Maps.newHashMap();
        paramMap.put("params", params);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.set("tenantId", tenantId);
        String resultStr = restTemplateComponent.postJson(url, paramMap, String.class, httpHeaders);
        EnvResultDTO<String> resultDTO = JSON.parseObject(
                resultStr,
                new TypeReference<EnvResultDTO<String>>() {
                });
        EnvResultDTO.handleResult(resultDTO, "SDS服务-批量新增数据接口调用失败");
        return resultDTO.getRet();
    }

    @Override
    public Map<String, Map<String, List<SdsDataDTO>>> getFactorHistoryValues(String tenantId,
                                                                             Map<String, Set<String>> iotIdOpcCodeMap,
                                                                             Date startTime, Date endTime, Integer limit) {
        // A missing start or end time, or an empty map, returns an empty map without any request.
        if (MapUtil.isEmpty(iotIdOpcCodeMap)
                || Objects.isNull(startTime)
                || Objects.isNull(endTime)) {
            return Maps.newHashMap();
        }
        Sort.Direction direction;
        // When a limit is given, rows are requested newest first. Each window then keeps only its
        // first row, which is its latest one.
        if (Objects.nonNull(limit)) {
            direction = Sort.Direction.DESC;
        } else {
            direction = Sort.Direction.ASC;
        }
        // A plain HashMap is enough because devices are processed one after another on the caller
        // thread. Each helper call writes only after its own tasks have completed.
        Map<String, Map<String, List<SdsDataDTO>>> sdsDataMap = Maps.newHashMap();
        for (Map.Entry<String, Set<String>> entry : iotIdOpcCodeMap.entrySet()) {
            String iotId = entry.getKey();
            Set<String> opcCodes = entry.getValue();
            // Each device call blocks for up to five minutes, so the total time grows with the
            // number of devices.
            this.getFactorHistoryValues(tenantId, iotId, opcCodes, startTime, endTime, limit, direction, sdsDataMap);
        }
        return sdsDataMap;
    }

    private void getFactorHistoryValues(String tenantId, String iotId, Set<String> opcCodes,
                                        Date startTime, Date endTime, Integer limit, Sort.Direction direction,
                                        Map<String, Map<String, List<SdsDataDTO>>> sdsDataMap) {
        // Window tasks append to this list concurrently, so it is synchronized.
        List<SdsDataDTO> sdsDataList = Collections.synchronizedList(Lists.newArrayList());
        List<CompletableFuture<Void>> completableFutures = Lists.newArrayList();
        // 多线程，按天拆分时间段查询
        for (String opcCode : opcCodes) {
            // Windows are one day long and the last one is cut at endTime. For example, day 1
            // 00:00 to day 3 12:00 gives three windows per code, each run as its own task. If
            // startTime is not before endTime, no task is created and the device gets an empty
            // map.
            long temp = startTime.getTime();
            while (temp < endTime.getTime()) {
                long start = temp;
                long end = Math.min(temp + DateUnit.DAY.getMillis(), endTime.getTime());
                CompletableFuture<Void> completableFuture = CompletableFuture.runAsync(() -> {
                    List<SdsDataDTO> singleList = Lists.newArrayList();
                    int pageIndex = 1;
                    int pageSize = 1000;
                    // Pages of 1000 are fetched from page 1 until a page is null or empty. With a
                    // limit, the size check runs only after the next page has been fetched. For
                    // example, a limit of 1 still requests page 2 before stopping, and a limit of
                    // 0 adds nothing.
                    while (true) {
                        EnvPageDTO<SdsDataDTO> pageDTO = this.findHistoryData(tenantId, iotId, opcCode, start, end,
                                pageIndex, pageSize, direction).getRet();
                        if (Objects.isNull(pageDTO)
                                || CollUtil.isEmpty(pageDTO.getItems())
                                || (Objects.nonNull(limit) && singleList.size() >= limit)) {
                            break;
                        }
                        singleList.addAll(pageDTO.getItems());
                        pageIndex++;
                    }
                    // Whatever the limit's value, at most the first row of each window is kept.
                    // Without a limit, every fetched row is kept.
                    sdsDataList.addAll(Objects.nonNull(limit) ? CollUtil.sub(singleList, 0, 1) : singleList);
                }, THREAD_HISTORY_POOL_TASK_EXECUTOR);
                // Moving temp to the previous window's end keeps the windows contiguous, with no
                // gaps or overlaps.
                temp = end;
                completableFutures.add(completableFuture);
            }
        }
        CompletableFuture<Void> allCompletableFutures = CompletableFuture.allOf(completableFutures.toArray(new CompletableFuture[0]));
        try {
            // All windows of one device share a five-minute wait. A timeout or any failed window
            // throws RuntimeException, and no entry is stored for this device.
            allCompletableFutures.get(5, TimeUnit.MINUTES);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Rows are grouped by factor code and sorted by SdsDataDTO's natural ordering, so that
        // type must be Comparable. With a limit over several days, each code ends up with one row
        // per day. Any existing entry for this iotId is replaced.
        sdsDataMap.put(iotId, sdsDataList.stream()
                .collect(Collectors.groupingBy(SdsDataDTO::getCode,
                        Collectors.collectingAndThen(Collectors.toList(), list -> list.stream()
                                .sorted().collect(Collectors.toList())))));
    }

    /**
     * Each request asks for one factor code and one time window. A null direction leaves out the
     * sort parameter. The whole envelope is returned, and callers read ret themselves.
     */
    private EnvResultDTO<EnvPageDTO<SdsDataDTO>> findHistoryData(String tenantId, String deviceId, String factorCode,
                                                                 Long startDatetime, Long endDatetime, Integer pageIndex,
                                                                 Integer pageSize, Sort.Direction direction) {
        Map<String, Object> paramMap = Maps.newHashMap();
        paramMap.put("deviceId", deviceId);
        paramMap.put("factorCodes", factorCode);
        paramMap.put("startDatetime", startDatetime);
        paramMap.put("endDatetime", endDatetime);
        paramMap.put("pageIndex", pageIndex);
        paramMap.put("pageSize", pageSize);
        if (Objects.equals(Sort.Direction.ASC, direction)) {
            paramMap.put("sort", "asc");
        } else if (Objects.equals(Sort.Direction.DESC, direction)) {
            paramMap.put("sort", "desc");
        }
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.set("tenantId", tenantId);
        String url = URLUtil.completeUrl(vortexUrlConfig.getSdsUrl(), "/sds/deviceFactorData/findHistoryData");
        String resultStr = restTemplateComponent.get(url, paramMap, String.class, httpHeaders);
        EnvResultDTO<EnvPageDTO<SdsDataDTO>> resultDTO = JSON.parseObject(
                resultStr,
                new TypeReference<EnvResultDTO<EnvPageDTO<SdsDataDTO>>>() {
                });
        EnvResultDTO.handleResult(resultDTO, "SDS服务-获取原始历史数据接口调用失败");
        return resultDTO;
    }
}
