package com.calvonix.pool;

/**
 * One card record.
 */
public class PoolItem {
}
