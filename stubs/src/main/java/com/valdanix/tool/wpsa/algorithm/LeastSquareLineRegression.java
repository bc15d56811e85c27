// Stand-in for the pipe-network analysis library's LeastSquareLineRegression: least-squares fit of y = a * x + b.
package com.valdanix.tool.wpsa.algorithm;

import java.util.HashMap;
import java.util.Map;

public class LeastSquareLineRegression {

    private LeastSquareLineRegression() {
    }

    /**
     * Fits the points (x[i], y[i]); the map holds "a" (slope) and "b" (intercept). One point or all
     * x equal gives slope 0 and the mean of y as intercept.
     */
    public static Map<String, Double> lineRegression(double[] x, double[] y) {
        int n = Math.min(x.length, y.length);
        double sx = 0, sy = 0, sxx = 0, sxy = 0;
        for (int i = 0; i < n; i++) {
            sx += x[i];
            sy += y[i];
            sxx += x[i] * x[i];
            sxy += x[i] * y[i];
        }
        double d = n * sxx - sx * sx;
        double a = n == 0 || d == 0 ? 0 : (n * sxy - sx * sy) / d;
        double b = n == 0 ? 0 : (sy - a * sx) / n;
        Map<String, Double> map = new HashMap<>(4);
        map.put("a", a);
        map.put("b", b);
        return map;
    }
}
