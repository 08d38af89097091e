package com.jalbedor.entity;

public class ResultInfo {
}
