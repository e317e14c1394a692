/*
 * A mutable list of PoolItem records that starts empty; callers change it directly.
 */
package com.calvonix.pool;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of card records.
 */
public class ItemPool {
    public List<PoolItem> items = new ArrayList<>();
}
