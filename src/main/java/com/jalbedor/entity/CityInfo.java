package com.jalbedor.entity;

public class CityInfo {
}
