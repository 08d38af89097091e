package com.jalbedor.entity;

public class MyHotelRoomInfo {
}
