package com.jalbedor.entity;

public class HotelInfo {
}
