package com.jalbedor.utils;

public class ImageUtils {
}
