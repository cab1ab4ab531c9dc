/*
 * Holds CREATE TABLE statements for a cache keyed by PHOTO_ID (GPS, modification and JSON text)
 * and a single-BLOB response table. Both use IF NOT EXISTS, so running them when the tables exist
 * changes nothing.
 */
package com.fenrorex.dicabook.db;

public class DBUtils {
    // (1) Cluster 그룹 캐시 테이블
    public static String SQL_CREATE_TABLE_PHOTO_CACHE =
            "CREATE TABLE IF NOT EXISTS " + "TABLE_NAME_CLUSTER_CACHE" + " (" +
                    "PHOTO_ID" + " TEXT PRIMARY KEY ," +
                    "GPS" + " TEXT  ," +
                    "MODIFIED" + " TEXT  ," +
                    "CACHE_JSON_DATA" + " TEXT  " +
                    ");";

    // (2) Cluster 최종 응답 테이블
    public static String SQL_CREATE_TABLE_RESPONSE =
            "CREATE TABLE IF NOT EXISTS " + "TABLE_NAME_CLUSTER_RESPONSE" + " (" +
                    "CLUSTER_RESPONSE_DATA" + " BLOB " +
                    ");";
}
