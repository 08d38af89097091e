package com.jalbedor.utils;

public class BitmapUtils {
}
