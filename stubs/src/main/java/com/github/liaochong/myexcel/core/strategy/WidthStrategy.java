// Stand-in for MyExcel's WidthStrategy (com.github.liaochong:myexcel): how the builder sets column widths.
package com.github.liaochong.myexcel.core.strategy;

/**
 * MyExcel's own enum offers further width strategies; this stub keeps only COMPUTE_AUTO_WIDTH.
 */
public enum WidthStrategy {
    /** Each column is as wide as its widest title or cell text. */
    COMPUTE_AUTO_WIDTH
}
