package com.jalbedor.utils;

public class StringUtil {
}
