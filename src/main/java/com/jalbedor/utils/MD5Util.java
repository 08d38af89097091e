package com.jalbedor.utils;

public class MD5Util {
}
