/*
 * Generic reply envelope holding a status code, a message, a typed payload and several extra
 * top-level fields.
 */
package com.welvito.partjob.mlts.net.network;

public class BaseResponseEntity<T> {
    public int    code;
    public String message;
    public T      data;
    public String new_date;
    public String last_update_time; // 翻牌前更新的时间
    public String total; // 翻牌后的可提取总金额

    public int is_calculation; //是否处理过低保
}
