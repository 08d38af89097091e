package com.jalbedor.entity;

public class RoomInfo {
}
