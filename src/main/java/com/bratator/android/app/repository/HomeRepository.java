package com.bratator.android.app.repository;

/**
 * 首页数据仓库
 */
public class HomeRepository extends BaseRepository {
}
