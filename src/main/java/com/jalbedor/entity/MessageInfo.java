package com.jalbedor.entity;

public class MessageInfo {
}
