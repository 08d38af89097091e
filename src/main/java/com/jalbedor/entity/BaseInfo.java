package com.jalbedor.entity;

/**
 * 实体基类
 */
public class BaseInfo {
}
