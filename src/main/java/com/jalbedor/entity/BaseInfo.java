package com.jalbedor.entity;

public class BaseInfo {
}
