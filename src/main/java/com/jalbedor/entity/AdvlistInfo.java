package com.jalbedor.entity;

public class AdvlistInfo {
}
