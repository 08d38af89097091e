package com.jalbedor.entity;

public class ReplyInfo {
}
