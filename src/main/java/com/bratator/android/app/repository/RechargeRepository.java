/*
 * Declares a repository with nothing beyond what BaseRepository provides.
 */
package com.bratator.android.app.repository;

public class RechargeRepository extends BaseRepository {
}
