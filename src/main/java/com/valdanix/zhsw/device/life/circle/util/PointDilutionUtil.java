/*
 * Thins out a set of map points by laying a grid of columns by rows over a longitude/latitude box
 * and keeping at most pointNumberPerCell points in each cell. handle checks its arguments and
 * computes cell width and height with BigDecimal. It places each point from pointFunction into a
 * CellDto, looked up by column and then by row in nested maps. Finally it flattens every cell's
 * kept points into one list, dropping points that are outside the box or lack coordinates.
 */
package com.valdanix.zhsw.device.life.circle.util;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.cloud.lbs.dto.PointDto;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.util.Assert;

/**
 * 点位稀释
 */
public class PointDilutionUtil {
    /**
     * Longitude and latitude limits, used only to check the box arguments.
     */
    private static final double MIN_LNG = -180;

    private static final double MAX_LNG = 180;

    private static final double MIN_LAT = -90;

    private static final double MAX_LAT = 90;

    /**
     * 单元格
     */
    private static class CellDto {
        /**
         * Grid indices of the cell; positions holds the points kept for it, capped by handle.
         */
        private Integer column;

        private Integer row;

        private List<PointDto> positions = Lists.newArrayList();

        public CellDto(Integer column, Integer row) {
            this.column = column;
            this.row = row;
        }

        public Integer getColumn() {
            return column;
        }

        public void setColumn(Integer column) {
            this.column = column;
        }

        public Integer getRow() {
            return row;
        }

        public void setRow(Integer row) {
            this.row = row;
        }

        public List<PointDto> getPositions() {
            return positions;
        }

        public void setPositions(List<PointDto> positions) {
            this.positions = positions;
        }
    }

    /**
     * 点位稀释器
     * @param dataList 需要稀释的点位数据
     * @param pointFunction 提供关键点位信息的函数
     * @param columns 分区的列数
     * @param rows 分区的行数
     * @param pointNumberPerCell 每个单元格的点位数量
     * @param minLng 最小经度
     * @param maxLng 最大经度
     * @param minLat 最小纬度
     * @param maxLat 最大纬度
     * @param <T> 点位的泛型类型
     * @return List<PointDto>
     */
    public static <T> List<PointDto> handle(List<T> dataList, Function<T, PointDto> pointFunction, Integer columns, Integer rows, Integer pointNumberPerCell, Double minLng, Double maxLng, Double minLat, Double maxLat) {
        // Spring's Assert throws IllegalArgumentException with the given message when a check
        // fails. All checks run before the empty-list test, so bad arguments fail even when there
        // is no data.
        Assert.isTrue(Objects.nonNull(columns) && columns > 0, "行数不能为空，并且必须是大于0的数字");
        Assert.isTrue(Objects.nonNull(rows) && rows > 0, "列数不能为空，并且必须是大于0的数字");
        Assert.isTrue(Objects.nonNull(pointNumberPerCell) && pointNumberPerCell > 0, "每个单元格的点位数不能为空，并且必须是大于0的数字");
        Assert.isTrue(Objects.nonNull(minLng) && minLng >= MIN_LNG && minLng <= MAX_LNG, "最小经度不能为空，并且必须是-180到180的数字");
        Assert.isTrue(Objects.nonNull(maxLng) && maxLng >= MIN_LNG && maxLng <= MAX_LNG, "最大经度不能为空，并且必须是-180到180的数字");
        Assert.isTrue(Objects.nonNull(minLat) && minLat >= MIN_LAT && minLat <= MAX_LAT, "最小纬度不能为空，并且必须是-90到90的数字");
        Assert.isTrue(Objects.nonNull(maxLat) && maxLat >= MIN_LAT && maxLat <= MAX_LAT, "最大纬度不能为空，并且必须是-90到90的数字");
        Assert.isTrue(minLng < maxLng, "最小经度必须小于最大经度");
        Assert.isTrue(minLat < maxLat, "最小纬度必须小于最大纬度");

        if (CollectionUtils.isEmpty(dataList)) {
            return Lists.newArrayList();
        }
        // 单元格宽度
        BigDecimal cellWidth = new BigDecimal(maxLng).subtract(new BigDecimal(minLng)).divide(new BigDecimal(columns), 20, RoundingMode.HALF_UP);
        // 单元格高度
        BigDecimal cellHeight = new BigDecimal(maxLat).subtract(new BigDecimal(minLat)).divide(new BigDecimal(rows), 20, RoundingMode.HALF_UP);

        // 按列分发的单元格
        Map<Integer, Map<Integer, CellDto>> cellMapByColumn = Maps.newConcurrentMap();

        // 分配点位
        for (T data : dataList) {
            PointDto point = pointFunction.apply(data);
            // The box edges are inclusive, so a point lying exactly on minLng or maxLat is kept.
            if (Objects.isNull(point) || !Objects.nonNull(point.getLng()) || !(point.getLng() >= minLng) || !(point.getLng() <= maxLng) || !Objects.nonNull(point.getLat()) || !(point.getLat() >= minLat) || !(point.getLat() <= maxLat)) {
                continue;
            }
            // 列
            int column = new BigDecimal(point.getLng()).subtract(new BigDecimal(minLng)).divide(cellWidth, 0, RoundingMode.UP).intValue();

            // 行
            int row = new BigDecimal(maxLat).subtract(new BigDecimal(point.getLat())).divide(cellHeight, 0, RoundingMode.UP).intValue();

            // 按照行分组的数据
            Map<Integer, CellDto> cellMapByRow = cellMapByColumn.getOrDefault(column, Maps.newConcurrentMap());

            // Putting back the map from getOrDefault stores a newly created one; without this, the
            // new map and its cell would be lost.
            cellMapByColumn.put(column, cellMapByRow);

            // 当前单元格
            CellDto cell = cellMapByRow.getOrDefault(row, new CellDto(column, row));

            cellMapByRow.put(row, cell);

            // The first pointNumberPerCell points in dataList order are kept, and later points
            // that land in a full cell are dropped.
            if (cell.getPositions().size() < pointNumberPerCell) {
                cell.getPositions().add(point);
            }
        }

        // 归集所有稀释好的点位
        return cellMapByColumn.values().stream().flatMap(r -> r.values().stream()).flatMap(r -> r.getPositions().stream()).collect(Collectors.toList());
    }
}
