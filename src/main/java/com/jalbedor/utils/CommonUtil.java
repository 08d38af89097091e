package com.jalbedor.utils;

public class CommonUtil {
}
