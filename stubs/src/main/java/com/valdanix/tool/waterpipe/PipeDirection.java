// Stand-in for the pipe-network library's PipeDirection: FORWARD flows startNo -> endNo, BACK flows endNo -> startNo.
package com.valdanix.tool.waterpipe;

public enum PipeDirection {
    FORWARD,
    BACK
}
