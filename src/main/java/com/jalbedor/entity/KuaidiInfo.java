package com.jalbedor.entity;

public class KuaidiInfo {
}
