/*
 * Holds a download's url, md5 and length in public fields; BaseDto's toString renders them as
 * JSON.
 */
package com.cp.app.dto;

/**
 * 下载对象
 */

public class DownLoadFileDto extends BaseDto {

    public String url;

    public String md5;

    public Integer length;

    public DownLoadFileDto(String url, String md5, Integer length) {
        this.url = url;
        this.md5 = md5;
        this.length = length;
    }
}
