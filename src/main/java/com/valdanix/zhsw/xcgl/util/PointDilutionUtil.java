/*
 * Thins a list of arbitrary items to a bounded set of map points by laying a columns × rows grid
 * over a longitude/latitude box and keeping at most a fixed count of points per grid cell. handle
 * turns each item into a PointDto through the caller's function, drops points that are missing or
 * outside the box, finds each point's cell and stores the point in a CellDto kept in a
 * column-then-row nested map. The result flattens the kept points of every cell into one list,
 * ordered by map iteration rather than by input order.
 */
package com.valdanix.zhsw.xcgl.util;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.cloud.lbs.dto.PointDto;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.Setter;
import org.apache.commons.collections4.CollectionUtils;
import org.springframework.util.Assert;

import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;

public class PointDilutionUtil {

    //经度最小值
    private static final double MIN_LNG = -180.0D;
    //经度最大值
    private static final double MAX_LNG = 180.0D;
    //纬度最小值
    private static final double MIN_LAT = -90.0D;
    //纬度最大值
    private static final double MAX_LAT = 90.0D;

    public static <T> List<PointDto> handle(List<T> dataList,
                                            Function<T, PointDto> pointFunction, Integer columns, Integer rows, Integer pointNumberPerCell, Double minLng, Double maxLng, Double minLat, Double maxLat) {
        // Spring's Assert throws IllegalArgumentException at the first failed check, and the box
        // must have min strictly below max on both axes.
        Assert.isTrue((nonNull(columns) && columns > 0), "行数不能为空，并且必须是大于0的数字");
        Assert.isTrue((nonNull(rows) && rows > 0), "列数不能为空，并且必须是大于0的数字");
        Assert.isTrue((nonNull(pointNumberPerCell) && pointNumberPerCell > 0), "每个单元格的点位数不能为空，并且必须是大于0的数字");
        Assert.isTrue((nonNull(minLng) && minLng >= MIN_LNG && minLng <= MAX_LNG), "最小经度不能为空，并且必须是-180到180的数字");
        Assert.isTrue((nonNull(maxLng) && maxLng >= MIN_LNG && maxLng <= MAX_LNG), "最大经度不能为空，并且必须是-180到180的数字");
        Assert.isTrue((nonNull(minLat) && minLat >= MIN_LAT && minLat <= MAX_LAT), "最小纬度不能为空，并且必须是-90到90的数字");
        Assert.isTrue((nonNull(maxLat) && maxLat >= MIN_LAT && maxLat <= MAX_LAT), "最大纬度不能为空，并且必须是-90到90的数字");
        Assert.isTrue((minLng < maxLng), "最小经度必须小于最大经度");
        Assert.isTrue((minLat < maxLat), "最小纬度必须小于最大纬度");
        // A null or empty dataList returns a new empty list, but only after the arguments have
        // passed validation.
        if (CollectionUtils.isEmpty(dataList)) {
            return Lists.newArrayList();
        }
        // 每个单元格在经度的跨度
        BigDecimal cellWidth = new BigDecimal(maxLng).subtract(new BigDecimal(minLng)).divide(new BigDecimal(columns), 20, RoundingMode.HALF_UP);
        // 每个单元格在纬度的跨度
        BigDecimal cellHeight = new BigDecimal(maxLat).subtract(new BigDecimal(minLat)).divide(new BigDecimal(rows), 20, RoundingMode.HALF_UP);
        // 存储每个列、行的点信息
        Map<Integer, Map<Integer, CellDto>> cellMapByColumn = Maps.newConcurrentMap();

        for (T data : dataList) {
            PointDto point = pointFunction.apply(data);
            // Bounds are inclusive, so a point lying exactly on the box edge is kept.
            if (isNull(point) || !nonNull(point.getLng()) || !(point.getLng() >= minLng) || !(point.getLng() <= maxLng) ||
                    !nonNull(point.getLat()) || !(point.getLat() >= minLat) || !(point.getLat() <= maxLat)) {
                continue;
            }

            // 找到该点所在的行列信息
            int column = new BigDecimal(point.getLng()).subtract(new BigDecimal(minLng)).divide(cellWidth, 0, RoundingMode.UP).intValue();
            // Both indices divide the offset by the cell size and round up. With minLng 0, maxLng
            // 10 and 5 columns, cellWidth is 2: lng 3 gives 1.5, which becomes column 2, lng 2
            // gives column 1, and only lng 0 exactly gives column 0. Rows count down from maxLat
            // in the same way.
            int row = new BigDecimal(maxLat).subtract(new BigDecimal(point.getLat())).divide(cellHeight, 0, RoundingMode.UP).intValue();
            // getOrDefault followed by put registers a new inner map the first time a column
            // appears, so later points in that column reuse it.
            Map<Integer, CellDto> cellMapByRow = cellMapByColumn.getOrDefault(column, Maps.newConcurrentMap());
            cellMapByColumn.put(column, cellMapByRow);
            // 存储该单元格中的点信息
            CellDto cell = cellMapByRow.getOrDefault(row, new CellDto(column, row));
            cellMapByRow.put(row, cell);

            // 当单元格中的点数达到上限时，不添加更多的点信息
            if (cell.getPositions().size() < pointNumberPerCell) {
                // Once a cell holds pointNumberPerCell points, later points for it are skipped, so
                // the earliest ones in input order survive.
                cell.getPositions().add(point);
            }
        }

        // 收集每个单元格中的点信息
        return cellMapByColumn.values()
                .stream()
                // 多维list转一维list
                .flatMap(r -> r.values()
                        .stream())
                // 多维list转一维list
                .flatMap(r -> r.getPositions()
                        .stream())
                .collect(Collectors.toList());

    }

    @Getter
    @Setter
    private static class CellDto {
        private Integer column;
        private Integer row;
        private List<PointDto> positions = Lists.newArrayList();

        public CellDto(Integer column, Integer row) {
            this.column = column;
            this.row = row;
        }
    }

}
