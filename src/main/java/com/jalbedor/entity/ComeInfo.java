package com.jalbedor.entity;

public class ComeInfo {
}
