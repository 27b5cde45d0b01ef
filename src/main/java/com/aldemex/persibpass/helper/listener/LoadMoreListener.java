package com.aldemex.persibpass.helper.listener;

/**
 * Called by a paging adapter when its list is scrolled near the end.
 */
public interface LoadMoreListener {
    void onLoadMore();
}
