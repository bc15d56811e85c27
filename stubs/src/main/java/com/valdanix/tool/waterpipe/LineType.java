// Stand-in for the pipe-network library's LineType: supply or drainage network.
package com.valdanix.tool.waterpipe;

public enum LineType {
    SUPPLY,
    DRAINAGE
}
