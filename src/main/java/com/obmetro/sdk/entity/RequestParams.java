package com.obmetro.sdk.entity;

import java.util.LinkedHashMap;

/**
 * 请求参数，键值都是字符串
 */
public class RequestParams extends LinkedHashMap<String, String> {
}
