/*
 * Matches a GPS track to a road polyline given as "lng,lat;lng,lat;…" and works out which road
 * vertices were covered, in which direction, when, and how far. match tags each GPS point with its
 * list position and nearest road vertex, gives it a direction by comparing with neighbouring
 * matched points, and turns it into one detail. getFixedTrack then cuts the details into tracks
 * (getTrack), collapses repeats (distinct) and adds interpolated details for skipped vertices.
 * setPlanFlag caps how often each vertex pair counts. Later steps read the gpsIdx and roadIdx that
 * match writes onto the caller's GpsInfo objects, and they change detail lists in place.
 */
package com.valdanix.zhsw.xcgl.util;

import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson.JSONObject;
import com.google.common.base.Functions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.lbs.dto.BaseGpsPoint;
import com.valdanix.cloud.lbs.dto.BasePrimitive;
import com.valdanix.cloud.lbs.enums.ShapeTypeEnum;
import com.valdanix.cloud.lbs.util.GpsComputeUtil;

import java.io.File;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.util.Assert;

/**
 * 轨迹匹配到路段
 */
@Slf4j
public class RoadCoverUtil {

	/**
	 * GPS断开5分钟，进行拆分
	 */
	public static final long SPLIT_POSITION_DURATION = 5 * 60 * 1000L;

	/**
	 * Sample run: matches GPS points read from a local JSON file against a fixed road string, with
	 * a 300-metre limit and one planned pass, and prints the result as JSON.
	 */
	public static void main(String[] args) throws Exception{
		String roadStr = "119.79767,31.38492;119.79765,31.38433;119.79757,31.38293;119.79749,31.38123;119.79749,31.38091";

		String gpsLs = org.apache.commons.io.FileUtils.readFileToString(new File("C:\\Users\\Administrator\\Desktop\\new 13.txt"),"utf-8");
		MatchInfoDTO result = match(roadStr, JSONUtil.toList(gpsLs, GpsInfo.class), 300.0, 1);
		System.out.println(JSONObject.toJSONString(result));
	}
	
	/**
	 * 匹配
	 * @param roadLngLats 路段经纬度
	 * @param gpsInfoLs gps轨迹信息
	 * @param limit 距离范围
	 * @param workCount 作业计划次数
	 * @return
	 */
	public static MatchInfoDTO match(String roadLngLats,List<GpsInfo> gpsInfoLs,Double limit,int workCount) {
		
		// A blank road string yields an empty list, and then getRoadIndex returns null for every
		// point.
		List<BaseGpsPoint> roadLs = parse(roadLngLats);
		
		// The whole road is wrapped as a line shape so that each GPS point can be measured against
		// the polyline as a whole.
		BasePrimitive primitive = new BasePrimitive();
		primitive.setShapeType(ShapeTypeEnum.LINE.getKey());
		primitive.setParams(roadLngLats);

		//1. 轨迹匹配
		List<GpsInfo> onRoadGpsInfoLs = Lists.newArrayList();
		// Keyed by time, so when two input points share a timestamp the later index overwrites the
		// earlier one.
		Map<Date,Integer> gpsIdxMap = Maps.newHashMap();
		for (int i = 0; i < gpsInfoLs.size(); i++) {
			gpsInfoLs.get(i).setGpsIdx(i);
			gpsIdxMap.put(gpsInfoLs.get(i).getTime(), i);
			// With limit null every point counts as on the road; otherwise the point's distance
			// from the line must not exceed limit.
			if(limit == null || GpsComputeUtil.overMeter(primitive, gpsInfoLs.get(i).getGps()) <= limit) {
				gpsInfoLs.get(i).setRoadIdx(getRoadIndex(roadLs, gpsInfoLs.get(i).getGps()));
				onRoadGpsInfoLs.add(gpsInfoLs.get(i));
			}
		}

		//作业明细
		List<RoadProcessDetailDTO> details = Lists.newArrayList();

		GpsInfo p = null;
		//轨迹方向
		for (GpsInfo gpsInfo : onRoadGpsInfoLs) {
			// Direction comes from the nearest earlier point whose vertex differs: if the current
			// vertex is higher, the point moves toward higher indices (true, TYPE1). For example,
			// an earlier vertex of 2 and a current vertex of 3 give true.
			Boolean direction = null;
			for(int i = gpsInfo.getGpsIdx()-1;i>=0;i--) {
				p = gpsInfoLs.get(i);
				if(p.getRoadIdx() != null && !Objects.equals(p.getRoadIdx(), gpsInfo.getRoadIdx())) {
					direction = gpsInfo.getRoadIdx() > p.getRoadIdx();
					break;
				}
			}
			// With no differing earlier point, the nearest later one decides instead, with the
			// comparison flipped: current 3 and later 4 give true.
			if(direction == null) {
				for(int i = gpsInfo.getGpsIdx()+1;i<gpsInfoLs.size();i++) {
					p = gpsInfoLs.get(i);
					if(p.getRoadIdx() != null && !Objects.equals(p.getRoadIdx(), gpsInfo.getRoadIdx())) {
						direction = gpsInfo.getRoadIdx() < p.getRoadIdx();
						break;
					}
				}
			}
			// A point gets no direction only when every other matched point sits on the same
			// vertex, and such points are left out.
			if(direction != null) {
				details.add(createDetail(direction, gpsInfo));
			}else {
				log.info("GPS点未匹配到路段：{}",gpsInfo.getTime());
			}
		}
		
		// Returns the tracks in time order, each already deduplicated and with any gap fixes
		// merged in.
		List<List<RoadProcessDetailDTO>> trackLs = getFixedTrack(roadLs,details,gpsInfoLs);
		
		details.clear();
		// Shared across all tracks, so the workCount limit applies to the whole trip and not per
		// track.
		Map<String,Integer> roadIndexWorkTimes = Maps.newHashMap();
		
		for (List<RoadProcessDetailDTO> trackL : trackLs) {
			//设置作业计划完成标记
			setPlanFlag(workCount,roadIndexWorkTimes, trackL);
			// Details that no counted vertex pair touched still have a null planFlag, and this
			// step turns them into false.
			for (RoadProcessDetailDTO detail : trackL) {
				if(detail.getPlanFlag() == null) {
					detail.setPlanFlag(false);
				}
				details.add(detail);	
			}
		}
		
		// allDetails keeps every detail for the result, while details is narrowed to the ones
		// counted toward the plan.
		List<RoadProcessDetailDTO> allDetails = details;
		List<RoadProcessDetailDTO> filterDetails = Lists.newArrayList();
		// The filter also collects the rejected details for logging. planFlag is never null here,
		// so unboxing it cannot throw.
		details = details.stream().filter(v -> {
			if(BooleanUtils.isNotTrue(v.getPlanFlag())) {
				filterDetails.add(v);
			}
			return v.getPlanFlag();
		}).sorted(Comparator.comparing(RoadProcessDetailDTO::getWorkTime)).collect(Collectors.toList());
		if(log.isInfoEnabled()) {
			log.info("超出计划次数的信息:{}",JSONObject.toJSONString(filterDetails));
		}
		
		
		Double result = 0D;
		Date startTime = null,endTime = null;
		List<Integer> gpsIdxs = null;
		if(CollectionUtils.isNotEmpty(details)) {
			//计算总里程
			Set<Date> gpsTimes = Sets.newHashSet();
			for (RoadProcessDetailDTO d : details) {
				for (GpsInfo v : d.getGpsLs()) {
					gpsTimes.add(v.getTime());
				}
			}
			if(details.size() == 1) {
				for (GpsInfo v : details.get(0).getGpsLs()) {
					gpsTimes.add(v.getTime());
				}
			}else if(details.size() >= 2){
				// Distance is the sum of vertex-to-vertex distances between time-consecutive
				// counted details on adjacent indices. For example, counted indices 0, 1 and 2
				// give d(0,1) + d(1,2), while a jump from 1 to 3 adds nothing.
				List<Double[]> lngLats = roadLs.stream().map(v -> new Double[] {v.getLongitude(),v.getLatitude()}).collect(Collectors.toList());
				
				for (int i = 0; i < details.size() - 1; i++) {
					RoadProcessDetailDTO d1 = details.get(i);
					RoadProcessDetailDTO d2 = details.get(i+1);
					if(Math.abs(d1.getPointIndex() - d2.getPointIndex()) == 1) {
						Double[] lngLat1 = lngLats.get(d1.getPointIndex());
						Double[] lngLat2 = lngLats.get(d2.getPointIndex());
						double dist = getDistance(lngLat1[0],lngLat1[1],lngLat2[0],lngLat2[1]);
						result += dist;
					}
				}
			}
			// Times not found in gpsIdxMap are dropped, and the rest are mapped back to input
			// positions in time order.
			List<Date> times = gpsTimes.stream().sorted(Date::compareTo).filter(v ->gpsIdxMap.get(v) != null).collect(Collectors.toList());
			startTime = times.get(0);
			endTime = times.get(times.size()-1);
			gpsIdxs = times.stream().map(v -> gpsIdxMap.get(v)).collect(Collectors.toList());
		}else {
			// With no counted details the result has null times, a distance of 0 and an empty
			// index list.
			gpsIdxs = Lists.newArrayList();
		}
		return new MatchInfoDTO(startTime,endTime,result,gpsIdxs,allDetails);
	}
	
	
	/**
	 * 修正轨迹
	 * @param roadLs
	 * @param list
	 * @param pointList
	 * @return
	 */
	private static List<List<RoadProcessDetailDTO>> getFixedTrack(List<BaseGpsPoint> roadLs, List<RoadProcessDetailDTO> list,List<GpsInfo> pointList) {
		List<List<RoadProcessDetailDTO>> ls = Lists.newArrayList();	
		if(CollectionUtils.isNotEmpty(list)) {
			// getTrack splits the details, and ls receives a deduplicated copy of each track in
			// the same order, so index idx in tracks matches index idx in ls.
			List<List<RoadProcessDetailDTO>> tracks = getTrack(list);
			for (List<RoadProcessDetailDTO> track : tracks) {
				ls.add(distinct(track));
			}
			int lastRoadIdx = roadLs.size() - 1;
			List<List<Integer>> noWorkLs;
			List<RoadProcessDetailDTO> fixLs;
			Map<Integer,RoadProcessDetailDTO> workMap;
			boolean directionFlag;
			int idx = 0;
			for (List<RoadProcessDetailDTO> detailLs : tracks) {
				// The loop variable is replaced by the deduplicated track, so gap filling works on
				// distinct details.
				detailLs = ls.get(idx);
				// The first detail's direction stands for the whole track, since getTrack starts a
				// new track whenever the direction changes.
				directionFlag = Objects.equals(detailLs.get(0).getRoadDirection(), RoadProcessDetailDTO.ROAD_TYPE_1);
				// Collectors.toMap throws IllegalStateException if two details in the track share
				// a vertex index.
				workMap = detailLs.stream().collect(Collectors.toMap(RoadProcessDetailDTO::getPointIndex, Functions.identity()));
				//获取漏数信息
				noWorkLs = getNoWorkIndexs(roadLs, workMap);
				fixLs = Lists.newArrayList();
				List<List<Integer>> startEndNoWorkLs = Lists.newArrayList();
				//处理漏数
				for (List<Integer> noWorkIdxs : noWorkLs) {
					// getNoWorkIndexs adds an empty run when vertex 0 is worked, and empty runs
					// are skipped here.
					if(noWorkIdxs.size() == 0) {
						continue;
					}
					Integer startIdx,endIdx;
					if(noWorkIdxs.size() == 1) {
						startIdx = noWorkIdxs.get(0);
						endIdx = startIdx;
					}else {
						startIdx = noWorkIdxs.get(0);
						endIdx = noWorkIdxs.get(noWorkIdxs.size()-1);
					}
					// Runs are maximal, so the vertex just before and the vertex just after an
					// interior run are both in workMap, and the lookups below find them.
					startIdx--;
					endIdx++;
					// Only gaps with a worked vertex on both sides are interpolated here. A gap
					// that touches index 0 or the last index is left for processStartEndNoWork1.
					if(startIdx >= 0 && endIdx <= roadLs.size()-1) {
						fixLs.addAll(getFixedDetails(noWorkIdxs, workMap.get(startIdx).getWorkTime(), workMap.get(endIdx).getWorkTime(), workMap.get(startIdx),pointList,SPLIT_POSITION_DURATION,directionFlag));
					}else {
						startEndNoWorkLs.add(noWorkIdxs);
					}
				}
				//处理开始索引与结束索引没有作业
				processStartEndNoWork1(startEndNoWorkLs, directionFlag, idx, SPLIT_POSITION_DURATION, lastRoadIdx,pointList, workMap, ls, fixLs);
				// idx advances before the merge, but processStartEndNoWork1 has already read ls at
				// idx-1 (already fixed) and idx+1 (not yet fixed).
				idx++;
				// The merged, time-sorted list is written back into the same list object held in
				// ls, so later tracks and match see the fixes.
				if(!fixLs.isEmpty()) {
					List<RoadProcessDetailDTO> tmpLs = Lists.newArrayList();
					tmpLs.addAll(detailLs);
					tmpLs.addAll(fixLs);
					tmpLs = tmpLs.stream().sorted(Comparator.comparing(RoadProcessDetailDTO::getWorkTime)).collect(Collectors.toList());
					detailLs.clear();
					detailLs.addAll(tmpLs);
				}
			}
		}
		return ls;
	}

	/**
	 * 创建作业明细基本信息
	 * @param direction
	 * @param gpsInfo
	 * @return
	 */
	private static RoadProcessDetailDTO createDetail(boolean direction, GpsInfo gpsInfo) {
		// One detail per GPS point: its vertex, its time and a direction type, with the point as
		// its only GPS entry.
		RoadProcessDetailDTO detail = new RoadProcessDetailDTO();
		detail.setPointIndex(gpsInfo.getRoadIdx());
		detail.setWorkTime(gpsInfo.getTime());
		detail.setRoadDirection(direction?RoadProcessDetailDTO.ROAD_TYPE_1:RoadProcessDetailDTO.ROAD_TYPE_2);
		detail.setGpsLs(Lists.newArrayList(gpsInfo));
		return detail;
	}

	/**
	 * 解析经纬度字符串
	 * @param lngLats
	 * @return
	 */
	private static List<BaseGpsPoint> parse(String lngLats){
		// Spring's Assert throws IllegalArgumentException for a pair that is not exactly two
		// comma-separated parts, and Double.valueOf throws NumberFormatException for text that is
		// not a number.
		List<BaseGpsPoint> ls = Lists.newArrayList();
		if(StringUtils.isNotBlank(lngLats)) {
			String[] s = null;
			BaseGpsPoint p = null;
			for (String v : lngLats.split(";")) {
				s = v.split(",");
				Assert.isTrue(s.length == 2, "经纬度异常:" + v);
				p = new BaseGpsPoint();
				p.setLongitude(Double.valueOf(s[0]));
				p.setLatitude(Double.valueOf(s[1]));
				ls.add(p);
			}
		}
		//路段总长度
		double dist = 0;
		// The road length is only logged. It is the sum of the distances between consecutive
		// vertices.
		if(ls.size() > 1) {
			for (int i = 1; i < ls.size(); i++) {
				dist+= getDistance(ls.get(i-1).getLongitude(),ls.get(i-1).getLatitude(),ls.get(i).getLongitude(),ls.get(i).getLatitude());
			}
		}
		log.info("路段长度:{}米",dist);
		return ls;
	}

	/**
	 * 获取最近的路段索引
	 * @param roadLs
	 * @param gps
	 * @return
	 */
	private static Integer getRoadIndex(List<BaseGpsPoint> roadLs,BaseGpsPoint gps) {
		// Picks the nearest vertex, not the nearest segment. Because the comparison is strict, a
		// tie keeps the lower index, and an empty road gives null.
		BaseGpsPoint r = null;
		Double minDistance = null;
		Integer roadIdx = null;
		for (int i = 0; i < roadLs.size(); i++) {
			r = roadLs.get(i);
			double distance = getDistance(r.getLongitude(),r.getLatitude(),gps.getLongitude(),gps.getLatitude());
			if(minDistance == null || minDistance > distance) {
				minDistance = distance;
				roadIdx = i;
			}
		}
		return roadIdx;
	}
	
	
	/**
	 * 获取轨迹
	 * @param list
	 * @return
	 */
	private static List<List<RoadProcessDetailDTO>> getTrack(List<RoadProcessDetailDTO> list) {
		List<List<RoadProcessDetailDTO>> ls = Lists.newArrayList();
		// Zero or one detail gives a single track that holds the original list.
		if(list.size() <= 1) {
			ls.add(list);
		}else {
			// Sorting by time is needed because every split rule below compares neighbours in time
			// order.
			list = list.stream().sorted(Comparator.comparing(RoadProcessDetailDTO::getWorkTime)).collect(Collectors.toList());
			List<RoadProcessDetailDTO> l = Lists.newArrayList();
			ls.add(l); 
			String direction = list.get(0).getRoadDirection();
			Date time = list.get(0).getWorkTime();
			Integer roadIndex = list.get(0).getPointIndex();
			int idx = 0;
			boolean prev = Objects.equals(direction, RoadProcessDetailDTO.ROAD_TYPE_1),split = false;
			for (RoadProcessDetailDTO roadProcessDetail : list) {
				split = false;
				// A sign change between two consecutive index steps starts a new track. For
				// example, indices 3, 4, 3 give (3-4)*(4-3) = -1 < 0, so the split is made.
				if(idx > 1) {//抖动
					RoadProcessDetailDTO d1 = list.get(idx-2);
					RoadProcessDetailDTO d2 = list.get(idx-1);
					if((d1.getPointIndex()- d2.getPointIndex()) * (d2.getPointIndex() - roadProcessDetail.getPointIndex()) < 0) {
						split = true;
					}
				}
				// A same-direction step that runs against the direction, such as the index rising
				// under TYPE2, starts a new track. So does a change of the first GPS point's seq.
				if(!split && idx>=1) {//路段转头
					RoadProcessDetailDTO d2 = list.get(idx-1);
					if(Objects.equals(d2.getRoadDirection(),roadProcessDetail.getRoadDirection())) {
						Integer d = roadProcessDetail.getPointIndex() - d2.getPointIndex();
						if((d > 0 && !Objects.equals(roadProcessDetail.getRoadDirection(),RoadProcessDetailDTO.ROAD_TYPE_1))
								|| (d < 0 && !Objects.equals(roadProcessDetail.getRoadDirection(),RoadProcessDetailDTO.ROAD_TYPE_2))) {
							split = true;
						}
					}
					if(!split && !Objects.equals(d2.getGpsLs().get(0).getSeq(), roadProcessDetail.getGpsLs().get(0).getSeq())) {
						split = true;
					}
				}
				// A direction change, or a gap of more than five minutes since the previous
				// detail, always starts a new track. Otherwise a new one starts only when a split
				// was flagged.
				if(Objects.equals(roadProcessDetail.getRoadDirection(),direction) && roadProcessDetail.getWorkTime().getTime() - time.getTime() <= SPLIT_POSITION_DURATION) {
					if(split) {
						l = Lists.newArrayList();
						ls.add(l);
					}
				}else {
					l = Lists.newArrayList();
					ls.add(l); 
				}
				l.add(roadProcessDetail);
				direction = roadProcessDetail.getRoadDirection();
				time = roadProcessDetail.getWorkTime();
				idx++;
			}
		}
		return ls;
	}

	//轨迹分组与合并
	private static List<RoadProcessDetailDTO> distinct(List<RoadProcessDetailDTO> list) {
		// Consecutive details on the same direction and vertex collapse into the first of the run.
		// map2 still gathers every detail with that key across the track.
		String lastKey = null,key = null;
		List<RoadProcessDetailDTO> processLs = Lists.newArrayList();
		//去重
		Map<String,RoadProcessDetailDTO> map1 = Maps.newHashMap();
		Map<String,List<RoadProcessDetailDTO>> map2 = Maps.newHashMap();
		List<RoadProcessDetailDTO> ls = null;
		for (RoadProcessDetailDTO detail : list) {
			key = detail.getRoadDirection() + "-" + detail.getPointIndex();
			// map1 keeps the first detail of the latest run for each key, so only that detail gets
			// the merged times and GPS points.
			if(!Objects.equals(lastKey, key)) {
				processLs.add(detail);
				map1.put(key, detail);
			}
			//合并GPS明细信息
			ls = map2.get(key);
			if(ls == null) {
				ls = Lists.newArrayList();
				map2.put(key, ls);
			}
			ls.add(detail);
			lastKey = key;
		}
		map1.forEach((k,v) -> {
			List<RoadProcessDetailDTO> details = map2.get(k);
			// A key seen once gets zero duration, with its start time and end time both equal to
			// its work time.
			if(details.size() == 1) {
				v.setStartTime(v.getWorkTime());
				v.setEndTime(v.getWorkTime());
				v.setWorkDuration(0L);
			}else {
				Date min = null,max = null,last = null;
				long time = 0L,t = 0L;
				details = details.stream().sorted(Comparator.comparing(RoadProcessDetailDTO::getWorkTime)).collect(Collectors.toList());
				for (RoadProcessDetailDTO detail1 : details) {
					if(min == null || min.compareTo(detail1.getWorkTime()) > 0) {
						min = detail1.getWorkTime();
					}
					if(max == null || max.compareTo(detail1.getWorkTime()) < 0) {
						max = detail1.getWorkTime();
					}
					//合并时间
					if(last == null) {
						last = detail1.getWorkTime();
					}
					// last moves to each time in turn, so each t is the step from the previous time,
					// e.g. times 0, 60 s and 120 s give 0+60+60 = 120 000 ms; steps above 5 minutes
					// are not added.
					t = Math.abs(last.getTime() - detail1.getWorkTime().getTime());
					if(t <= SPLIT_POSITION_DURATION) {
						time += t;
					}
					last = detail1.getWorkTime();
					v.getGpsLs().addAll(detail1.getGpsLs());
				}
				v.setStartTime(min);
				v.setEndTime(max);
				v.setWorkDuration(time);
			}
		});
		return processLs;
	}

	/**
	 * 获取没有作业的路段索引
	 * @param roadInfo
	 * @param workMap
	 * @return
	 */
	private static List<List<Integer>> getNoWorkIndexs(List<BaseGpsPoint> roadInfo,Map<Integer,RoadProcessDetailDTO> workMap){
		// Returns maximal runs of unworked indices. For example, 6 vertices with 1, 2 and 4 worked
		// give [[0],[3],[5]], and a worked vertex 0 adds a leading empty run.
		List<List<Integer>> noWorkLs = Lists.newArrayList();
		List<Integer> noWorkL = Lists.newArrayList();
		for (int i = 0; i < roadInfo.size(); i++) {
			if(workMap.containsKey(i)) {
				if(noWorkL != null) {
					noWorkLs.add(noWorkL);
				}
				noWorkL = null;
			}else {
				if(noWorkL == null) {
					noWorkL = Lists.newArrayList();
				}
				noWorkL.add(i);
			}
		}
		if(CollectionUtils.isNotEmpty(noWorkL)) {
			noWorkLs.add(noWorkL);
		}
		return noWorkLs;
	}
	
	/**
	 * Creates evenly spaced details for the gap indices between two worked times. Nothing is
	 * created if the times are more than resetTime apart or if any raw GPS point falls strictly
	 * between them.
	 */
	private static List<RoadProcessDetailDTO> getFixedDetails(List<Integer> noWorkIdxs,Date startTime,Date endTime,RoadProcessDetailDTO copyDetail,List<GpsInfo> pointList,long resetTime,boolean directionFlag){
		List<RoadProcessDetailDTO> fixLs = Lists.newArrayList();
		//计算差值
		long timeDifValue = Math.abs(endTime.getTime() - startTime.getTime());
		//开始时间与结束时间在可修正范围内
		if(timeDifValue <= resetTime) {
			Date from = startTime.compareTo(endTime) <= 0 ? startTime : endTime;
			Date to = startTime.compareTo(endTime) <= 0 ? endTime : startTime;
			// Any recorded point inside the interval means the device reported there without
			// matching these vertices, so no interpolation is done.
			List<GpsInfo> posLs = pointList.stream().filter(v -> v.getTime().compareTo(from) > 0 && v.getTime().compareTo(to) < 0).collect(Collectors.toList());
			//开始时间与结束时间中间没有断点
			if(posLs.isEmpty()) {
				// For example, a 90 000 ms interval over 2 missing indices gives a 45 000 ms step,
				// so the fixes land at +45 s and +90 s from startTime.
				Long time = timeDifValue / noWorkIdxs.size();
				// On a reverse track the lower-index neighbour is the later one, so the steps move
				// backward from startTime.
				if(!directionFlag) {
					time = time * -1;
				}
				Calendar workTime = Calendar.getInstance();
				workTime.setTime(startTime);
				//修正明细
				for (Integer noWorkIdx : noWorkIdxs) {
					workTime.add(Calendar.MILLISECOND, time.intValue());
					fixLs.add(createFixDetail(copyDetail,noWorkIdx,workTime.getTime()));
				}
			}
		}
		return fixLs;
	}
	
	/**
	 * 获取开始与结束漏数的索引
	 * @param roadInfo
	 * @param detailLs
	 * @return
	 */
	private static List<List<Integer>> getStartEndNoWorkLs(List<BaseGpsPoint> roadInfo,List<RoadProcessDetailDTO> detailLs){
		List<List<Integer>> startEndNoWorkLs = Lists.newArrayList();
		Map<Integer, RoadProcessDetailDTO> workMap = Maps.newHashMap();
		// peek fills workMap as a side effect during collect, and the sorted result itself is not
		// used further.
		detailLs = detailLs.stream().peek(v -> workMap.put(v.getPointIndex(), v)).sorted(Comparator.comparing(RoadProcessDetailDTO::getWorkTime)).collect(Collectors.toList());
		List<List<Integer>> noWorkLs = getNoWorkIndexs(roadInfo,workMap);
		for (List<Integer> noWorkIdxs : noWorkLs) {
			if(noWorkIdxs.size() == 0) {
				continue;
			}
			Integer startIdx,endIdx;
			if(noWorkIdxs.size() == 1) {
				startIdx = noWorkIdxs.get(0);
				endIdx = startIdx;
			}else {
				startIdx = noWorkIdxs.get(0);
				endIdx = noWorkIdxs.get(noWorkIdxs.size()-1);
			}
			startIdx--;
			endIdx++;
			// Interior gaps are skipped, and only runs that touch the first or last index are
			// returned.
			if(startIdx >= 0 && endIdx <= roadInfo.size()-1) {
				continue;
			}else {
				startEndNoWorkLs.add(noWorkIdxs);
			}
		}
		return startEndNoWorkLs;
	}
	
	/**
	 * 处理开始与结束漏数据
	 * @param startEndNoWorkLs 首尾为空的索引数组
	 * @param directionFlag 是否为作业方向
	 * @param idx 序列
	 * @param resetTime 最大漏数时间
	 * @param lastRoadIdx 路段最大索引
	 * @param pointList 轨迹列表
	 * @param workMap  作业索引MAP
	 * @param ls 分段轨迹集合
	 * @param fixLs 需要补数的集合
	 */
	private static void processStartEndNoWork1(List<List<Integer>> startEndNoWorkLs,boolean directionFlag,int idx,long resetTime,int lastRoadIdx,List<GpsInfo> pointList,Map<Integer,RoadProcessDetailDTO> workMap,List<List<RoadProcessDetailDTO>> ls,List<RoadProcessDetailDTO> fixLs) {
		List<RoadProcessDetailDTO> tempTrack = null;
		RoadProcessDetailDTO tmp1 = null,tmp2 = null,copyDetail = null;
		for (List<Integer> noWorkIdxs : startEndNoWorkLs) {
			boolean fixFlag = false;
			// A gap at the road start is filled only when the adjacent track runs the other way
			// and turned at index 0 within resetTime. In that case the turn is taken to have
			// covered the skipped vertices.
			if(noWorkIdxs.get(0) == 0) {
				if(directionFlag) {
					//其他轨迹
					tempTrack = idx-1 >= 0?ls.get(idx-1):null;
					// For a forward track the previous track (idx-1) must be reverse and end at
					// vertex 0. Its last time and the first worked vertex after the gap bound the
					// fill.
					if(tempTrack != null && Objects.equals(tempTrack.get(0).getRoadDirection(),RoadProcessDetailDTO.ROAD_TYPE_2)) {
						tmp1 = tempTrack.get(tempTrack.size()-1);
						tmp2 = workMap.get(noWorkIdxs.get(noWorkIdxs.size()-1)+1);
						// tmp2 is never null because the run is maximal, so the vertex after it is
						// worked.
						if(tmp1 != null && tmp1.getPointIndex() == 0 &&  Math.abs(tmp1.getWorkTime().getTime() - tmp2.getWorkTime().getTime()) <= resetTime) {
							fixFlag = true;
							copyDetail = tmp2;
						}
					}
				}else {
					//其他轨迹
					tempTrack = idx+1 < ls.size()?ls.get(idx+1):null;
					if(tempTrack != null && Objects.equals(tempTrack.get(0).getRoadDirection(),RoadProcessDetailDTO.ROAD_TYPE_1)) {
						tmp1 = workMap.get(noWorkIdxs.get(noWorkIdxs.size()-1)+1);
						tmp2 = tempTrack.get(0);
						if(tmp2 != null && tmp2.getPointIndex() == 0 &&  Math.abs(tmp1.getWorkTime().getTime() - tmp2.getWorkTime().getTime()) <= resetTime) {
							fixFlag = true;
							copyDetail = tmp1;
						}
					}
				}
			}else {
				if(directionFlag) {
					//其他轨迹
					tempTrack = idx+1 < ls.size()?ls.get(idx+1):null;
					if(tempTrack != null && Objects.equals(tempTrack.get(0).getRoadDirection(),RoadProcessDetailDTO.ROAD_TYPE_2)) {
						tmp1 = workMap.get(noWorkIdxs.get(0)-1);
						tmp2 = tempTrack.get(0);
						if(tmp2 != null && tmp2.getPointIndex() == lastRoadIdx &&  Math.abs(tmp1.getWorkTime().getTime() - tmp2.getWorkTime().getTime()) <= resetTime) {
							fixFlag = true;
							copyDetail = tmp1;
						}
					}
				}else {
					//其他轨迹
					tempTrack = idx-1 >= 0?ls.get(idx-1):null;
					if(tempTrack != null && Objects.equals(tempTrack.get(0).getRoadDirection(),RoadProcessDetailDTO.ROAD_TYPE_1)) {
						tmp1 = tempTrack.get(tempTrack.size()-1);
						tmp2 = workMap.get(noWorkIdxs.get(0)-1);
						if(tmp1 != null && tmp1.getPointIndex() == lastRoadIdx &&  Math.abs(tmp1.getWorkTime().getTime() - tmp2.getWorkTime().getTime()) <= resetTime) {
							fixFlag = true;
							copyDetail = tmp2;
						}
					}
				}
			}
			//处理差值
			if(fixFlag) {
				// The interval is passed so that it starts at the earlier end for forward tracks
				// and at the later end for reverse tracks, to match the sign getFixedDetails gives
				// the step.
				fixLs.addAll(getFixedDetails(noWorkIdxs,directionFlag?tmp1.getWorkTime():tmp2.getWorkTime(),directionFlag?tmp2.getWorkTime():tmp1.getWorkTime(),copyDetail,pointList,resetTime,directionFlag));
			}
		}
	}
	
	/**
	 * For a track of more than one detail, finds the raw GPS point just outside each end gap and
	 * creates one fix detail per gap index, all at that point's time. It returns null when there
	 * is nothing to add.
	 */
	private static List<RoadProcessDetailDTO> processStartEndNoWork2(List<BaseGpsPoint> roadInfo,List<RoadProcessDetailDTO> detailLs,List<GpsInfo> pointList){
		if(detailLs.size() == 1) {
			return null;
		}
		List<List<Integer>> startEndNoWorkLs = getStartEndNoWorkLs(roadInfo,detailLs);
		Map<Integer, RoadProcessDetailDTO> workMap = detailLs.stream().collect(Collectors.toMap(RoadProcessDetailDTO::getPointIndex, Functions.identity()));
		//轨迹方向
		boolean flag = Objects.equals(detailLs.get(0).getRoadDirection(), RoadProcessDetailDTO.ROAD_TYPE_1);
		RoadProcessDetailDTO temp = null;
		GpsInfo gpsInfo = null;
		List<RoadProcessDetailDTO> fix = Lists.newArrayList();
		for (List<Integer> ls : startEndNoWorkLs) {
			Integer start = ls.get(0);
			Integer end = ls.get(ls.size()-1);
			gpsInfo = null;
			if(flag) {
				if(Objects.equals(ls.get(0), 0)) {
					temp = workMap.get(end+1);
					if(temp != null) {
						// This scan stops at the first point not earlier than the neighbour, so it
						// expects pointList in ascending time order.
						for (GpsInfo info : pointList) {
							if(info.getTime().compareTo(temp.getWorkTime()) < 0) {
								gpsInfo = info;
							}else {
								break;
							}
						}
					}
				}else {
					temp = workMap.get(start-1);
					if(temp != null) {
						for (GpsInfo info : pointList) {
							if(info.getTime().compareTo(temp.getWorkTime()) > 0) {
								gpsInfo = info;
								break;
							}
						}
					}
				}
			}else {
				if(Objects.equals(ls.get(0), 0)) {
					temp = workMap.get(end+1);
					if(temp != null) {
						for (GpsInfo info : pointList) {
							if(info.getTime().compareTo(temp.getWorkTime()) > 0) {
								gpsInfo = info;
								break;
							}
						}
					}
				}else {
					temp = workMap.get(start-1);
					if(temp != null) {
						for (GpsInfo info : pointList) {
							if(info.getTime().compareTo(temp.getWorkTime()) < 0) {
								gpsInfo = info;
							}else {
								break;
							}
						}
					}
				}
			}
			// A point that was not within the limit has no roadIdx and produces no fix.
			if(gpsInfo != null && gpsInfo.getRoadIdx() != null) {
				fix.addAll(createFixDetail(flag, gpsInfo, ls));
			}
		}
		return fix.isEmpty()?null:fix;
	}
	
	
	/**
	 * 创建补位明细
	 * @param direction
	 * @param gpsInfo
	 * @param roadIndexs
	 * @return
	 */
	private static List<RoadProcessDetailDTO> createFixDetail(boolean direction, GpsInfo gpsInfo,List<Integer> roadIndexs) {
		// Every index gets the same time and GPS point. systemCheckFlag true marks these as
		// inferred rather than observed.
		List<RoadProcessDetailDTO> ls = Lists.newArrayList();
		for (Integer roadIndex : roadIndexs) {
			RoadProcessDetailDTO detail = new RoadProcessDetailDTO();
			detail.setPointIndex(roadIndex);
			detail.setWorkTime(gpsInfo.getTime());
			detail.setRoadDirection(direction?RoadProcessDetailDTO.ROAD_TYPE_1:RoadProcessDetailDTO.ROAD_TYPE_2);
			detail.setSystemCheckFlag(true);
			detail.setGpsLs(Lists.newArrayList(gpsInfo));
			ls.add(detail);
		}
		return ls;
	}
	
	/**
	 * 根据上一个创建一个补数据
	 * @param last
	 * @param roadIdx
	 * @param workTime
	 * @return
	 */
	private static RoadProcessDetailDTO createFixDetail(RoadProcessDetailDTO last,int roadIdx,Date workTime) {
		// Copies the direction and the first GPS point of the neighbouring detail, and sets the
		// given vertex and interpolated time.
		RoadProcessDetailDTO detail = new RoadProcessDetailDTO();
		detail.setPointIndex(roadIdx);
		detail.setWorkTime(workTime);
		detail.setRoadDirection(last.getRoadDirection());
		detail.setSystemCheckFlag(true);
		detail.setGpsLs(Lists.newArrayList(last.getGpsLs().get(0)));
		return detail;
	}
	
	/**
	 * 设置作业计划标记(同一个索引)
	 * @param workCount 作业次数
	 * @param roadIndexWorkTimes 作业已完成次数map
	 * @param detail 作业明细
	 */
	private static void setPlanFlag(int workCount,Map<Integer, Integer> roadIndexWorkTimes, RoadProcessDetailDTO detail) {
		//计算是否计划数据
		int num = roadIndexWorkTimes.getOrDefault(detail.getPointIndex(), 0);
		// Counts per single vertex. For example, with workCount 2 the third visit to a vertex gets
		// false.
		if((num+1) <= workCount ) {
			roadIndexWorkTimes.put(detail.getPointIndex(), num+1);
			detail.setPlanFlag(true);
		}else {
			detail.setPlanFlag(false);
		}
	}
	
	/**
	 * 设置是否计划内标识(相邻索引组成的路段)
	 * @param workCount 作业次数
	 * @param roadIndexWorkTimes 作业已完成次数map
	 * @param detailLs 作业明细
	 */
	private static void setPlanFlag(int workCount,Map<String,Integer> roadIndexWorkTimes, List<RoadProcessDetailDTO> detailLs) {
		// Counts per pair of adjacent vertices. A detail set to true by one pair stays true even
		// if a later pair is over the limit.
		if(CollectionUtils.isNotEmpty(detailLs) && detailLs.size() > 1) {
			RoadProcessDetailDTO d1,d2;
			String key = null;
			for (int i = 1; i < detailLs.size(); i++) {
				d1 = detailLs.get(i-1);
				d2 = detailLs.get(i);
				if(Math.abs(d1.getPointIndex()-d2.getPointIndex()) == 1) {
					// The key is order-free, so 4→3 and 3→4 both count against "3-4".
					key = Math.min(d1.getPointIndex(), d2.getPointIndex())+ "-" + Math.max(d1.getPointIndex(), d2.getPointIndex());
					//计算是否计划数据
					int num = roadIndexWorkTimes.getOrDefault(key, 0);
					if((num+1) <= workCount ) {
						d1.setPlanFlag(true);
						d2.setPlanFlag(true);
						roadIndexWorkTimes.put(key, num+1);
					}
				}
			}
		}
	}
	
	/**
	 * 计算两个GPS点间的距离
	 */
	public static double getDistance( double lng1, double lat1, double lng2, double lat2) {
		// The first coordinate becomes a point shape and the second is measured against it. The
		// result is in metres, as the road-length log states.
		BasePrimitive bp = new BasePrimitive();
		bp.setShapeType(ShapeTypeEnum.POINT.getKey());
		String params = lng1 + "," + lat1;
		bp.setParams(params);
		
		BaseGpsPoint bgp = new BaseGpsPoint();
		bgp.setLongitude(lng2);
		bgp.setLatitude(lat2);

		return GpsComputeUtil.overMeter(bp, bgp);
	}
	
	@Data
	@AllArgsConstructor
	@NoArgsConstructor
	public static class MatchInfoDTO{
		
		private Date startTime;
		
		private Date endTime;
		
		/**
		 * Metres summed over counted adjacent vertex pairs.
		 */
		private Double distance;	
		
		/**
		 * 匹配到路段的GPS点索引
		 */
		private List<Integer> gpsIdxs;
		
		/**
		 * 匹配到的作业明细
		 */
		private List<RoadProcessDetailDTO> details;
		
	}
	
	@Data
	public static class RoadProcessDetailDTO{
		
		/**
		 * TYPE1 is the direction of rising vertex index and TYPE2 the direction of falling index,
		 * as set by match.
		 */
		public static final String ROAD_TYPE_1 = "TYPE1";
		
		public static final String ROAD_TYPE_2 = "TYPE2";
		
		private String id;
		
		/**
		 * 作业方向
		 */
		private String roadDirection;
		
		/**
		 * 索引
		 */
		private Integer pointIndex;

		/**
		 * 作业时间
		 */
		private Date workTime;
		
		/**
		 * 路段开始作业时间
		 */
		private Date startTime;
		
		/**
		 * 路段结束作业时间
		 */
		private Date endTime;
		
		/**
		 * 工作时长
		 */
		private Long workDuration;
		
		/**
		 * 是否计划内计数
		 */
		private Boolean planFlag;
		
		/**
		 * true:系统检查已作业
		 */
		private Boolean systemCheckFlag;
		
		/**
		 * gps轨迹信息
		 */
		private List<GpsInfo> gpsLs;
		
	}
	
	@Data
	public static class GpsInfo{
	
		/**
		 * Position in the input list, written by match.
		 */
		private Integer gpsIdx;
		
		private BaseGpsPoint gps;
		
		private Date time;
		
		/**
		 * Nearest road vertex, or null while the point is outside the limit.
		 */
		private Integer roadIdx;
		
		/**
		 * true:正向，false:反向
		 */
		private Boolean direction;

		/**
		 * A change of seq between consecutive details splits a track in getTrack.
		 */
		private Integer seq;
		
		/**
		 * Only the location and the time are set, and match fills the indexes later.
		 */
		public GpsInfo(BaseGpsPoint gps, Date time) {
			this.gps = gps;
			this.time = time;
		}
		
	}
	
}
